package com.velbeno.gifshow.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces a horizontal list: edgeSpace before the first and after the last item, space between. */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpace;
    private final int space;

    public HorizontalSpaceDecoration(int edgeSpace, int space) {
        this.edgeSpace = edgeSpace;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        outRect.left = position == 0 ? edgeSpace : 0;
        outRect.right = position == last ? edgeSpace : space;
    }
}
