/*
 * Gives grid items horizontal offsets so that all columns end up equally wide while the edges and
 * the gaps between columns get their own widths. For spanCount 3, edgeSpacing 16 and spacing 8,
 * each column gives up share 16: column 0 gets left 16, right 0; column 1 gets 8 and 8; column 2
 * gets 0 and 16. That leaves 8-pixel gaps and 16-pixel edges.
 */
package com.velbeno.gifshow.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spaces the columns of a grid evenly: edgeSpacing at the outer sides, spacing between columns
 * and verticalSpacing under each item, with every column as wide as the others.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int verticalSpacing;
    public final int edgeSpacing;
    public final int spacing;

    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int edgeSpacing, int spacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Finds the item's column, and whether it spans the whole row, from whichever layout
        // manager placed it.
        SpanInfo params = spanOf(view, parent);
        // Full-width items get no side offsets, only the space underneath.
        if (params.fullSpan) {
            outRect.set(0, 0, 0, verticalSpacing);
            return;
        }
        // Each column gives up the same share of the row's total spacing.
        int share = (2 * edgeSpacing + (spanCount - 1) * spacing) / spanCount;
        // Each column to the right moves its left offset by spacing minus share, which keeps the
        // right offset of one column plus the left offset of the next equal to spacing.
        int left = edgeSpacing + params.column * (spacing - share);
        outRect.set(left, 0, share - left, verticalSpacing);
    }

    private SpanInfo spanOf(View view, RecyclerView parent) {
        SpanInfo result = new SpanInfo();
        Object lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            result.column = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
            result.fullSpan = ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan();
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            result.column = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
            // With one column, every item spans the row; the spanCount > 1 test keeps those items
            // in the normal path so they still get edge spacing.
            result.fullSpan = ((GridLayoutManager.LayoutParams) lp).getSpanSize() == spanCount && spanCount > 1;
        } else {
            // With any other manager, the column comes from the adapter position; NO_POSITION (-1)
            // is clamped to column 0 so the modulo stays non-negative.
            result.column = Math.max(0, parent.getChildAdapterPosition(view)) % spanCount;
        }
        return result;
    }

    private static final class SpanInfo {
        int column;
        boolean fullSpan;
    }
}
