package com.velbeno.gifshow.util;

/**
 * What MultiThreadDownloader reports of one download, on the main thread: its start, each chunk
 * (returning true cancels it), its end with the whole file written, or the error that stopped it.
 */
public interface DownloadCallback {
  void onStart();

  boolean onProgress(int already, int total);

  void onFinish();

  void onError(Exception e);
}
