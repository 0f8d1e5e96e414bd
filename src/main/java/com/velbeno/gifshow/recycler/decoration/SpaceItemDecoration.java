package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space between the items of a linear list, along its orientation; with includeEdge also
 * before the first item and after the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int space;
    public boolean includeEdge;

    /** Vertical list, space between items only. */
    public SpaceItemDecoration(int space) {
        this(RecyclerView.VERTICAL, space, false);
    }

    public SpaceItemDecoration(int orientation, int space, boolean includeEdge) {
        this.orientation = orientation;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int before = position > 0 || includeEdge ? space : 0;
        int after = includeEdge && position == state.getItemCount() - 1 ? space : 0;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
