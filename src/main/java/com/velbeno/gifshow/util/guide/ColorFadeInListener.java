/*
 * On each animator frame, blends the guide's hint text color from the first fixed color integer to
 * the second.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.ValueAnimator;

final class ColorFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final UserGuideAnimator guide;

    ColorFadeInListener(UserGuideAnimator userGuideAnimator) {
        this.guide = userGuideAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to Float, so only an ofFloat animator fits this listener.
        this.guide.hintText.setTextColor(((Integer) this.guide.argbEvaluator.evaluate(((Float) animation.getAnimatedValue()).floatValue(), Integer.valueOf(16777215), Integer.valueOf(-1))).intValue());
    }
}
