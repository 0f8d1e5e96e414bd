/*
 * Keeps two per-host counters for the life of the process. Each public method is static
 * synchronized, so every read and write of both maps holds the class lock.
 */
package com.velbeno.gifshow.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the image requests and errors per host since start, for the image logs.
 */
public final class RequestThrottle {
  private static final Map<String, Integer> requests = new HashMap<>();
  private static final Map<String, Integer> errors = new HashMap<>();

  private RequestThrottle() {}

  /**
   * Not synchronized itself; only the synchronized record methods call it. A first hit stores 1
   * and each later hit adds one.
   */
  private static void add(Map<String, Integer> map, String host) {
    Integer count = map.get(host);
    map.put(host, count == null ? 1 : count + 1);
  }

  public static synchronized void recordRequest(String host) {
    add(requests, host);
  }

  public static synchronized void recordError(String host) {
    add(errors, host);
  }

  public static synchronized int getRequestCount(String host) {
    Integer count = requests.get(host);
    return count == null ? 0 : count;
  }

  public static synchronized int getErrorCount(String host) {
    Integer count = errors.get(host);
    return count == null ? 0 : count;
  }
}
