package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.velbeno.gifshow.adapter.MoveCallback;

/**
 * Touch rules of the picker's horizontal strip of checked photos: a long press drags a photo left
 * or right to reorder, a swipe up or down removes it. Both are handed to the MoveCallback; a photo
 * it keeps (the last one) is bound again so it comes back into place.
 */
final class PhotoDragCallback extends ItemTouchHelper.Callback {
    final PhotoPickFragment fragment;
    final MoveCallback callback;

    PhotoDragCallback(PhotoPickFragment fragment, MoveCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        boolean moved = callback.onMove(fromPosition, toPosition);
        if (moved) {
            fragment.checkedAdapter.notifyItemMoved(fromPosition, toPosition);
        }
        return moved;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        int count = fragment.checkedAdapter.getItemCount();
        callback.onDismiss(position);
        if (fragment.checkedAdapter.getItemCount() == count) {
            fragment.checkedAdapter.notifyItemChanged(position);
        }
    }
}
