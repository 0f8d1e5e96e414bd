/*
 * Delivers onFailure for one task to the runner's listener.
 */
package com.velbeno.gifshow.download;

import java.io.IOException;

final class FailureNotifier implements Runnable {
    final DownloadRunner runner;
    final DownloadTask task;
    final Exception failure;

    FailureNotifier(DownloadRunner runner, DownloadTask task, Exception failure) {
        this.runner = runner;
        this.task = task;
        this.failure = failure;
    }

    @Override
    public final void run() {
        // failure is null when every URL returned a non-success status, so a generic IOException
        // is passed instead.
        runner.listener.onFailure(task, failure != null ? failure : new IOException("download error"));
    }
}
