package com.velbeno.gifshow.util.cleanup;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Frees what the app keeps in memory when it leaves the foreground or the screen goes off: the
 * image pipeline's memory caches.
 */
public final class MemoryCleaner {

  private MemoryCleaner() {}

  public static void clean() {
    try {
      if (Fresco.hasBeenInitialized()) {
        Fresco.getImagePipeline().clearMemoryCaches();
      }
    } catch (RuntimeException ignored) {
    }
  }

  /** The client's clock, sent with feed requests. */
  public static long getTimestamp() {
    return System.currentTimeMillis();
  }
}
