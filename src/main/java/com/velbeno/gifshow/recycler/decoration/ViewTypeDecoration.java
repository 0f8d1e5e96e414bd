/*
 * Gives each list child its offsets and background drawing by view type. A SparseArray maps view
 * types to Decorators, and both the offset pass and the draw pass look up each child's holder type
 * there before passing the call on. A decorator set after layout only affects offsets from the
 * next layout pass on.
 */
package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Hands each child's offsets and drawing to the Decorator set for its view type; children of
 * other types get none.
 */
public class ViewTypeDecoration extends RecyclerView.ItemDecoration {
    /** Does nothing unless a subclass overrides it. */
    public abstract static class Decorator {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }

        public void onDraw(Canvas canvas, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }

    private final SparseArray<Decorator> decorators = new SparseArray<>();

    /**
     * Setting the same view type again replaces its decorator.
     */
    public final void setDecorator(int viewType, Decorator decorator) {
        decorators.put(viewType, decorator);
    }

    /**
     * Reads the type from the child's ViewHolder, not from the adapter position. A type with no
     * decorator yields null.
     */
    private Decorator decoratorOf(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder == null ? null : decorators.get(holder.getItemViewType());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView hands over outRect zeroed before each decoration, so skipping the call
        // leaves the child with no offset.
        Decorator decorator = decoratorOf(view, parent);
        if (decorator != null) {
            decorator.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so decorators paint behind item content. Only
        // attached children are visited.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Decorator decorator = decoratorOf(child, parent);
            if (decorator != null) {
                decorator.onDraw(canvas, child, parent, state);
            }
        }
    }
}
