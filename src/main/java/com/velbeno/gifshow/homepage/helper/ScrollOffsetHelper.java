/*
 * Estimates how far a two-column recycler list has scrolled. The shared scroll listener caches the
 * heights of the first two visible items by adapter position. getScrollOffset adds the cached
 * heights one row at a time above the first visible item to that item's hidden top part. Heights
 * are only known for rows that were once first on screen, so unseen rows add nothing.
 */
package com.velbeno.gifshow.homepage.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.widget.RecyclerViewPositionHelper;

import java.util.HashMap;
import java.util.Map;

public final class ScrollOffsetHelper {
    /**
     * Static and keyed only by position, so every list using this listener writes into, and
     * overwrites, the same map.
     */
    static final Map<Integer, Integer> itemHeights = new HashMap<>();
    public static final RecyclerView.OnScrollListener scrollListener = new ScrollHeightListener();

    private static final class ScrollHeightListener extends RecyclerView.OnScrollListener {
        ScrollHeightListener() {
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Records child 0 as the first visible position and child 1 as the next one, if there
            // is one.
            if (recyclerView.getChildCount() > 0 && recyclerView.getChildAt(0) != null) {
                RecyclerViewPositionHelper positionHelper = RecyclerViewPositionHelper.create(recyclerView);
                int firstPosition = positionHelper.findFirstVisibleItemPosition();
                int childCount = positionHelper.layoutManager == null ? 0 : positionHelper.layoutManager.getChildCount();
                ScrollOffsetHelper.itemHeights.put(firstPosition, recyclerView.getChildAt(0).getHeight());
                if (childCount > 1) {
                    ScrollOffsetHelper.itemHeights.put(firstPosition + 1, recyclerView.getChildAt(1).getHeight());
                }
            }
        }
    }

    public static int getScrollOffset(BaseRecyclerFragment baseRecyclerFragment) {
        int nextTop;
        int scrollOffset = 0;
        // Returns 0 for a null fragment, a null recycler view or no children.
        if (!(baseRecyclerFragment == null || baseRecyclerFragment.recyclerView == null)) {
            RecyclerView recyclerView = baseRecyclerFragment.recyclerView;
            View childAt = recyclerView.getChildAt(0);
            if (childAt != null) {
                RecyclerViewPositionHelper positionHelper = RecyclerViewPositionHelper.create(recyclerView);
                // Starts from how far the first visible child sits above the top, for example a
                // top of -30 gives 30.
                int top = -childAt.getTop();
                // Items sit two per row, so add the cached height of every row above the first visible one
                for (int position = positionHelper.findFirstVisibleItemPosition() - 2; position >= 0; position -= 2) {
                    if (itemHeights.get(Integer.valueOf(position)) != null) {
                        nextTop = itemHeights.get(Integer.valueOf(position)).intValue() + top;
                    } else {
                        nextTop = top;
                    }
                    top = nextTop;
                }
                scrollOffset = top;
            }
        }
        return scrollOffset;
    }
}
