package com.velbeno.gifshow.util;

/**
 * Told on the main thread about a MultiThreadDownloader download: onProgress with the bytes so far
 * and the total (returning true cancels), onStart when it stopped on that cancel, onFinish when the
 * file is complete, onError when it failed.
 */
public interface DownloadCallback {
  boolean onProgress(int already, int total);

  void onStart();

  void onFinish();

  void onError(Exception e);
}
