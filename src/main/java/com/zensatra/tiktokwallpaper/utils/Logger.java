/*
 * Wraps android.util.Log so that each level forwards its tag and message only when DEBUG is true.
 * With DEBUG fixed at false, every method here returns without logging anything.
 */
package com.zensatra.tiktokwallpaper.utils;

/**
 * 控制log打印
 */

public class Logger {
    /**
     * 打印对象控制
     */
    private static final boolean DEBUG = false;

    /**
     * Changing DEBUG switches all five levels together; there is no filter per tag or per level.
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.w(tag, msg);
        }
    }
}
