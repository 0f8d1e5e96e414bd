/*
 * Runnable that slides its view up from one view-height below into place, animating translationY
 * to 0 over 300 ms with a slight overshoot past 0.
 */
package com.velbeno.utility;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class AnimatorUtils$1 implements Runnable {
    final View view;

    public AnimatorUtils$1(View view) {
        this.view = view;
    }

    @Override
	public void run() {
        // The height is read when the runnable runs, so it must run after layout; a zero height
        // gives no movement.
        ValueAnimator anim = ValueAnimator.ofFloat(this.view.getHeight(), 0.0f);
        anim.setInterpolator(new OvershootInterpolator(1.2f));
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
			public void onAnimationUpdate(ValueAnimator animation) {
                float aValue = ((Float) animation.getAnimatedValue()).floatValue();
                AnimatorUtils$1.this.view.setTranslationY(aValue);
            }
        });
        anim.start();
    }
}
