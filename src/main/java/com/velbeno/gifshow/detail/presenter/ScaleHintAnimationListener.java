/*
 * Watches the grow-in animation that ScaleHintPresenter starts on its pulse view, and when it
 * ends, starts the endless pulse in its place. Each animation is stored in the presenter's
 * pulseAnimation field, so hidePulse can cancel whichever one is current.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;

/**
 * When the grow-in ends, starts a 1.0↔0.9 pulse on the hint view. Repeat mode 2 is
 * Animation.REVERSE, and Integer.MAX_VALUE repeats makes it effectively endless.
 */
final class ScaleHintAnimationListener implements AnimationListener {
    final ScaleHintPresenter presenter;

    ScaleHintAnimationListener(ScaleHintPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Scales around the view's centre, with pivots at 0.5 of its own width and height.
        this.presenter.pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.presenter.pulseAnimation.setDuration(800);
        this.presenter.pulseAnimation.setRepeatMode(Animation.REVERSE);
        this.presenter.pulseAnimation.setRepeatCount(Integer.MAX_VALUE);
        this.presenter.pulseAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // hidePulse detaches this listener before cancelling, so this runs only when the
                // pulse ends some other way.
                presenter.pulseAnimation = null;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
        // Starts on the same pulse view, replacing the finished grow-in.
        this.presenter.mScaleHintPulseView.startAnimation(this.presenter.pulseAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
