package com.velbeno.gifshow.retrofit.delay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The delays the server asked for, by request path: DelayRecorder registers them from answers
 * with code 13, DelayInterceptor waits them out before the next request to that path.
 */
public final class DelayRegistry {

  private static final DelayRegistry INSTANCE = new DelayRegistry();

  private final Map<String, DelayEntry> entries = new ConcurrentHashMap<>();

  public static DelayRegistry getInstance() {
    return INSTANCE;
  }

  public void register(String path, DelayEntry entry) {
    entries.put(path, entry);
  }

  public DelayEntry find(String path) {
    return entries.get(path);
  }
}
