package com.velbeno.video.proxy;

/**
 * Hears how the proxy's fetches go: the source answered, bytes arrived, and the fetch completed,
 * was stopped (cancelled) or failed.
 */
public interface ProxyServer {
  void onSourceReady(ProxyTask task);

  void onProgress(long downloaded, long total, ProxyTask task);

  void onComplete(ProxyTask task);

  void onStop(ProxyTask task);

  void onError(Throwable error, ProxyTask task);
}
