package com.velbeno.gifshow.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Hands the item offsets of each row to the decorator set for that row's view type; rows of
 * other types get none.
 */
public class ViewTypeDecoration extends RecyclerView.ItemDecoration {
    private final SparseArray<Decorator> decorators = new SparseArray<>();

    public interface Decorator {
        default void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }

    public final void setDecorator(int viewType, Decorator decorator) {
        decorators.put(viewType, decorator);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Decorator decorator = position == RecyclerView.NO_POSITION ? null
                : decorators.get(parent.getAdapter().getItemViewType(position));
        if (decorator != null) {
            decorator.getItemOffsets(outRect, view, parent, state);
        }
    }
}
