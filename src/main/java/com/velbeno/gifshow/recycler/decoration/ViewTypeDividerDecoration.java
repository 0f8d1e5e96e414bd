/*
 * Reserves space for and draws per-view-type dividers under list rows. Each child's type selects a
 * DividerProvider, and the provider picks a Drawable for that child's adapter position. Both
 * passes run the same lookup, so the gap left in getItemOffsets and the band painted in onDraw
 * match only if the provider returns the same drawable for a position each time it is asked.
 */
package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Below each child whose view type has a DividerProvider, leaves room for and draws the divider
 * the provider gives for its adapter position; a null divider draws nothing.
 */
public class ViewTypeDividerDecoration extends RecyclerView.ItemDecoration {
    public interface DividerProvider {
        Drawable getDivider(RecyclerView recyclerView, int position);
    }

    private final SparseArray<DividerProvider> providers = new SparseArray<>();

    public final void setDividerProvider(int viewType, DividerProvider provider) {
        providers.put(viewType, provider);
    }

    /**
     * A child without an adapter position, for example while it is being removed, gets no divider,
     * and the provider is not asked about it.
     */
    private Drawable dividerOf(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        DividerProvider provider = providers.get(parent.getChildViewHolder(view).getItemViewType());
        return provider == null ? null : provider.getDivider(parent, position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerOf(view, parent);
        // Only the bottom inset is set. For example, a divider with intrinsic height 2 pushes the
        // next row down by 2 px.
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the list's padded width, not the child's width, so horizontal item margins
        // do not shorten them.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerOf(child, parent);
            if (divider != null) {
                // Starts below the child's bottom margin, which is where the space reserved by
                // getItemOffsets begins.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
                divider.draw(canvas);
            }
        }
    }
}
