/*
 * Schedules a package-size query after start-up and stores two figures in preferences: the app's
 * cache size and the bytes in App.cacheDir and App.filesDir that CacheManager does not count.
 */
package com.velbeno.gifshow.init.module;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.SystemUtils;

import java.io.File;

public class CacheSizeCalculateInitModule extends InitModule {

  @Override
  public final void onAppCreate(App app) {
    runOnMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        calculateCacheSize();
      }
    });
  }

  /**
   * Stores the app's cache size as the system counts it, and the part of the file caches that
   * CacheManager does not track.
   */
  public static void calculateCacheSize() {
        SystemUtils.queryPackageSize(App.getInstance(),
                new IPackageStatsObserver.Stub() {
                  @Override
                  public void onGetStatsCompleted(PackageStats stats, boolean succeed) {
                    // If the system query fails or returns no stats, the size is measured directly
                    // as the total of the internal and external cache directories.
                    if (!succeed || stats == null) {
                      AppPreferences.setCaculateCacheSize(MediaFileUtils.totalSize(new File[]{App.getInstance().getCacheDir(), App.getInstance().getExternalCacheDir()}));
                    } else {
                      AppPreferences.setCaculateCacheSize(stats.cacheSize);
                    }
                    // Runs in either branch; for example, if .cache and .files hold 50 MB and
                    // CacheManager reports 30 MB, 20 MB is stored.
                    AppPreferences.setFileCacheSize(MediaFileUtils.totalSize(new File[]{App.cacheDir, App.filesDir}) - CacheManager.getInstance().getCacheSize());
                  }
                });
  }
}
