/*
 * Delivers onStart to the runner's listener; DownloadRunner posts it once after its task list.
 */
package com.velbeno.gifshow.download;

final class StartNotifier implements Runnable {
    final DownloadRunner runner;

    StartNotifier(DownloadRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        runner.listener.onStart();
    }
}
