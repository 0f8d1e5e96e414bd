/*
 * Per-frame listener for collapseAppBar. It turns the animated distance, which rises from 0 to the
 * remaining collapse distance, into per-frame dy values for onNestedPreScroll.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ValueAnimator;

import com.velbeno.gifshow.widget.nestscroll.CustomAppBarBehavior;

final class VideoPickFragment$8 implements ValueAnimator.AnimatorUpdateListener {
    float lastOffset = 0;
    final VideoPickFragment fragment;
    final CustomAppBarBehavior behavior;

    VideoPickFragment$8(VideoPickFragment fragment, CustomAppBarBehavior behavior) {
        this.fragment = fragment;
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        // Frames at 0, 40.6 and 90 give dy 40, then (int)49.4 = 49; the consumed array is
        // discarded.
        behavior.onNestedPreScroll(fragment.mMainContent, fragment.mAppBarLayout, fragment.mRecyclerView, 0, (int)(value - lastOffset), new int[] {0, 0});
        lastOffset = value;
    }
}
