package com.velbeno.gifshow.activity.preview;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.velbeno.gifshow.fragment.ClipFragment;

/**
 * Moves the clip panel's progress mark from the start to the end of the chosen clip range while
 * its sound plays (PreviewActivity starts, pauses and stops it from the sound's listener).
 */
final class ClipAnimator {
    final PreviewActivity activity;
    final ClipFragment clipFragment;
    final ProgressAnimator animator = new ProgressAnimator();

    ClipAnimator(PreviewActivity activity, ClipFragment clipFragment) {
        this.activity = activity;
        this.clipFragment = clipFragment;
    }

    final class ProgressAnimator {
        private final ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);

        ProgressAnimator() {
            progress.setInterpolator(new LinearInterpolator());
            progress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    clipFragment.setProgress((Float) animation.getAnimatedValue());
                }
            });
        }

        void setDuration(long ms) {
            progress.setDuration(Math.max(0, ms));
        }

        /** Starts from the beginning, or goes on where a pause left it. */
        void start() {
            if (progress.isPaused()) {
                progress.resume();
            } else {
                progress.start();
            }
        }

        void pause() {
            progress.pause();
        }

        void stop() {
            progress.cancel();
        }
    }
}
