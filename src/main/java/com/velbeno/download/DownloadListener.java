/*
 * Callback contract for one download task's lifecycle, from pending and connection through
 * progress to completion, pause, resume, cancel, warning, error or low storage, with byte counts
 * as int.
 */
package com.velbeno.download;

import java.io.IOException;
import java.io.Serializable;

/**
 * 下载listener
 */
public interface DownloadListener extends Serializable {
  void pending(DownloadTask task, int soFarBytes, int totalBytes);

  void started(DownloadTask task);

  void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

  void progress(DownloadTask task, int soFarBytes, int totalBytes);

  /**
   * The only callback that may throw IOException.
   */
  void blockComplete(DownloadTask task) throws IOException;

  void completed(DownloadTask task);

  void paused(DownloadTask task, int soFarBytes, int totalBytes);

  void error(DownloadTask task, Throwable e);

  void warn(DownloadTask task);

  void lowStorage(DownloadTask task);

  void canceled(DownloadTask task);

  void resumed(DownloadTask task, int soFarBytes, int total);
}
