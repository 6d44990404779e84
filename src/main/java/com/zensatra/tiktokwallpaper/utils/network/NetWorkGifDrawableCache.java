package com.zensatra.tiktokwallpaper.utils.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Downloaded GIFs kept as files in the app's cache folder, one per URL.
 */
public class NetWorkGifDrawableCache {
    private static NetWorkGifDrawableCache instance;
    private final Context context;
    private final File dir;

    private NetWorkGifDrawableCache(Context context) {
        this.context = context;
        dir = new File(context.getCacheDir(), "gifs");
        dir.mkdirs();
    }

    public static synchronized NetWorkGifDrawableCache getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NetWorkGifDrawableCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached GIF of this URL, or null when there is none. */
    public GifDrawable getCacheGifDrawable(String url) throws IOException {
        File file = new File(dir, URLEncoder.encode(url, "UTF-8"));
        return file.exists() ? new GifDrawable(file) : null;
    }

    /** Stores the GIF read from the stream; the caller closes it. */
    public void putCacheGifDrawable(String url, InputStream in) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, URLEncoder.encode(url, "UTF-8")))) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }
}
