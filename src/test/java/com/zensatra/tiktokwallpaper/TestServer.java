package com.zensatra.tiktokwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import wallpaperserver.WallpaperServer;

/**
 * For tests that reach the backend: start() runs the server stand-in (stubs/wallpaperserver) once
 * per JVM on a free loopback port and points DataInterface at it; waitFor() runs the main looper,
 * where Volley and NetUtil answer, until the answer is in.
 */
public final class TestServer {
    private static final String DEFAULT_HOST = "https://api.wallpaper.example:8080/";

    /** Starts the server if it isn't running yet and answers its base URL. */
    public static synchronized String start() {
        try {
            String url = System.getProperty("wallpaper.host");
            if (url == null) {
                url = WallpaperServer.start(0).url();
                System.setProperty("wallpaper.host", url);
            }
            // DataInterface keeps the host it read when it was loaded: re-point one an earlier test loaded.
            List<Class<?>> classes = new ArrayList<>(Arrays.asList(DataInterface.class.getClasses()));
            classes.add(DataInterface.class);
            for (Class<?> c : classes) {
                for (Field f : c.getFields()) {
                    Object value = Modifier.isStatic(f.getModifiers()) ? f.get(null) : null;
                    if (value instanceof String && ((String) value).startsWith(DEFAULT_HOST)) {
                        f.set(null, url + ((String) value).substring(DEFAULT_HOST.length()));
                    }
                }
            }
            return url;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until done holds, for at most about 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer within 10 s");
        }
    }
}
