package com.velbeno.video.proxy.net;

/**
 * Told about each request the proxy serves.
 */
public interface ProxyEventListener {
  void onStart(String url);

  void onFinish(String url, long bytes, boolean fromCache);

  void onError(String url, Throwable error);
}
