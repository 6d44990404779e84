/*
 * Opens the app the way a user would, with the local server running, and prints the visible text
 * of the splash screen and of each MainActivity tab. If the splash starts PermissionActivity, the
 * storage permissions are granted and that result is passed to it. The splash then idles for six
 * seconds and skip is tapped. MainActivity is built from the intent the splash started, and each
 * tab is selected, given about three seconds, and printed. print and printTexts walk the view tree
 * depth-first and skip hidden subtrees.
 */
package com.zensatra.tiktokwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.permission.PermissionActivity;
import com.zensatra.tiktokwallpaper.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command of the README (not part of the test run): opens the app as a user does, with
 * the backend replacement running, and prints what each screen shows until MainActivity's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        // Both storage permissions are granted together and also reported as granted to the
        // permission activity.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A started intent here means the splash asked for permissions first. With null, the grant
        // step is skipped.
        Intent ask = shadowOf(splash).getNextStartedActivity();
        if (ask != null) {
            System.out.println("== storage permission asked: granted");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            Robolectric.buildActivity(PermissionActivity.class, ask).setup().get().onRequestPermissionsResult(0, storage,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // Advances the main looper's clock by six seconds, running everything scheduled in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        print(splash, splash.getWindow().getDecorView());
        System.out.println("== tap: skip");
        splash.findViewById(R.id.splash_text_skip_null).performClick();

        // Built from the exact intent the skip tap started, so any extras the splash set reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pager.setCurrentItem(i);
            // Thirty rounds of idle plus a 100 ms sleep give about three seconds of real time.
            // Answers from background threads can post to the main looper and be run.
            for (int wait = 0; wait < 30; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            System.out.println("== tab " + tabs.getTabAt(i).getText());
            // Tab i is printed from fragment i of the fragment manager's list.
            print(main, main.getSupportFragmentManager().getFragments().get(i).getView());
        }
    }

    private static void print(Activity activity, View root) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A GONE or INVISIBLE view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews print nothing. Buttons and EditTexts are TextViews too, so their text
        // prints.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // A list prints its item count. Because it is also a ViewGroup, the texts of its
            // laid-out item views still print below.
            System.out.println("   [list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
