/*
 * Launches ScreenSplash and checks that, after its delay, it hands off to ScreenMain when storage
 * access is granted and to ScreenPermission otherwise, finishing itself.
 */
package com.ValteRix.xmlviewereditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenSplashTest {

    private String launch() {
        ScreenSplash splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        // Nothing starts by 3.9 s, but the hand-off has happened by 4 s, which pins the delay to
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchOpensMainScreenWhenStorageAccessIsGranted() {
        Device.storage(true);
        assertEquals(ScreenMain.class.getName(), launch());
    }

    @Test
    public void launchOpensPermissionScreenWithoutStorageAccess() {
        Device.storage(false);
        assertEquals(ScreenPermission.class.getName(), launch());
    }
}
