// Stand-in for AndroidVideoCache's CacheListener: download progress of a cached URL (100 = complete).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
