/*
 * Stores the full length of each cached video in a private preferences file under its cache key,
 * and getLength answers -1 for a key never stored.
 */
package com.velbeno.video.proxy.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the lengths in a preferences file.
 */
public class DefaultCacheInfoStorage implements CacheInfoStorage {
  private final SharedPreferences preferences;

  public DefaultCacheInfoStorage(Context context) {
    this.preferences = context.getSharedPreferences("video_proxy_cache_info", Context.MODE_PRIVATE);
  }

  @Override
  public void putLength(String key, long length) {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // length just put can be read back straight away.
    preferences.edit().putLong(key, length).apply();
  }

  @Override
  public long getLength(String key) {
    return preferences.getLong(key, -1);
  }
}
