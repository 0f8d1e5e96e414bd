package com.velbeno.gifshow.download;

/**
 * A listener for download progress.
 */
interface ProgressListener {
    /**
     * current is cumulative bytes; total is contentLength, which is -1 when the length is unknown.
     */
    void onProgress(long current, long total);
}
