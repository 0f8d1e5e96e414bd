/*
 * Per-task success and failure callbacks from DownloadRunner; onStart is posted once, after all
 * tasks.
 */
package com.velbeno.gifshow.download;

public interface DownloadListener {
    void onStart();

    void onSuccess(DownloadTask task);

    void onFailure(DownloadTask task, Exception e);
}
