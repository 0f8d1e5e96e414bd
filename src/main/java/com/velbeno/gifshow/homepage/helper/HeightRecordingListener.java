/*
 * Scroll listener that fills a position-to-height table held in the static itemHeights on
 * ScrollOffsetHelper, so every instance writes into the same map.
 */
package com.velbeno.gifshow.homepage.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.widget.RecyclerViewPositionHelper;

/**
 * Records the heights of the first two visible rows into ScrollOffsetHelper.itemHeights each time
 * the list scrolls.
 */
final class HeightRecordingListener extends RecyclerView.OnScrollListener {
    HeightRecordingListener() {}

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getChildCount() > 0) {
            View childView = recyclerView.getChildAt(0);
            if (childView != null) {
                RecyclerViewPositionHelper layoutHelper = RecyclerViewPositionHelper.create(recyclerView);
                int position = layoutHelper.findFirstVisibleItemPosition();
                // When no layout manager is attached, count is taken as 0 and only the first row's
                // height is recorded.
                int count = layoutHelper.layoutManager == null ? 0 : layoutHelper.layoutManager.getChildCount();
                int childHeight = childView.getHeight();
                ScrollOffsetHelper.itemHeights.put(position, childHeight);
                if (count > 1) {
                    // The second child is taken to be at the next adapter position; for example,
                    // first visible position 7 stores heights under keys 7 and 8.
                    ScrollOffsetHelper.itemHeights.put(position + 1, recyclerView.getChildAt(1).getHeight());
                }
            }
        }
    }
}
