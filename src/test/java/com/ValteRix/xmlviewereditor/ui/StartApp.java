/*
 * Copies the optional folder into device storage, then walks the app screen by screen from its
 * launcher entry. Each activity is set up, the main looper is advanced, its texts and showing
 * dialogs are printed, and the intent it started becomes the next step. The walk ends when nothing
 * is started or the target lies outside this package.
 */
package com.ValteRix.xmlviewereditor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Starts the app in its host here, Robolectric, as a launcher would (README: the start command).
 * The device has storage access and, given -Dstorage=DIR, that folder's files on its external
 * storage. Each screen the app opens is followed and printed with the texts it shows. It asserts
 * nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path root = Device.storage(true).toPath();
        String storage = System.getProperty("storage");
        if (storage != null) {
            Path from = Paths.get(storage);
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : paths.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // Keeps the folder layout: with -Dstorage=/in, the file /in/a/b.xml lands at
                    // root/a/b.xml.
                    Path to = root.resolve(from.relativize(path).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(path, to);
                }
            }
        }
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ScreenSplash.class);
        while (next != null) {
            // An intent without a component, such as an implicit one, has no class to build and
            // counts as leaving the app.
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            // Only classes under this test's package are built, so an activity in another package,
            // like the file picker, ends the walk.
            if (name == null || !name.startsWith(getClass().getPackage().getName())) {
                System.out.println("== leaves the app: " + next);
                return;
            }
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            // Advances the paused main looper by four seconds so that posted and delayed work,
            // such as a timed screen switch, runs before printing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            System.out.println("== " + name);
            System.out.print(Device.texts(activity.getWindow().getDecorView()));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The shown-dialog list also keeps dismissed dialogs, so only the ones still open
                // are printed.
                if (dialog.isShowing()) {
                    System.out.println("-- dialog");
                    System.out.print(Device.texts(dialog.getWindow().getDecorView()));
                }
            }
            // This is null when the screen started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }
}
