/*
 * Keeps the record icon blinking while AudioRecorderFragment records: each end of the fade-in
 * starts the fade-out, and each end of the fade-out starts the fade-in again only while recording
 * is still on.
 */
package com.velbeno.gifshow.fragment;

import android.view.animation.Animation;

/** Alternates AudioRecorderFragment's record icon between its fade-in and fade-out while recording. */
final class BlinkAnimationListener implements Animation.AnimationListener {
    private final AudioRecorderFragment fragment;

    BlinkAnimationListener(AudioRecorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == fragment.fadeInAnimation) {
            fragment.recordIcon.startAnimation(fragment.fadeOutAnimation);
        } else if (fragment.isRecording()) {
            fragment.recordIcon.startAnimation(fragment.fadeInAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
