package com.velbeno.video.proxy.cache;

/**
 * Remembers the full length of each cached video, so that a complete cache file can be told from a
 * partial one.
 */
public interface CacheInfoStorage {
  void putLength(String key, long length);

  long getLength(String key);
}
