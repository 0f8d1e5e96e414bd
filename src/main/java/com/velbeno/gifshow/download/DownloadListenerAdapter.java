/*
 * Empty DownloadListener implementation, so subclasses override only the callbacks they use.
 */
package com.velbeno.gifshow.download;

public class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onSuccess(DownloadTask downloadTask) {
    }

    @Override
    public void onFailure(DownloadTask downloadTask, Exception e) {
    }

    @Override
    public void onStart() {
    }
}
