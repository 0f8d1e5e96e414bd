/*
 * below chooses the drawable under each position, and both getItemOffsets and onDraw use it, so
 * the reserved space matches what is drawn. leftOffset shifts only the drawn line, not the
 * reserved space.
 */
package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list's separators: divider between items, lastDivider (or divider) under the last one
 * when drawLast, and divider above the first one when drawFirst; the separators start leftOffset px in.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public Drawable lastDivider;
    private final boolean drawFirst;
    private final boolean drawLast;
    private int leftOffset;

    public ListDividerDecoration() {
        // By default there is no line above the first item and one under the last.
        this(false, true);
    }

    public ListDividerDecoration(boolean drawFirst, boolean drawLast) {
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    private Drawable below(int position, int count) {
        // Every item but the last uses divider. With 5 items, positions 0 to 3 get divider, and
        // position 4 gets lastDivider, else divider, or nothing when drawLast is false.
        if (position < count - 1) {
            return divider;
        }
        return drawLast ? (lastDivider != null ? lastDivider : divider) : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Drawable bottom = position == RecyclerView.NO_POSITION ? null : below(position, state.getItemCount());
        // Only position 0 reserves top space, and only when divider is set, matching what onDraw
        // paints there.
        int top = drawFirst && position == 0 && divider != null ? divider.getIntrinsicHeight() : 0;
        outRect.set(0, top, 0, bottom != null ? bottom.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (drawFirst && position == 0 && divider != null) {
                // Drawn above the first child, in the space from getItemOffsets, inset by
                // leftOffset like the other lines.
                divider.setBounds(child.getLeft() + leftOffset, child.getTop() - divider.getIntrinsicHeight(), child.getRight(), child.getTop());
                divider.draw(canvas);
            }
            Drawable bottom = below(position, state.getItemCount());
            if (bottom != null) {
                bottom.setBounds(child.getLeft() + leftOffset, child.getBottom(), child.getRight(), child.getBottom() + bottom.getIntrinsicHeight());
                bottom.draw(canvas);
            }
        }
    }
}
