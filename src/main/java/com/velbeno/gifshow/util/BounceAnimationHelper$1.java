package com.velbeno.gifshow.util;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts the bounce when the view is next drawn, once: it then takes itself off the view.
 */
final class BounceAnimationHelper$1 implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final AnimatorSet animation;

    BounceAnimationHelper$1(View view, AnimatorSet animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final boolean onPreDraw() {
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.animation.start();
        return true;
    }
}
