package com.velbeno.video.proxy.cache;

import java.io.File;

/**
 * Decides which cached files stay after a new one was written to the cache folder.
 */
public interface CacheStrategy {
  void trim(File cacheDir);
}
