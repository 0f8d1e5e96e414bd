/*
 * Delivers onSuccess for one task; DownloadRunner posts it after the first successful response for
 * that task.
 */
package com.velbeno.gifshow.download;

final class SuccessNotifier implements Runnable {
    final DownloadRunner runner;
    final DownloadTask task;

    SuccessNotifier(DownloadRunner runner, DownloadTask task) {
        this.runner = runner;
        this.task = task;
    }

    @Override
    public final void run() {
        runner.listener.onSuccess(task);
    }
}
