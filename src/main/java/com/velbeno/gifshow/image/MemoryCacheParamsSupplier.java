/*
 * Builds Fresco's memory cache limits from the app's heap class. It reads the large memory class
 * when the manifest requests a large heap, then picks a target cache size in steps. It needs
 * App.getInstance() to be available when constructed.
 */
package com.velbeno.gifshow.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.velbeno.gifshow.App;

public final class MemoryCacheParamsSupplier implements Supplier {
  private final Context context;
  private final ActivityManager activityManager;

  public MemoryCacheParamsSupplier() {
    context = App.getInstance();
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  }

  @Override
  public Object get() {
    boolean isLargeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
    int memClass = activityManager.getMemoryClass();
    // On large-heap apps, getLargeMemoryClass is used in place of the standard memory class.
    if (isLargeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      memClass = activityManager.getLargeMemoryClass();
    }

    // The memory class is in megabytes and is converted here to bytes.
    final int maxMemory = Math.min(memClass * ByteConstants.MB, Integer.MAX_VALUE);
    final int targetMemoryCacheSize;
    // For example, a class of 24 gives 4 MB and 48 gives 6 MB. A class of 192 gives 48 MB on
    // KitKat or later and 8 MB on earlier releases.
    if (maxMemory < 32 * ByteConstants.MB) {
      targetMemoryCacheSize = 4 * ByteConstants.MB;
    } else if (maxMemory < 64 * ByteConstants.MB) {
      targetMemoryCacheSize = 6 * ByteConstants.MB;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      targetMemoryCacheSize = maxMemory / 4;
    } else {
      targetMemoryCacheSize = 8 * ByteConstants.MB;
    }

    // Up to 256 entries are allowed, and the eviction queue and per-element limits are effectively
    // unbounded.
    return new MemoryCacheParams(
            /* Max total size of elements in the cache */
            targetMemoryCacheSize,
            /* Max entries in the cache */
            256,
            /* Max total size of elements in eviction queue */
            Integer.MAX_VALUE,
            /* Max length of eviction queue */
            Integer.MAX_VALUE,
            /* Max size of a single cached element */
            Integer.MAX_VALUE);
  }
}
