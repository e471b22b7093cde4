/*
 * Sets up the device for each screen test through storage() before an activity starts. It resets
 * app state kept in statics between tests and makes AsyncTask work run on the calling thread.
 * idle() then drains the main looper so that posted results reach the views before assertions.
 */
package com.ValteRix.xmlviewereditor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.recent.db.RecentFilesDb;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The test device: its external storage, storage access, files on it, and the main looper. */
final class Device {

    /**
     * A fresh device: external storage, with all-files access when asked, and no recent files;
     * background tasks run as they are executed.
     */
    static File storage(boolean access) {
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(root.getPath());
        setAccess(access);
        // Clears the static singleton so getInstance builds a fresh database for this test instead
        // of reusing one from an earlier test.
        RecentFilesDb.instance = null;
        // Runs each AsyncTask's background work inline on the calling thread, so tests never wait
        // on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return root;
    }

    /** All-files access, as the settings screen switches it. */
    static void setAccess(boolean access) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), access ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static File file(String path, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing folders such as docs, so writing a nested path cannot fail.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The texts that a view and its visible children show, one a line. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // An invisible view adds nothing and hides all its children, and an empty TextView is
        // skipped; a visible layout holding TextViews "A" and "" gives "A\n".
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** A loaded interstitial; the test plays the ad network through the callback the app set. */
    static class Ad extends InterstitialAd {
        FullScreenContentCallback callback;

        /**
         * Does nothing, so no ad screen appears and the app waits until the test calls one of
         * callback's methods.
         */
        @Override
        public void show(Activity activity) {
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
