package com.velbeno.utility;

import android.animation.Animator;
import android.view.View;

/**
 * Ties an animator to the views it animates: when one of them leaves the window, the animator is
 * cancelled, so it does not keep running on a view that is gone.
 */
public class AnimationHelper {
    public static <T extends Animator> T prepare(final T animator, View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    animator.cancel();
                }
            });
        }
        return animator;
    }

    public static <T extends Animator> T bindToView(T animator, View view) {
        return prepare(animator, view);
    }

    /**
     * Sets the view as the animator's target and binds the animator to it.
     */
    public static <T extends Animator> T withTarget(T animator, View view) {
        animator.setTarget(view);
        return prepare(animator, view);
    }
}
