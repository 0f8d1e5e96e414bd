package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A vertical list whose separators depend on the kind of item: the provider set for an item's
 * view type gives the divider under it (null for none). The last item gets one only when
 * drawLast; the first also gets its divider above it when drawFirst.
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {
    /** Gives the divider under the item at position, or null for none. */
    public interface DividerProvider {
        Drawable getDivider(RecyclerView recyclerView, int position);
    }

    private final SparseArray<DividerProvider> providers = new SparseArray<>();
    private final boolean drawFirst;
    private final boolean drawLast;

    public SectionDividerDecoration(boolean drawFirst, boolean drawLast) {
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    public void setDividerProvider(int viewType, DividerProvider provider) {
        providers.put(viewType, provider);
    }

    private Drawable divider(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return null;
        }
        DividerProvider provider = providers.get(parent.getAdapter().getItemViewType(position));
        return provider != null ? provider.getDivider(parent, position) : null;
    }

    private Drawable below(RecyclerView parent, int position, int count) {
        return position < count - 1 || drawLast ? divider(parent, position) : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Drawable bottom = below(parent, position, state.getItemCount());
        Drawable top = drawFirst && position == 0 ? divider(parent, position) : null;
        outRect.set(0, top != null ? top.getIntrinsicHeight() : 0, 0, bottom != null ? bottom.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            Drawable top = drawFirst && position == 0 ? divider(parent, position) : null;
            if (top != null) {
                top.setBounds(child.getLeft(), child.getTop() - top.getIntrinsicHeight(), child.getRight(), child.getTop());
                top.draw(canvas);
            }
            Drawable bottom = below(parent, position, state.getItemCount());
            if (bottom != null) {
                bottom.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + bottom.getIntrinsicHeight());
                bottom.draw(canvas);
            }
        }
    }
}
