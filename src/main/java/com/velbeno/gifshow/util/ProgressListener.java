/*
 * Forwards each deletion progress step to DialogRunTask.setProgress and returns the task's
 * cancelled flag, which becomes true once the task is cancelled.
 */
package com.velbeno.gifshow.util;

final class ProgressListener implements com.velbeno.networking.request.multipart.ProgressListener {

    final DialogRunTask task;

    ProgressListener(DialogRunTask task) {
        this.task = task;
    }

    @Override
    public final boolean onProgress(int transferred, int length) {
        task.setProgress(transferred, length);
        return task.cancelled.get();
    }
}
