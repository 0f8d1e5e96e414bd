/*
 * The HeaderFooterAdapter's header and footer counts turn the adapter position into an index among
 * the grid cells. Cells then get left and right insets split by column, so each column keeps the
 * same width.
 */
package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;

/**
 * Even space between the cells of a grid of spanCount columns (and around it when includeEdge);
 * the header and footer views of wrappedAdapter (or of adapter, when that is a HeaderFooterAdapter)
 * get none.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    public HeaderFooterAdapter wrappedAdapter;
    public RecyclerView.Adapter adapter;
    public boolean includeEdge = true;

    public GridSpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        HeaderFooterAdapter headerFooter = wrappedAdapter != null ? wrappedAdapter
                : adapter instanceof HeaderFooterAdapter ? (HeaderFooterAdapter) adapter : null;
        int headers = headerFooter == null ? 0 : headerFooter.headerViews.size();
        int footers = headerFooter == null ? 0 : headerFooter.footerViews.size();
        int index = position - headers;
        // Headers, footers and views without a position get no space; positions from itemCount -
        // footers upward are footers.
        if (position < 0 || index < 0 || position >= parent.getAdapter().getItemCount() - footers) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The column defaults to index % spanCount, but the layout's own span index is used when
        // its params carry one.
        int column = index % spanCount;
        {
            Object params = view.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                column = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
            } else if (params instanceof GridLayoutManager.LayoutParams) {
                column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
            }
        }
        if (includeEdge) {
            // With space 12 and 3 columns, columns 0, 1 and 2 get left 12, 8, 4 and right 4, 8,
            // 12. Each inner gap then sums to 12, and the outer edges get 12.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = index < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // With space 12 and 3 columns, columns get left 0, 4, 8 and right 8, 4, 0. The outer
            // edges get nothing, and the inner gaps still sum to 12.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = index >= spanCount ? space : 0;
            outRect.bottom = 0;
        }
    }
}
