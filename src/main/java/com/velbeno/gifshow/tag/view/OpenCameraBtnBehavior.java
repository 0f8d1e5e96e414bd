/*
 * Hides a view by sliding it down while the content scrolls forward, and slides it back when the
 * scroll reverses. It follows nested scrolls from the CoordinatorLayout and turns each scroll that
 * moved content into a 400 ms translationY animation, with at most one animation started at a
 * time.
 */
package com.velbeno.gifshow.tag.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class OpenCameraBtnBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Holds the last animation that was started, so a new one is held back until it ends.
     */
    ObjectAnimator animator;

    public OpenCameraBtnBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // 2 is the vertical scroll axis
        return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Only the consumed distance decides the direction. A scroll with dyConsumed of zero, such
        // as one at the end of the list, leaves the view where it is.
        if (dyConsumed > 0) {
            // The target is 400 px below the coordinator's scroll offset. With scrollY 0 the view
            // slides to translationY 400.
            animateTranslationY(child, coordinatorLayout.getScrollY() + 400);
        } else if (dyConsumed < 0) {
            animateTranslationY(child, coordinatorLayout.getScrollY());
        }
    }

    private void animateTranslationY(View child, float y) {
        // Nothing happens if the view is already at the target or an animation is running. Scroll
        // events during an animation are dropped, not queued, so a quick reverse can leave the
        // view at the old target until the next scroll.
        if (child.getTranslationY() != y && (this.animator == null || !this.animator.isRunning())) {
            this.animator = ObjectAnimator.ofFloat(child, "translationY", new float[]{child.getTranslationY(), y}).setDuration(400L);
            this.animator.start();
        }
    }
}
