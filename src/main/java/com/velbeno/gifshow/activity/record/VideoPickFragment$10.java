/*
 * Per-frame listener for expandAppBar's animation. It turns the animator's rising absolute value
 * into per-frame deltas and feeds them to the app bar behavior as nested scroll, so the bar moves
 * by the animated distance in total.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ValueAnimator;

import com.velbeno.gifshow.widget.nestscroll.CustomAppBarBehavior;

final class VideoPickFragment$10 implements ValueAnimator.AnimatorUpdateListener {
    float lastOffset = 0;
    final VideoPickFragment fragment;
    final CustomAppBarBehavior behavior;

    VideoPickFragment$10(VideoPickFragment fragment, CustomAppBarBehavior behavior) {
        this.fragment = fragment;
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // lastOffset - offset is negative while the value grows: frames at 0, 12.5 and 30 give dy
        // -12, then (int)(-17.5) = -17; whatever offset remains is handled by VideoPickFragment$9
        // at the end.
        float offset = (Float) animation.getAnimatedValue();
        behavior.onNestedScroll(fragment.mMainContent, fragment.mAppBarLayout, fragment.mRecyclerView, 0, 0, 0, (int)(lastOffset - offset));
        lastOffset = offset;
    }
}
