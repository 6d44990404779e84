/*
 * Keeps downloaded bitmaps on disk under cacheDir/bitmaps, one file per URL, with one shared
 * instance per application context. The file name is the UTF-8 URL-encoding of the URL, so put and
 * get with the same URL reach the same file. A later put for that URL overwrites the earlier file.
 */
package com.zensatra.tiktokwallpaper.utils.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Downloaded pictures kept as PNG files in the app's cache folder, one per URL.
 */
public class NetWorkBitmapCache {
    private static NetWorkBitmapCache instance;
    /**
     * Always the application context, because getInstance passes it, so the static instance holds
     * no activity.
     */
    private final Context context;
    private final File dir;

    private NetWorkBitmapCache(Context context) {
        this.context = context;
        dir = new File(context.getCacheDir(), "bitmaps");
        dir.mkdirs();
    }

    public static synchronized NetWorkBitmapCache getInstance(Context context) {
        // A different application context, as when tests make a fresh Application, replaces the
        // instance instead of reusing the old folder.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NetWorkBitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached picture of this URL, or null when there is none. */
    public Bitmap getCacheBitmap(String url) throws IOException {
        File file = new File(dir, URLEncoder.encode(url, "UTF-8"));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void putCacheBitmap(String url, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, URLEncoder.encode(url, "UTF-8")))) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
