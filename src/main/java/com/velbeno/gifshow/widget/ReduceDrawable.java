package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A snapshot of a feed item that fades in when the reduce panel opens; animationListener hears
 * when the fade starts and ends.
 */
public class ReduceDrawable extends BitmapDrawable {
    public Animator.AnimatorListener animationListener;

    public ReduceDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        if (animationListener != null) {
            animator.addListener(animationListener);
        }
        animator.start();
    }
}
