/*
 * Keeps a size-bounded disk cache under the application cache directory, and tracks temporary
 * video paths whose timestamps are saved in shared preferences. The singleton constructor loads
 * those timestamps and then opens the cache. Most synchronized methods first check whether the
 * cache directory has moved and reopen the cache if so. put and get store Gson-serialized values
 * wrapped with an absolute expiry time, while trimLru and deleteFiles shrink or empty the cache.
 * When the directory holds more bytes than the cache tracks, a background CacheCleaner removes
 * untracked files and stale temporary videos.
 */
package com.velbeno.gifshow.core;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.SharedPrefs;
import com.velbeno.gifshow.util.WeakRunnable;
import com.velbeno.networking.request.multipart.ProgressListener;
import com.velbeno.utility.Log;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.cache.LruDiskCache;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.io.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

public final class CacheManager {
    /**
     * The open cache. It is null until initCache succeeds, and it stays null after a failed
     * reopen; getCacheSize, hasFreeSpace and deleteFiles check for that.
     */
    public LruDiskCache lruCache;
    /**
     * Maps absolute paths of temporary video files or directories to epoch-millisecond timestamps.
     * The same map object is handed to each CacheCleaner, and removeTempVideo saves it as JSON
     * under the temp_video preference.
     */
    public static HashMap<String, Long> cacheTimes;
    /**
     * Elapsed realtime of the last low-space alert from trimLru, used to show that alert at most
     * once per minute.
     */
    private static long lastAlertTime = 0L;
    private static SharedPreferences prefs;

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private CacheManager() {
        prefs = new SharedPrefs(GifshowApplication.getInstance());
        String mediaJson = prefs.getString("temp_video", "");
        Type type = new TypeToken<HashMap<String, Long>>() {
        }.getType();
        cacheTimes = new Gson().fromJson(mediaJson, type);

        // If parsing gives null, start with an empty map so later lookups and removals need no
        // null check.
        if (cacheTimes == null) {
            cacheTimes = new HashMap<>();
        }
        // Runs after cacheTimes is set, because initCache may pass that map to a CacheCleaner.
        initCache();
    }

    /**
     * Closes any open cache and reopens it on the current cache directory. Capacity is free space
     * plus bytes already there, bounded to between 20 MiB and 80 MiB. Returns false, leaving
     * lruCache null, when any step throws, and the sizes read so far go into the error log.
     */
    private synchronized boolean initCache() {
        if (lruCache != null) {
            try {
                lruCache.close(true);
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
            lruCache = null;
        }
        long availableSpace = 0;
        long cachedFilesSize = 0;
        try {
            File cacheDir = GifshowApplication.cacheDir;
            availableSpace = FileUtils.getFreeSpace(cacheDir.getAbsolutePath());
            cachedFilesSize = FileUtils.getFilesSize(cacheDir);
            long maxSize = 20971520L;
            // Example: 50 MiB free and 10 MiB cached give min(60, 80) = 60 MiB. 5 MiB free and 3
            // MiB cached give 8 MiB, which is raised to the 20 MiB floor, and the alert below
            // fires.
            long max = Math.max(Math.min(availableSpace + cachedFilesSize, 80L * 1024 * 1024), maxSize);
            if (availableSpace + cachedFilesSize < maxSize) {
                ToastUtil.alert(R.string.media_preview_space_not_enough, new Object[0]);
            }
            lruCache = LruDiskCache.open(cacheDir, max);
            // A tracked size below the bytes on disk means there are files the cache does not know
            // about, so the cleaner runs on the shared thread pool to remove them.
            if (lruCache.size() < cachedFilesSize) {
                ThreadPools.EXECUTOR.submit(new CacheCleaner(lruCache, cacheTimes));
            }
            return true;
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            ErrorLogger.logException("CacheManagerInitFail", t, "availableSpace:" + availableSpace, "cachedFilesSize:" + cachedFilesSize);
        }
        return false;
    }

    /**
     * Serializes instance with the given type, wraps it in a CacheEntry and writes that JSON as
     * value 0 of the key. expiredMilSecOfTime is an absolute epoch time, not a duration, because
     * get compares it with System.currentTimeMillis(). Any exception is printed and the value is
     * not stored.
     */
    public final void put(String key, Object instance, Type type, long expiredMilSecOfTime) {
        try {
            LruDiskCache.Editor lruEdit = lruCache.edit(key);
            String mediaJson = GsonHolder.GSON.toJson(instance, type);
            CacheEntry cacheEntry = new CacheEntry(mediaJson, expiredMilSecOfTime);
            String cacheEntryJson = GsonHolder.GSON.toJson(cacheEntry, CacheEntry.class);
            Writer writer = null;
            try {
                writer = new OutputStreamWriter(lruEdit.newOutputStream(0), FileUtils.DEFAULT_CHARSET);
                writer.write(cacheEntryJson);
            } finally {
                StreamUtils.closeQuietly(writer);
            }

            // Commit the edit; on error the stale entry is removed.
            if (lruEdit.hasErrors) {
                LruDiskCache.completeEdit(lruCache, lruEdit, false);
                lruCache.remove(lruEdit.entry.key);
            } else {
                LruDiskCache.completeEdit(lruCache, lruEdit, true);
            }
            lruEdit.committed = true;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns null when the key is missing, its stored text is empty, the entry has expired or any
     * step throws. Example: a value put with an expiry of now plus 60000 is returned for one
     * minute; after that get yields null, while the entry stays in the cache.
     */
    public final <T> T get(String key, Type type) {
        Object result = null;
        try {
            LruDiskCache.Snapshot lruSnapshot = lruCache.get(key);
            if (lruSnapshot == null) {
                result = null;
            } else {
                String cacheEntryJson = LruDiskCache.inputStreamToString(lruSnapshot.inputStreams[0]);
                if (TextUtils.isEmpty(cacheEntryJson)) {
                    result = null;
                } else {
                    CacheEntry CacheEntry = GsonHolder.GSON.fromJson(cacheEntryJson, CacheEntry.class);
                    if (System.currentTimeMillis() > CacheEntry.mExpireDate) {
                        result = null;
                    } else {
                        // The cast is unchecked, so a type that does not match T surfaces as a
                        // ClassCastException at the caller.
                        result = (T) GsonHolder.GSON.fromJson(CacheEntry.mJson, type);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return (T) result;
    }

  /**
   * True when no cache is open, or when the application's cache directory now differs by absolute
   * path from the one the cache was opened on.
   */
  private synchronized boolean isCacheDirChanged() {
	return lruCache == null || !lruCache.directory.getAbsolutePath().equals(GifshowApplication.cacheDir.getAbsolutePath());
  }

    /**
     * Reopens the cache only when the directory changed; otherwise reports whether a cache is
     * open.
     */
    private synchronized boolean ensureCache() {
        return isCacheDirChanged() ? initCache() : lruCache != null;
    }

    private synchronized void flushCache() {
        if (ensureCache()) {
            try {
                lruCache.flush();
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }

    /**
     * Returns the file of a live cache entry for url. Otherwise it returns a File under the cache
     * directory named by url, which may not exist yet.
     */
    public final synchronized File getCacheFile(String url) {
        return ensureCache() ? getFileFromCache(url) : new File(GifshowApplication.cacheDir, url);
    }

    /**
     * Needs a non-null lruCache, which getCacheFile ensures. A lookup error falls back to the same
     * cache-directory path as a miss.
     */
    private File getFileFromCache(String url) {
        File file;
        try {
            LruDiskCache.Snapshot snapshot = lruCache.get(url);
            if (snapshot == null) {
                file = new File(GifshowApplication.cacheDir, url);
            } else {
                file = snapshot.files[0];
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            file = new File(GifshowApplication.cacheDir, "" + url);
        }
        return file;
    }

    /**
     * Removes every cache-directory entry whose name lacks journal and returns how many were
     * removed. It removes through the cache when one is open, so the cache's bookkeeping stays
     * consistent, and by direct deletion otherwise. Temporary directories and tracked temp videos
     * are then deleted even when the listing fails.
     */
    public final synchronized int deleteFiles(ProgressListener progressListener) {
        int successFiles = 0;

        File[] files = GifshowApplication.cacheDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!file.getName().contains("journal")) {
                    if (lruCache != null) {
                        try {
                            if (lruCache.remove(file.getName())) {
                                successFiles++;
                            }
                        } catch (Throwable t) {
                            ThrowableExtension.printStackTrace(t);
                            Log.d("@", "remove fail:" + file.getName(), t);
                        }
                    } else {
                        if (file.delete()) {
                            successFiles++;
                        }
                    }
                    // progressListener gets the index among all entries, journal ones included.
                    // Returning true stops the loop early, but the flush and temp cleanup below
                    // still run.
                    if (progressListener != null && progressListener.onProgress(i, files.length)) {
                        break;
                    }
                }
            }
            flushCache();
        }

        deleteTempDirs();
        clearTempFiles();
        return successFiles;
    }

    /**
     * Deletes each entry of the files directory. Directories are emptied only one level deep
     * first, since File.delete fails on a non-empty directory, so deeper trees may stay.
     */
    private static void deleteTempDirs() {
        try {
            File filesDir = GifshowApplication.filesDir;
            File[] files = filesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        File[] subFiles = file.listFiles();
                        if (subFiles != null) {
                            for (File subFile : subFiles) {
                                subFile.delete();
                            }
                        }
                    }
                    file.delete();
                }
            }

        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    /**
     * Drops one path from the timestamp map and saves the whole map back to preferences; the
     * cleaner calls this after deleting a stale entry.
     */
    public final synchronized void removeTempVideo(String url) {
        cacheTimes.remove(url);
        prefs.edit().putString("temp_video", new Gson().toJson(cacheTimes)).apply();
    }

    /**
     * Deletes every tracked path, recursively for directories, and clears the saved preference.
     * The in-memory map keeps its keys.
     */
    public final synchronized void clearTempFiles() {
        if (cacheTimes != null) {
            Set<String> keys = cacheTimes.keySet();
            for (String path : keys) {
                File file = new File(path);
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                }
                else {
                    file.delete();
                }
            }
        }
        prefs.edit().putString("temp_video", "").apply();
    }


    /**
     * When id is true, a low-space alert may be shown. If free plus cached space is under 20 MiB
     * and free space is at most 5 MiB, it clears the whole cache. It then resizes the cache with
     * the same 20 to 80 MiB bound that initCache uses.
     */
    public final synchronized void trimLru(boolean id) {
        if (!isCacheDirChanged() || initCache()) {
            long fileSystemAvailableSpace = FileUtils.getFreeSpace(GifshowApplication.cacheDir.getAbsolutePath());
            // Negative free-space readings count as zero so the sums below cannot shrink.
            fileSystemAvailableSpace = Math.max(0L, fileSystemAvailableSpace);
            long maxSize = 20971520L;
            if (fileSystemAvailableSpace + lruCache.size() < maxSize) {
                long CLEAR_ALL_FILE_SKIP_INTERVAL = 60000L;
                long maxFreeSpace = 5L * 1024 * 1024;
                // Elapsed realtime is used so that wall-clock changes do not affect the one-minute
                // spacing between alerts.
                if (SystemClock.elapsedRealtime() - lastAlertTime > CLEAR_ALL_FILE_SKIP_INTERVAL && id)
                {
                    lastAlertTime = SystemClock.elapsedRealtime();
                    ToastUtil.alert(R.string.media_preview_space_not_enough, new Object[0]);
                }
                if (fileSystemAvailableSpace <= maxFreeSpace) {
                    try {
                        lruCache.clear();
                    } catch (Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                        // Logged next to free disk space to show how much room the cache's own
                        // limit still allowed.
                        long realFreeSpace = Math.max(0L, lruCache.getMaxSize() - lruCache.size());
                        ErrorLogger.logException("ks://lrucachemanager/ErrorOnClearLru", t, "realFreeSpace", fileSystemAvailableSpace, "lruFreeSpace", realFreeSpace);
                    }
                }
            }
            // Example: 30 MiB cached and 70 MiB free give min(100, 80) = 80 MiB. An emptied cache
            // with 4 MiB free gets the 20 MiB floor.
            long suggestSize = Math.max(Math.min(lruCache.size() + fileSystemAvailableSpace, 80L * 1024 * 1024), maxSize);
            lruCache.setMaxSize(suggestSize);
        }
    }

    /**
     * Falls back to summing the files on disk when no cache is open.
     */
    public synchronized long getCacheSize() {
        return lruCache != null ? lruCache.size() : FileUtils.getFilesSize(GifshowApplication.cacheDir);
    }

    /**
     * Not synchronized. Measures free space on the open cache's directory, or on the application
     * cache directory when none is open, and requires free plus cached bytes of at least 20 MiB.
     */
    public final boolean hasFreeSpace() {
        File file = GifshowApplication.cacheDir;
        long availableSpace = FileUtils.getFreeSpace(lruCache != null ? lruCache.directory.getAbsolutePath() : file.getAbsolutePath());
        availableSpace = Math.max(0L, availableSpace);
        Log.i("@", "Free space: " + availableSpace);
        return availableSpace + getCacheSize() >= 20971520;
    }

    /**
     * Background pass that deletes files in the cache directory that no live cache entry owns.
     * Tracked temporary paths survive for two minutes after their timestamp, and untracked ones
     * are deleted at once. It reaches the cache through get(), which may return null, and stops as
     * soon as the cache is closed.
     */
    public static final class CacheCleaner extends WeakRunnable<LruDiskCache> {

        HashMap<String, Long> timestamps;

        public CacheCleaner(LruDiskCache target, HashMap<String, Long> map) {
            super(target);
            this.timestamps = map;
        }

        @Override
        public final void doWork() {
            LruDiskCache cache = get();
            if (cache != null && !cache.isClosed()) {
                File dir = cache.directory;
                long reservedOnCache = FileUtils.getFilesSize(dir);
                // Rechecks the mismatch when it runs, since entries may have changed after it was
                // scheduled.
                if (cache.size() < reservedOnCache) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            try {
                                if (cache.isClosed()) {
                                    break;
                                }

                                if (file != null) {
                                    if (file.isDirectory()) {
                                        if (timestamps.containsKey(file.getAbsolutePath())) {
                                            long timestamp = timestamps.get(file.getAbsolutePath());
                                            // Deletes when more than 120000 ms (two minutes) have
                                            // passed, or when the timestamp lies in the future.
                                            // Example: timestamp 1,000,000 and now 1,100,000 keeps
                                            // it; now 1,130,000 deletes it and removes the path
                                            // from the map and preferences.
                                            if (System.currentTimeMillis() > timestamp + 120000L || System.currentTimeMillis() < timestamp) {
                                                FileUtils.deleteDirectory(file);
                                                CacheManager.getInstance().removeTempVideo(file.getAbsolutePath());
                                            }
                                        } else {
                                            try {
                                                FileUtils.deleteDirectory(file);
                                            } catch (Throwable t) {
                                                ThrowableExtension.printStackTrace(t);
                                            }
                                            file.delete();
                                        }
                                    } else {
                                        String fileName = file.getName();
                                        if (!TextUtils.isEmpty(fileName)) {
                                            // An in-progress edit file such as abc.tmp is matched
                                            // against key abc; a name of exactly .tmp is left as
                                            // it is.
                                            if (fileName.endsWith(".tmp") && fileName.length() > 4) {
                                                fileName = fileName.substring(0, fileName.length() - 4);
                                            }
                                            if (!fileName.contains("journal")) {
                                                // Files backing a readable cache entry are kept.
                                                if (LruDiskCache.isValidKey(fileName) && cache.get(fileName) != null) {
                                                    continue;
                                                }
                                                if (timestamps.containsKey(file.getAbsolutePath())) {
                                                    long timestamp = timestamps.get(file.getAbsolutePath());
                                                    if (System.currentTimeMillis() > timestamp + 120000L || System.currentTimeMillis() < timestamp) {
                                                        file.delete();
                                                        CacheManager.getInstance().removeTempVideo(file.getAbsolutePath());
                                                    }
                                                } else {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                ThrowableExtension.printStackTrace(t);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stored form of a put value: the value's JSON, and the absolute epoch millisecond after which
     * get treats it as expired.
     */
    static class CacheEntry implements Serializable {
        private static final long serialVersionUID = -5682307075359201485L;
        public final String mJson;
        public final long mExpireDate;

        public CacheEntry(String json, long expiredMilSecOfTime) {
            mJson = json;
            mExpireDate = expiredMilSecOfTime;
        }
    }

    public static class NoMoreDiskSpaceException extends IOException {
        private static final long serialVersionUID = 1L;
    }
}
