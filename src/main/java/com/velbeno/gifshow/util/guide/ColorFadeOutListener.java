/*
 * Each frame, blends the guide's hint text color between two fixed color integers, in the reverse
 * order of the fade-in listener.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.ValueAnimator;

final class ColorFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    final UserGuideAnimator guide;

    ColorFadeOutListener(UserGuideAnimator userGuideAnimator) {
        this.guide = userGuideAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // UserGuideAnimator drives this with a 0 to 1 float animator lasting 400 ms.
        this.guide.hintText.setTextColor(((Integer) this.guide.argbEvaluator.evaluate(((Float) animation.getAnimatedValue()).floatValue(), Integer.valueOf(-1), Integer.valueOf(16777215))).intValue());
    }
}
