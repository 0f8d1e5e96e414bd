/*
 * Places and reveals the copy of the picked photo over two layout passes. While photoView is GONE,
 * the listener copies the anchor's left, top, width and height into photoView's margin params and
 * makes it INVISIBLE. On the next pass it sees INVISIBLE, unregisters itself and sets layoutReady.
 * The reveal starts here only if ReducePhotoController$6 has already set animationEnded; otherwise
 * that listener starts it, so whichever of the two finishes second runs the reveal.
 */
package com.velbeno.gifshow.widget.reduce;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class ReducePhotoController$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ReducePhotoController controller;

    public ReducePhotoController$3(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // Second pass: the layout requested below has already placed photoView over the anchor.
        if (this.controller.photoView.getVisibility() == View.INVISIBLE) {
            this.controller.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.controller.layoutReady = true;
            if (this.controller.animationEnded) {
                this.controller.photoView.setVisibility(View.VISIBLE);
                final View view = this.controller.anchorView;
                // Hiding the anchor leaves only the overlaid copy visible.
                view.setVisibility(View.INVISIBLE);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.controller.photoView, "scaleX", new float[]{1.05f});
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.controller.photoView, "scaleY", new float[]{1.05f});
                // One 0-to-1 value drives both the animation view's progress and the dim
                // background.
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{0f, 1.0f});
                alphaAnimator.setDuration(300);
                alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (ReducePhotoController$3.this.controller.animationView != null) {
                            ReducePhotoController$3.this.controller.animationView.setProgress(((Float) animation.getAnimatedValue()).floatValue());
                        }
                        // The value times 102 goes into the alpha byte with zero RGB, giving black
                        // up to 102/255 alpha; for example 0.5 gives 51, that is 0x33000000.
                        if (ReducePhotoController$3.this.controller.backgroundDrawable instanceof GradientDrawable) {
                            ((GradientDrawable) ReducePhotoController$3.this.controller.backgroundDrawable).setColor(((int) (((Float) animation.getAnimatedValue()).floatValue() * 102.0f)) << 24);
                        } else if (ReducePhotoController$3.this.controller.backgroundDrawable instanceof ColorDrawable) {
                            ((ColorDrawable) ReducePhotoController$3.this.controller.backgroundDrawable).setColor(((int) (((Float) animation.getAnimatedValue()).floatValue() * 102.0f)) << 24);
                        }
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                // The set's 200 ms replaces each child's duration, including the 300 ms given
                // above.
                animatorSet.setDuration(200);
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                animatorSet.start();
            }
        } else if (this.controller.photoView.getVisibility() == View.GONE) {
            // The cast requires photoView's parent to use margin-capable layout params; the
            // anchor's left and top are used as they are, relative to the anchor's own parent.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.controller.photoView.getLayoutParams();
            params.leftMargin = this.controller.anchorView.getLeft();
            params.topMargin = this.controller.anchorView.getTop();
            params.width = this.controller.anchorView.getWidth();
            params.height = this.controller.anchorView.getHeight();
            this.controller.photoView.setVisibility(View.INVISIBLE);
            this.controller.photoView.requestLayout();
        }
    }
}
