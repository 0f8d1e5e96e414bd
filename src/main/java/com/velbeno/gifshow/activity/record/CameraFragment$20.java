/*
 * Runs the count-in before music recording: each tick shows the number on the record button
 * overlay, replays the optional sound from its start and animates the number out. The finish
 * clears the overlay, starts recording with music, releases the player and drops the fragment's
 * resourceLoader.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;

import com.velbeno.gifshow.util.CountDownTimer;

final class CameraFragment$20 extends CountDownTimer {
    final CameraFragment fragment;
    final MediaPlayer player;

    CameraFragment$20(CameraFragment fragment, MediaPlayer mediaPlayer) {
        // The 600 here equals the 600 ms duration of each tick's animation.
        super(3, 600);
        this.fragment = fragment;
        this.player = mediaPlayer;
    }

    @Override
    public final void onFinish() {
        this.fragment.mRecordButtonOverlay.setText("");
        this.fragment.startRecordingWithMusic();
        // The player may be null, giving a silent count-in; it is released only after recording
        // has started.
        if (this.player != null) {
            this.player.release();
        }
        this.fragment.resourceLoader = null;
    }

    @Override
    public final void onTick(int num) {
        this.fragment.mRecordButtonOverlay.setText(String.valueOf(num));
        if (this.player != null) {
            // Seek or start failures are ignored so the countdown display goes on.
            try {
                this.player.seekTo(0);
                this.player.start();
            } catch (Exception e) {
            }
        }
        // Clearing first stops any older view animation; the new set fades alpha 1 to 0 while
        // scaling both axes 1 to 2 over 600 ms.
        this.fragment.mRecordButtonOverlay.clearAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600).playTogether(new Animator[]{ObjectAnimator.ofFloat(this.fragment.mRecordButtonOverlay, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(this.fragment.mRecordButtonOverlay, "scaleX", new float[]{1.0f, 2.0f}), ObjectAnimator.ofFloat(this.fragment.mRecordButtonOverlay, "scaleY", new float[]{1.0f, 2.0f})});
        animatorSet.start();
    }
}
