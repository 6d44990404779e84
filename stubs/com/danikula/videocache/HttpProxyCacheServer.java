// Stand-in for AndroidVideoCache's HttpProxyCacheServer: a plain download cache instead of a local
// proxy. Files live in <cache dir>/video-cache under the FileNameGenerator's name. getProxyUrl gives
// the local file path once the file is complete (callers hand it to MediaPlayer.setDataSource);
// otherwise it gives the URL back and downloads it in the background into "<name>.download",
// renamed when complete. Progress goes to the registered CacheListeners on the main thread.
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        startDownload(url);
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            list.add(cacheListener);
        }
        // Registering starts the download of an uncached URL here, whereas the library only
        // attaches the listener to that URL.
        if (!isCached(url)) {
            startDownload(url);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(cacheListener);
            }
        }
    }

    private File getCacheFile(String url) {
        // With no fileNameGenerator given to the Builder this throws NullPointerException, whereas
        // the library's Builder defaults to MD5-based names.
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void startDownload(final String url) {
        synchronized (downloading) {
            if (!downloading.add(url)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url);
                } catch (Exception e) {
                    Log.w("HttpProxyCacheServer", "caching " + url + " failed", e);
                } finally {
                    synchronized (downloading) {
                        downloading.remove(url);
                    }
                }
            }
        }, "video-cache").start();
    }

    private void download(String url) throws Exception {
        File file = getCacheFile(url);
        File temp = new File(file.getPath() + ".download");
        cacheRoot.mkdirs();
        URLConnection connection = new URL(url).openConnection();
        long length = connection.getContentLength();
        long done = 0;
        int percent = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (length > 0 && done * 100 / length > percent && done < length) {
                    percent = (int) (done * 100 / length);
                    notifyListeners(temp, url, percent);
                }
            }
        }
        if (length > 0 && done != length || !temp.renameTo(file)) {
            temp.delete();
            throw new IOException("incomplete download: " + done + " of " + length);
        }
        notifyListeners(file, url, 100);
    }

    private void notifyListeners(final File file, final String url, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> list;
                synchronized (listeners) {
                    list = listeners.containsKey(url) ? new ArrayList<>(listeners.get(url)) : new ArrayList<CacheListener>();
                }
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    public static final class Builder {
        private final File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            // This is always the app's internal cache dir with no size cap, whereas the library's
            // default prefers external cache storage and limits the cache size.
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
