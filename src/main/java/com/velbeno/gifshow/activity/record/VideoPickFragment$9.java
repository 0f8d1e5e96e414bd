/*
 * End listener for expandAppBar. Afterwards it disables scrolling on the behavior and moves the
 * grid to the selected item through the non-instant path of scrollToSelected.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.util.PostingAnimatorListener;
import com.velbeno.gifshow.widget.nestscroll.CustomAppBarBehavior;

final class VideoPickFragment$9 extends PostingAnimatorListener {
    final CustomAppBarBehavior behavior;
    final VideoPickFragment fragment;

    VideoPickFragment$9(VideoPickFragment fragment, CustomAppBarBehavior behavior) {
        this.fragment = fragment;
        this.behavior = behavior;
    }

    @Override
    public final void onEnd() {
        if (behavior.getTopAndBottomOffset() != 0) {
            // When the bar has not returned to offset 0, it scrolls by twice the current offset;
            // an offset of -3 gives dy -6.
            behavior.onNestedScroll(fragment.mMainContent, fragment.mAppBarLayout, fragment.mRecyclerView, 0, 0, 0, behavior.getTopAndBottomOffset() * 2);
        }
        behavior.setScrollEnabled(false);
        fragment.scrollToSelected(false);
    }
}
