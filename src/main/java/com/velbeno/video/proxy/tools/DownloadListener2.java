package com.velbeno.video.proxy.tools;

import com.velbeno.video.proxy.ProxyServer;
import com.velbeno.video.proxy.ProxyTask;

/**
 * A ProxyServer that ignores every report; listeners override the ones they need.
 */
public abstract class DownloadListener2 implements ProxyServer {
  @Override
  public void onSourceReady(ProxyTask task) {
  }

  @Override
  public void onProgress(long downloaded, long total, ProxyTask task) {
  }

  @Override
  public void onComplete(ProxyTask task) {
  }

  @Override
  public void onStop(ProxyTask task) {
  }

  @Override
  public void onError(Throwable error, ProxyTask task) {
  }
}
