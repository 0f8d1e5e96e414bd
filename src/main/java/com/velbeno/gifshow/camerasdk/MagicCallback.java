/*
 * Status reports for asynchronous effect work: start, stop, progress, failure with reason, an info
 * message carrying a local filter path, and a ready GPUImageFilter.
 */
package com.velbeno.gifshow.camerasdk;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Async feature status callback
 */
public interface MagicCallback {
    void onStarted();

    void onStopped();

    void onProgress(int progress);

    void onFailure(String reason, Throwable throwable);

    void onInfo(String filterLocalPath);

    void onFilterReady(GPUImageFilter gpuImageFilter);
}
