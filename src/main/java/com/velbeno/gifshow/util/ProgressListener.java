package com.velbeno.gifshow.util;

import com.velbeno.networking.request.multipart.ProgressCallback;

final class ProgressListener implements ProgressCallback {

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
