/*
 * Grid adapter subclass that sets each cell's bottom padding after the normal binding. The padding
 * is non-zero only for a last-row cell, and only when the grid has been measured and its rows are
 * taller in total than the space left below the app bar.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velbeno.gifshow.adapter.ItemClickListener;

final class VideoPickFragment$16 extends PhotoGridAdapter {
    final VideoPickFragment fragment;

    VideoPickFragment$16(VideoPickFragment fragment, Context context, RecyclerView recyclerView, int itemSize,
            ItemClickListener listener) {
        super(context, recyclerView, itemSize, listener);
        this.fragment = fragment;
    }

    @Override
    public final void onBindViewHolder(PhotoGridItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Pad the last row so the grid can scroll far enough to collapse the app bar
        int maxLastRowSize = fragment.mMainContent.getHeight() - fragment.mAppBarLayout.getHeight();
        // Example: main content 1800 and app bar 1200 give maxLastRowSize 600; a 1080-wide grid
        // makes rows 270 tall, so 3 rows (810) exceed 600 and a last-row cell gets the grid height
        // minus 600 plus the behavior's current offset.
        if (fragment.isLastRow(position) && fragment.mRecyclerView.getHeight() > 0
                && fragment.getRowCount() * (fragment.mRecyclerView.getWidth() / 4) > maxLastRowSize) {
            holder.itemView.setPadding(0, 0, 0, fragment.mRecyclerView.getHeight() - maxLastRowSize
                    + (fragment.getAppBarBehavior() != null ? fragment.getAppBarBehavior().getTopAndBottomOffset() : 0));
        } else {
            // Zero is set explicitly because a recycled holder may still carry padding from an
            // earlier last-row position.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }
}
