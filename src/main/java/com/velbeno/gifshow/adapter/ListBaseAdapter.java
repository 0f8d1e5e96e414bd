package com.velbeno.gifshow.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items it holds; subclasses make the views.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected final List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items; a null list leaves the adapter empty. The caller refreshes the view. */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addAll(Collection<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clear() {
        clearItems();
    }
}
