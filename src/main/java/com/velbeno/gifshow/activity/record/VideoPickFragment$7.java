/*
 * End listener for collapseAppBar. When the behavior's offset has not reached minus the total
 * scroll range, it applies the remaining distance as one nested pre-scroll, so the bar ends fully
 * collapsed.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.util.PostingAnimatorListener;
import com.velbeno.gifshow.widget.nestscroll.CustomAppBarBehavior;

final class VideoPickFragment$7 extends PostingAnimatorListener {
    final CustomAppBarBehavior behavior;
    final VideoPickFragment fragment;

    VideoPickFragment$7(VideoPickFragment fragment, CustomAppBarBehavior behavior) {
        this.fragment = fragment;
        this.behavior = behavior;
    }

    @Override
    public final void onEnd() {
        // Example: range 800 and offset -795 after the animation give a final pre-scroll dy of
        // -795 + 800 = 5.
        if (behavior.getTopAndBottomOffset() != -fragment.mAppBarLayout.getTotalScrollRange()) {
            behavior.onNestedPreScroll(fragment.mMainContent, fragment.mAppBarLayout, fragment.mRecyclerView, 0, behavior.getTopAndBottomOffset() + fragment.mAppBarLayout.getTotalScrollRange(), new int[] {0, 0});
        }
    }
}
