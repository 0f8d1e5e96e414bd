/*
 * Animator listener that sets the given view to GONE when the animation ends. replaySlideGuide
 * uses it to take the guide container out of layout after the last fade.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class GuideHideListener extends AnimatorListenerAdapter {
    final View view;

    GuideHideListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.setVisibility(View.GONE);
    }
}
