/*
 * Builds a 300 ms animator set that scales a view 1.0 to 0.9 to 1.0 on both axes together, with
 * overshoot tension 2. It hands the view and set to a pre-draw listener and returns the set
 * without starting it.
 */
package com.velbeno.gifshow.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class BounceAnimationHelper {
    public static AnimatorSet createBounceAnimator(View view) {
        float[] scales = new float[]{1.0f, 0.9f, 1.0f};
        view.clearAnimation();
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales), ObjectAnimator.ofFloat(view, "scaleY", scales));
        animation.setInterpolator(new OvershootInterpolator(2.0f));
        animation.setDuration(300);
        view.getViewTreeObserver().addOnPreDrawListener(new BounceAnimationHelper$1(view, animation));
        return animation;
    }
}
