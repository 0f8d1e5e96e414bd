package com.velbeno.gifshow.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers which CDN hosts failed: a host that failed three times in a row since its last
 * success counts as unavailable.
 */
public final class CdnUrlTracker {
  private static final int MAX_FAILURES = 3;
  private static final Map<String, Integer> failures = new HashMap<>();

  private CdnUrlTracker() {}

  private static String host(String url) {
    String host = url == null ? null : Uri.parse(url).getHost();
    return host == null ? "" : host;
  }

  public static synchronized void markSuccess(String url) {
    failures.remove(host(url));
  }

  public static synchronized void markFailure(String url) {
    String host = host(url);
    Integer count = failures.get(host);
    failures.put(host, count == null ? 1 : count + 1);
  }

  public static synchronized boolean isAvailable(String url) {
    Integer count = failures.get(host(url));
    return count == null || count < MAX_FAILURES;
  }
}
