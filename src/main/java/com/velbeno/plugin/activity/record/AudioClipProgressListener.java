/*
 * Maps one stage's progress into a 10-step slice starting at offset. Example: offset 20, progress
 * 3 of 6 → (3 × 10) / 6 + 20 = 25, with 30 as the upper bound. Returning the task's cancelled flag
 * lets the remix stop.
 */
package com.velbeno.plugin.activity.record;

import com.velbeno.gifshow.media.builder.AudioRemixListener;

final class AudioClipProgressListener implements AudioRemixListener {
    final AudioClipTask task;
    final int offset;

    AudioClipProgressListener(AudioClipTask audioClipTask, int offset) {
        this.task = audioClipTask;
        this.offset = offset;
    }

    @Override
    public final boolean onProgress(int progress, int total) {
        this.task.updateProgress(((progress * 10) / total) + this.offset, this.offset + 10);
        return this.task.cancelled.get();
    }
}
