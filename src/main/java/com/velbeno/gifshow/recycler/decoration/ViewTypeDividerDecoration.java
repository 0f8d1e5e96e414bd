package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Draws a divider below each row, taken from the provider set for the row's view type; a null
 * divider, or a type with no provider, draws nothing and takes no space.
 */
public class ViewTypeDividerDecoration extends RecyclerView.ItemDecoration {
    private final SparseArray<DividerProvider> providers = new SparseArray<>();

    public interface DividerProvider {
        Drawable getDivider(RecyclerView recyclerView, int position);
    }

    public final void setDividerProvider(int viewType, DividerProvider provider) {
        providers.put(viewType, provider);
    }

    private Drawable dividerOf(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        DividerProvider provider = providers.get(parent.getAdapter().getItemViewType(position));
        return provider == null ? null : provider.getDivider(parent, position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerOf(parent, view);
        outRect.set(0, 0, 0, divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerOf(parent, child);
            if (divider != null) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + Math.max(divider.getIntrinsicHeight(), 0));
                divider.draw(canvas);
            }
        }
    }
}
