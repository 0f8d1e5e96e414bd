package com.velbeno.video.proxy;

/**
 * One fetch of a video by the proxy: its URL and cache key, the bytes fetched of the total
 * (-1 when unknown), and when it started and ended (milliseconds).
 */
public class ProxyTask {
  public final String url;
  public final String key;
  public volatile long downloaded;
  public volatile long total = -1;
  public final long startTime = System.currentTimeMillis();
  public volatile long endTime;
  volatile boolean cancelled;

  ProxyTask(String url, String key) {
    this.url = url;
    this.key = key;
  }
}
