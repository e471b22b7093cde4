/*
 * Starts ScreenPermission on a device with or without all-files access, taps its permission
 * layout, and checks when it moves on. Moving on always shows the granted toast, starts ScreenMain
 * and finishes the screen. Staying shows a toast and leaves the screen open.
 */
package com.ValteRix.xmlviewereditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenPermissionTest {

    /**
     * The two storage permissions the runtime answers below refer to, in the order their grant
     * results follow.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private ScreenPermission tap(boolean access) {
        // Sets access before the tap, which decides from it whether to ask.
        Device.storage(access);
        ScreenPermission screen = Robolectric.buildActivity(ScreenPermission.class).setup().get();
        screen.permissionLayout.performClick();
        return screen;
    }

    private static void opensMainScreen(ScreenPermission screen) {
        assertEquals("All Permissions Granted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ScreenMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static ShadowActivity.IntentForResult asked(ScreenPermission screen) {
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        // Without access, the tap opens the system's all-files access settings for this package,
        // started for a result with request code 2296.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.getAction());
        assertEquals("package:com.ValteRix.xmlviewereditor", ask.intent.getDataString());
        assertEquals(2296, ask.requestCode);
        return ask;
    }

    @Test
    public void tapWithAccessOpensMainScreen() {
        opensMainScreen(tap(true));
    }

    @Test
    public void tapWithoutAccessAsksForAllFilesAccessThenOpensMainScreen() {
        ScreenPermission screen = tap(false);
        ShadowActivity.IntentForResult ask = asked(screen);
        // Grants access as the user would in settings, before the settings screen returns.
        Device.setAccess(true);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        opensMainScreen(screen);
    }

    @Test
    public void refusedAccessShowsToastAndStays() {
        ScreenPermission screen = tap(false);
        // Cancelled while access is still refused.
        shadowOf(screen).receiveResult(asked(screen).intent, Activity.RESULT_CANCELED, null);
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void runtimePermissionAnswerOpensMainScreenOnlyWhenBothAreGranted() {
        ScreenPermission screen = tap(false);
        // Request code 100 with one of the two permissions denied is not enough to move on.
        screen.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Both granted on the same screen now moves on.
        screen.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        opensMainScreen(screen);
    }
}
