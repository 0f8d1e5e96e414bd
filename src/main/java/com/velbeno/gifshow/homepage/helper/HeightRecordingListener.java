package com.velbeno.gifshow.homepage.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bb;
import android.view.View;

import com.velbeno.widget.RecyclerLayoutHelper;

/**
 * Records the heights of the first two visible rows into ScrollOffsetHelper.itemHeights each time
 * a is called.
 */
final class HeightRecordingListener extends bb {
    HeightRecordingListener() {}

    @Override
    public final void a(RecyclerView recyclerView) {
        if (recyclerView.getChildCount() > 0) {
            View childView = recyclerView.getChildAt(0);
            if (childView != null) {
                RecyclerLayoutHelper layoutHelper = RecyclerLayoutHelper.from(recyclerView);
                int position = layoutHelper.findFirstVisibleItemPosition();
                int count = layoutHelper.layoutManager == null ? 0 : layoutHelper.layoutManager.getChildCount();
                int childHeight = childView.getHeight();
                ScrollOffsetHelper.itemHeights.put(position, childHeight);
                // A null layout manager counts as zero children, so only the first row's height is
                // recorded in that case.
                if (count > 1) {
                    ScrollOffsetHelper.itemHeights.put(position + 1, recyclerView.getChildAt(1).getHeight());
                }
            }
        }
    }
}
