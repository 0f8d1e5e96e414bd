/*
 * Reacts to the end of the ReduceAnimationView animation by setting animationEnded. If
 * ReducePhotoController$3 has already set layoutReady, it shows the positioned photo copy, hides
 * the anchor and plays the same reveal as that listener. Otherwise the reveal waits for the layout
 * listener, which checks animationEnded.
 */
package com.velbeno.gifshow.widget.reduce;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.velbeno.gifshow.widget.ReduceAnimationView;

public final class ReducePhotoController$6 implements ReduceAnimationView.Listener {
    final ReducePhotoController controller;

    public ReducePhotoController$6(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinished() {
        // Set before the check so that the layout listener can start the reveal if it runs later.
        this.controller.animationEnded = true;
        if (this.controller.layoutReady) {
            this.controller.photoView.setVisibility(View.VISIBLE);
            final View view = this.controller.anchorView;
            view.setVisibility(View.INVISIBLE);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.controller.photoView, "scaleX", new float[]{1.05f});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.controller.photoView, "scaleY", new float[]{1.05f});
            // Progress from 0 to 1 drives the animation view and the background alpha together;
            // the set's 200 ms duration replaces this 300 ms.
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{0f, 1.0f});
            alphaAnimator.setDuration(300);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (ReducePhotoController$6.this.controller.animationView != null) {
                        ReducePhotoController$6.this.controller.animationView.setProgress(((Float) animation.getAnimatedValue()).floatValue());
                    }
                    // The alpha byte is value times 102 with zero RGB, so the background darkens
                    // from clear to 102/255 black; at 0.25 it is 25, that is 0x19000000.
                    if (ReducePhotoController$6.this.controller.backgroundDrawable instanceof GradientDrawable) {
                        ((GradientDrawable) ReducePhotoController$6.this.controller.backgroundDrawable).setColor(((int) (((Float) animation.getAnimatedValue()).floatValue() * 102.0f)) << 24);
                    } else if (ReducePhotoController$6.this.controller.backgroundDrawable instanceof ColorDrawable) {
                        ((ColorDrawable) ReducePhotoController$6.this.controller.backgroundDrawable).setColor(((int) (((Float) animation.getAnimatedValue()).floatValue() * 102.0f)) << 24);
                    }
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.start();
        }
    }
}
