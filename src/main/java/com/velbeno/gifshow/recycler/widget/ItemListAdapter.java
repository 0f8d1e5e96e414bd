/*
 * Keeps the adapter's items in a list and pairs each list change with the matching RecyclerView
 * notification. Subclasses only create and bind view holders. Item ids are positions, so they
 * change whenever items shift.
 */
package com.velbeno.gifshow.recycler.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final List<T> items = new ArrayList<>();

    /**
     * Copies the contents, not the list itself. No notification is sent here. A null list throws
     * IllegalArgumentException.
     */
    public final void setItems(List<T> newItems) {
        if (newItems == null) {
            throw new IllegalArgumentException("can not set null list");
        }
        this.items.clear();
        this.items.addAll(newItems);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    public T getItem(int position) {
        // Returns null for a position out of range as well as for a stored null.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    public final int indexOf(T o) {
        return this.items.indexOf(o);
    }

    public ItemListAdapter<T, VH> addItem(T o) {
        this.items.add(o);
        if (this.items.size() > 0) {
            // After adding to 3 items, position 3 is reported as inserted.
            notifyItemInserted(this.items.size() - 1);
        }
        return this;
    }

    public ItemListAdapter<T, VH> insertItem(int index, T o) {
        // An index outside 0 to size throws before any notification.
        this.items.add(index, o);
        notifyItemInserted(index);
        return this;
    }

    public ItemListAdapter<T, VH> removeItemAt(int index) {
        this.items.remove(index);
        // Removing index 0 refreshes everything; any other index sends one removal. A bad index
        // throws from remove first.
        if (index == 0) {
            notifyDataSetChanged();
        } else if (index > 0) {
            notifyItemRemoved(index);
        }
        return this;
    }

    public ItemListAdapter<T, VH> removeItem(T o) {
        // The index is read before removal. When the item is absent it is -1 and nothing is
        // notified. Only the first equal element is removed.
        int item = this.items.indexOf(o);
        this.items.remove(o);
        if (item == 0) {
            notifyDataSetChanged();
        } else if (item > 0) {
            notifyItemRemoved(item);
        }
        return this;
    }

    public ItemListAdapter<T, VH> addItems(Collection<T> itemsToBeAdded) {
        // With 3 items and 2 added, notifyItemRangeInserted receives (3, 2); with an empty list it
        // receives (0, 2).
        int itemIndex = this.items.size();
        this.items.addAll(itemsToBeAdded);
        if (itemIndex >= 0) {
            notifyItemRangeInserted(itemIndex, itemsToBeAdded.size());
        }
        return this;
    }

    public final ItemListAdapter<T, VH> clear() {
        // The count is taken before clearing, so 5 items report a removal of (0, 5). An empty list
        // reports (0, 0).
        int removedCount = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, removedCount);
        return this;
    }
}
