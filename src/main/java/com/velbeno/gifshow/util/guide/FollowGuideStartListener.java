/*
 * Start listener for the slide guide replay. When the first fade-in stage begins, it makes the
 * background view visible and shifts the left and right views 100 px right, so they match the +100
 * start point of the slide that follows.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FollowGuideStartListener extends AnimatorListenerAdapter {
    final View backgroundView;
    final View leftView;
    final View rightView;

    FollowGuideStartListener(View backgroundView, View leftView, View rightView) {
        this.backgroundView = backgroundView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.backgroundView.setVisibility(View.VISIBLE);
        this.leftView.setTranslationX(this.leftView.getTranslationX() + 100.0f);
        this.rightView.setTranslationX(this.rightView.getTranslationX() + 100.0f);
    }
}
