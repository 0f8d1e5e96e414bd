/*
 * Listener for the first stage of the profile slide guide. At start it shows the container and
 * left view, hides the right view and shifts the left view 100 px right. At end it shows the right
 * view again.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ProfileGuideStartListener extends AnimatorListenerAdapter {
    final View container;
    final View leftView;
    final View rightView;

    ProfileGuideStartListener(View container, View leftView, View rightView) {
        this.container = container;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.container.setVisibility(View.VISIBLE);
        this.leftView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right view's layout space until stage 2 scales it in.
        this.rightView.setVisibility(View.INVISIBLE);
        this.leftView.setTranslationX(this.leftView.getTranslationX() + 100.0f);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.rightView.setVisibility(View.VISIBLE);
    }
}
