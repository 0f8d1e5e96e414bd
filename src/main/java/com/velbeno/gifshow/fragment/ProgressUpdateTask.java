/*
 * Runnable that writes its two stored numbers into a ProgressFragment's bar when run. It skips
 * once onDestroyView has cleared the bar, and it logs any throwable rather than rethrowing it.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.util.Log;

public final class ProgressUpdateTask implements Runnable {
    public ProgressUpdateTask(ProgressFragment fragment, int max, int progress) {
        this.fragment = fragment;
        this.progress = max;
        this.max = progress;
    }

    final ProgressFragment fragment;
    final int max;
    final int progress;

    @Override
    public final void run() {
        try {
            if (this.fragment.progressBar != null) {
                this.fragment.progressBar.setMax(this.progress);
                this.fragment.progressBar.setProgress(this.max);
            }
        } catch (Throwable ex) {
            Log.onCaughtException();
        }
    }
}
