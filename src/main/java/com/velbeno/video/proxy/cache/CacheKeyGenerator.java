package com.velbeno.video.proxy.cache;

/**
 * Names the cache file of a video URL.
 */
public interface CacheKeyGenerator {
  String generate(String url);
}
