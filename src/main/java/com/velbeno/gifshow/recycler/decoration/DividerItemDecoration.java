/*
 * horizontal and vertical choose each item's drawable, taking the provider first and the fixed
 * field otherwise. getItemOffsets reserves room from the drawables' intrinsic sizes, and onDraw
 * paints into that room beside each child. Both apply the same top, bottom and column rules, so
 * the space matches the drawing. Rows come from a GridLayoutManager's span count; any other layout
 * counts as one span.
 */
package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider under each item of a list (and, in a grid, a vertical one right of
 * each item but the last of its row). Above the first and under the last item only when
 * mDrawTopDivider / mDrawBottomDivider are set; nothing at all while showDivider is false.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /** Gives the horizontal divider under the item at position. */
    public interface DrawableProvider {
        Drawable getDrawable(RecyclerView recyclerView, int position);
    }

    public Drawable horizontalDivider;
    public Drawable verticalDivider;
    public boolean showDivider = true;
    public boolean mDrawTopDivider;
    public boolean mDrawBottomDivider = true;
    private DrawableProvider horizontalProvider;
    /**
     * When set, these replace horizontalDivider and verticalDivider per position.
     */
    private DrawableProvider verticalProvider;

    /** orientation 1 (vertical) sets the provider of the horizontal dividers, else of the vertical ones. */
    public void setDivider(int orientation, DrawableProvider provider) {
        // RecyclerView.VERTICAL is 1: a vertical list is separated by horizontal lines.
        if (orientation == RecyclerView.VERTICAL) {
            horizontalProvider = provider;
        } else {
            verticalProvider = provider;
        }
    }

    private Drawable horizontal(RecyclerView parent, int position) {
        return horizontalProvider != null ? horizontalProvider.getDrawable(parent, position) : horizontalDivider;
    }

    private Drawable vertical(RecyclerView parent, int position) {
        return verticalProvider != null ? verticalProvider.getDrawable(parent, position) : verticalDivider;
    }

    private static int spanCount(RecyclerView parent) {
        return parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
    }

    private boolean hasBottom(RecyclerView parent, int position, int count) {
        int spans = spanCount(parent);
        // Without mDrawBottomDivider, the last row gets no bottom line. With 3 spans and 7 items,
        // the row is position / 3 and the last row is 6 / 3 = 2, so position 6 gets none while
        // positions 0 to 5 do.
        return mDrawBottomDivider || position / spans < (count - 1) / spans;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Zero offsets when dividers are off or the view has no position, so no space is kept
        // where nothing is drawn.
        if (!showDivider || position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spans = spanCount(parent);
        Drawable h = horizontal(parent, position);
        Drawable v = vertical(parent, position);
        // Top space goes only to the first row (position below spans), and only with
        // mDrawTopDivider.
        int top = mDrawTopDivider && position < spans && h != null ? h.getIntrinsicHeight() : 0;
        int bottom = h != null && hasBottom(parent, position, state.getItemCount()) ? h.getIntrinsicHeight() : 0;
        // The last column, where position % spans == spans - 1, gets no right gap; in a 3-span
        // grid, positions 2, 5 and 8 skip it. A single-span list gets none.
        int right = spans > 1 && v != null && position % spans != spans - 1 ? v.getIntrinsicWidth() : 0;
        outRect.set(0, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!showDivider) {
            return;
        }
        int spans = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Drawable h = horizontal(parent, position);
            if (h != null) {
                if (mDrawTopDivider && position < spans) {
                    // Drawn into the space that getItemOffsets reserved above the child.
                    h.setBounds(child.getLeft(), child.getTop() - h.getIntrinsicHeight(), child.getRight(), child.getTop());
                    h.draw(canvas);
                }
                if (hasBottom(parent, position, state.getItemCount())) {
                    h.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + h.getIntrinsicHeight());
                    h.draw(canvas);
                }
            }
            Drawable v = vertical(parent, position);
            if (spans > 1 && v != null && position % spans != spans - 1) {
                // Fills the strip right of the child, along its full height.
                v.setBounds(child.getRight(), child.getTop(), child.getRight() + v.getIntrinsicWidth(), child.getBottom());
                v.draw(canvas);
            }
        }
    }
}
