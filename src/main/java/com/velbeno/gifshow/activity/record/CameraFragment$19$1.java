/*
 * Stops the music through the enclosing sync task's fragment when the player this is set on
 * finishes playback.
 */
package com.velbeno.gifshow.activity.record;

import android.media.MediaPlayer;

final class CameraFragment$19$1 implements MediaPlayer.OnCompletionListener {
    final CameraFragment$19 task;

    CameraFragment$19$1(CameraFragment$19 task) {
        this.task = task;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.task.fragment.stopMusic();
    }
}
