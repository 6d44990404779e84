/*
 * Drives the splash screen under Robolectric in two cases. With storage permissions granted, the
 * skip control is still hidden after five seconds of the main looper's virtual clock and visible
 * after seven; tapping it starts MainActivity, which shows four tabs, and finishes the splash.
 * With both permissions refused through PermissionActivity, the splash finishes. The first test
 * also starts TestServer and waits until MCache holds the checkSwitch value the server sends.
 */
package com.zensatra.tiktokwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.permission.PermissionActivity;
import com.zensatra.tiktokwallpaper.MainActivity;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.TestServer;
import com.zensatra.tiktokwallpaper.utils.MCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Both storage permissions. The first test grants them on the application's shadow; the second
     * reports them denied, in this same order, to PermissionActivity.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void skipAfterTimerOpensMainWithFourTabsAndStoresTheAppParams() throws Exception {
        TestServer.start();
        // Granted before the activity is set up. The second test shows that without them, the
        // splash's first started activity is the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View skip = splash.findViewById(R.id.splash_text_skip_null);
        // Idles the main looper by virtual time, not wall time. At 5 s the skip control must still
        // be hidden; two more seconds, 7 s in all, must make it visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(View.VISIBLE, skip.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds MainActivity from the very intent the splash started, so whatever that intent
        // carried reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());
        // The server stand-in sends catalog.json's checkSwitch "0"; MCache's default is "".
        TestServer.waitFor(() -> "0".equals(MCache.getCheckSwitch()));
    }

    @Test
    public void deniedPermissionFinishesSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Without granted permissions, the splash's first started activity is the request, and the
        // test feeds it to a real PermissionActivity.
        Intent request = shadowOf(splash).getNextStartedActivity();
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        permission.onRequestPermissionsResult(0, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Lets the denial's callback reach the splash before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
