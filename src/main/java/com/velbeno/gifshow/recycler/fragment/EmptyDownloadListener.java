/*
 * Download listener whose every callback does nothing; playBgm passes a new one to each cache
 * download it starts.
 */
package com.velbeno.gifshow.recycler.fragment;

import com.velbeno.download.DownloadListener;
import com.velbeno.download.DownloadTask;

class EmptyDownloadListener implements DownloadListener {
  final BaseDetailFragment fragment;

  EmptyDownloadListener(BaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void pending(DownloadTask downloadTask, int current, int total) {}
  @Override
  public void progress(DownloadTask downloadTask, int current, int total) {}
  @Override
  public void connected(DownloadTask downloadTask, String tag, boolean continued, int current, int total) {}
  @Override
  public void blockComplete(DownloadTask downloadTask) {}
  /**
   * Nothing reacts to completion, so playBgm finds the downloaded file only by checking whether it
   * exists on a later call.
   */
  @Override
  public void completed(DownloadTask downloadTask) {}
  @Override
  public void started(DownloadTask downloadTask) {}
  @Override
  public void paused(DownloadTask downloadTask, int current, int total) {}
  @Override
  public void error(DownloadTask downloadTask, Throwable error) {}
  @Override
  public void warn(DownloadTask downloadTask) {}
  @Override
  public void canceled(DownloadTask downloadTask) {}
  @Override
  public void resumed(DownloadTask downloadTask, int current, int total) {}
  @Override
  public void lowStorage(DownloadTask downloadTask) {}
}
