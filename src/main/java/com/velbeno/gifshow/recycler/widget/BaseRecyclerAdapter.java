package com.velbeno.gifshow.recycler.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over its own list of items. Changing the list does not notify the
 * RecyclerView: callers call notifyDataSetChanged (or the like) when they are done.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final List<T> items = new ArrayList<>();

    /**
     * Replaces the items with a copy of the list; null leaves the adapter empty.
     */
    public void setList(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public BaseRecyclerAdapter<T, VH> add(T item) {
        items.add(item);
        return this;
    }

    public BaseRecyclerAdapter<T, VH> add(int index, T item) {
        items.add(index, item);
        return this;
    }

    public BaseRecyclerAdapter<T, VH> addAll(Collection<T> collection) {
        items.addAll(collection);
        return this;
    }

    public BaseRecyclerAdapter<T, VH> remove(T item) {
        items.remove(item);
        return this;
    }

    public BaseRecyclerAdapter<T, VH> removeItemAt(int index) {
        items.remove(index);
        return this;
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * The item at the position, or null out of range.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
