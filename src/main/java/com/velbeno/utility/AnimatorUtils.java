/*
 * Static helpers that build property animations on views: a slide-in from below with an overshoot,
 * elastic scale-in and scale-out bursts, a press bounce and a fade-and-grow. Two of them use a
 * one-shot pre-draw listener so they read measured sizes before the first frame. Three return the
 * already started animator, and attachToViews can tie such an animator to the views it moves.
 */
package com.velbeno.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public final class AnimatorUtils {

    /**
     * Ties the animator to the views it moves: it is cancelled when any of them leaves its window,
     * so it does not run on for a screen that is gone. Returns the animator, to start it.
     */
    public static Animator attachToViews(final Animator animator, final View... views) {
        final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                animator.cancel();
            }
        };
        for (View view : views) {
            view.addOnAttachStateChangeListener(listener);
        }
        // Cancelling also ends the animator, so a detach runs this cleanup too; it unhooks the
        // shared attach listener from every view and then removes itself.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View view : views) {
                    view.removeOnAttachStateChangeListener(listener);
                }
                animation.removeListener(this);
            }
        });
        return animator;
    }

    /**
     * The first time view is about to draw, slides it up from below and enlarges p by the
     * overshoot distance, so the overshoot peak lands at about the view's laid-out position; p
     * must already have layout params.
     */
    public static void animateHeightOnPreDraw(final View view, final View p) {
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        final float from = view.getMeasuredHeight();
                        final float to = 0.0f;

                        // This is the time fraction at which OvershootInterpolator(1.2) peaks, 1 -
                        // 2T/(3(T+1)); with T = 1.2 it is about 0.636, or about 191 ms of 300.
                        float fraction = -2.0f * 1.2f / (3.0f * (1.2f + 1.0f)) + 1.0f;

                        view.setTranslationY(from);

                        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
                        animator.setInterpolator(new OvershootInterpolator(1.2f));
                        animator.setDuration(300);
                        // Seeks to that peak to read how far the value goes past 0: with a height
                        // of 200 the value there is about -10.6, so offset is 10.
                        animator.setCurrentPlayTime((long)(300f * fraction));
                        float temp = to - (Float)animator.getAnimatedValue();
                        int offset = (int) temp;
                        // p grows in height and bottom padding by the same offset, giving room for
                        // the view to finish offset pixels lower.
                        p.getLayoutParams().height += offset;
                        p.setPadding(p.getPaddingLeft(), p.getPaddingTop(), p.getPaddingRight(),
                                p.getPaddingBottom() + offset);
                        // Rewinds the probe seek so the animation plays from its start value.
                        animator.setCurrentPlayTime(0);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float aValue = (Float)animation.getAnimatedValue();
                                // Adding offset every frame moves the whole path down: the view
                                // starts at from + offset, peaks near 0 and settles at offset.
                                view.setTranslationY(aValue + offset);
                            }
                        });
                        animator.start();

                        // The listener is one-shot, and returning false cancels this frame so the
                        // next draw already uses the new translation and p's enlarged size.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    /**
     * Scales from 0 to twice its size with the elastic curve over 900 ms while fading out in the
     * last 198 ms (702 + 198 = 900), so both parts end together.
     */
    public static Animator playScaleFadeOut(final View decoration) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorScale = ObjectAnimator.ofPropertyValuesHolder(
                decoration,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.f, 2.f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.f, 2.f)
        );
        animatorScale.setDuration(900);
        animatorScale.setInterpolator(new ElasticInterpolator());

        ObjectAnimator animatorFadeOut = ObjectAnimator.ofFloat(decoration, View.ALPHA, 1.0f, 0.0f);
        animatorFadeOut.setDuration(198);
        animatorFadeOut.setStartDelay(702);
        animatorFadeOut.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(animatorScale, animatorFadeOut);

        // The view is shown only for the run; at the end it is hidden and its alpha reset to 1, so
        // the next run starts opaque.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                decoration.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                decoration.setVisibility(View.INVISIBLE);
                decoration.setAlpha(1.0f);
            }
        });
        animatorSet.start();

        return animatorSet;
    }

    /**
     * Pops decoration in from scale 0 with the elastic curve over 900 ms, fading it in within 22
     * ms up to the alpha it had when called; when nextDecoration is given, it fades out over the
     * same 22 ms.
     */
    public static Animator playScaleInAnimation(final View decoration, final View nextDecoration, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorScale = ObjectAnimator.ofPropertyValuesHolder(
                decoration,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.f, 1.f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.f, 1.f)
        );
        animatorScale.setDuration(900);
        animatorScale.setInterpolator(new ElasticInterpolator());

        ObjectAnimator animatorFadeIn = ObjectAnimator.ofFloat(decoration, View.ALPHA, 0.0f, decoration.getAlpha());
        animatorFadeIn.setDuration(22);
        animatorFadeIn.setInterpolator(new LinearInterpolator());

        if (nextDecoration != null){
            ObjectAnimator animatorFadeOut = ObjectAnimator.ofFloat(nextDecoration, View.ALPHA, 1.0f, 0.0f);
            animatorFadeOut.setDuration(22);
            animatorFadeOut.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(animatorFadeIn, animatorScale, animatorFadeOut);
            animatorSet.start();
        } else {
            animatorSet.playTogether(animatorFadeIn, animatorScale);
            animatorSet.start();
        }

        if (listener != null){
            animatorSet.addListener(listener);
        }

        return animatorSet;
    }

    /**
     * Damped sine easing, 2^(-10t) * sin((t - p/4) * 2π/p) + 1 with p = 0.3: it gives 0 at t = 0,
     * swings past 1 (about 1.354 at t = 0.15) and decays to within about 0.001 of 1 at t = 1.
     */
    public static final class ElasticInterpolator implements Interpolator {

        private float period = 0.3f;

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }
    }

    /**
     * Shrinks the view to 90% and back over 300 ms with a strong overshoot; if it has no width
     * yet, it waits for the next pre-draw so it animates a laid-out view.
     */
    public static void playBounce(final View view) {
        // 按钮变化 缩小 还原
        float[] scales = new float[]{1.0f, 0.9f, 1.0f};

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scales),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scales)
        );
        animator.setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(2.0f));

        if (view.getMeasuredWidth() > 0) {
            animator.start();
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removes itself first so the bounce starts only once, and returns
                            // false to skip this frame.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            animator.start();
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Fades out while doubling in size over 1 s with the default interpolator.
     */
    public static Animator playFadeAndScale(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 2.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 2.0f)
        );
        animator.setDuration(1000);
        animator.start();
        return animator;
    }
}
