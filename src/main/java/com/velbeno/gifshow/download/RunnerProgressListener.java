/*
 * Turns each progress report from the download thread into a ProgressRunnable handed to
 * IdGenerator.post.
 */
package com.velbeno.gifshow.download;

import com.velbeno.utility.IdGenerator;

final class RunnerProgressListener implements ProgressListener {

    final DownloadRunner runner;

    RunnerProgressListener(DownloadRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void onProgress(long current, long total) {
        IdGenerator.post(new ProgressRunnable(this, current, total));
    }

}
