// Stand-in for com.kwai.cache.AwesomeCache, the video player's native media cache, which no registry
// serves: a folder of whole files named by cache key; offline tasks fetch a URL into it, export tasks
// copy a cached file out (fetching it first when it is not there yet).
package com.kwai.cache;

import java.io.File;

public final class AwesomeCache {
    private static File sDir = new File(System.getProperty("java.io.tmpdir"), "awesome-cache");

    private AwesomeCache() {
    }

    public static void init(File dir) {
        sDir = dir;
    }

    static File fileOf(String key) {
        sDir.mkdirs();
        return new File(sDir, String.valueOf(key.hashCode() & 0x7fffffff));
    }

    public static boolean isFullyCached(String key) {
        return key != null && fileOf(key).isFile();
    }

    public static OfflineCacheTask newOfflineCachedFileTask(String url, String key, String host) {
        return new OfflineCacheTask(url, key, host);
    }

    public static CacheTask newExportCachedFileTask(String url, String key, String host, String path) {
        return new CacheTask(url, key, host, new File(path));
    }
}
