package com.velbeno.gifshow.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spaces the columns of a staggered grid of spanCount columns: edgeSpacing at the outer sides,
 * spacing between columns (each column as wide as the others) and verticalSpacing under each item;
 * full-span items get only the vertical spacing.
 */
public class StaggeredSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int verticalSpacing;
    public final int edgeSpacing;
    public final int spacing;

    public StaggeredSpacingItemDecoration(int spanCount, int verticalSpacing, int edgeSpacing, int spacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                || ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            outRect.set(0, 0, 0, verticalSpacing);
            return;
        }
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Each column gives up the same total width: (2 edges + spacings between) / columns.
        int perColumn = (2 * edgeSpacing + (spanCount - 1) * spacing) / spanCount;
        int left = edgeSpacing + column * (spacing - perColumn);
        outRect.set(left, 0, perColumn - left, verticalSpacing);
    }
}
