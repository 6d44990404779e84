package com.zensatra.tiktokwallpaper.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zensatra.tiktokwallpaper.WallApplication;

/**
 * Toasts on the application context, posted to the main thread so any thread may call them.
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WallApplication.getContext(), msg, duration).show();
            }
        });
    }
}
