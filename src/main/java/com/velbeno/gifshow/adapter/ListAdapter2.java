/*
 * List adapter backed by a mutable List. Its chainable add, remove and clear methods change the
 * list but never notify the view, so refreshing is left to the caller.
 */
package com.velbeno.gifshow.adapter;

import com.velbeno.gifshow.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListAdapter2<T> extends BaseListAdapter {
    public List<T> items = new ArrayList();

    @Override // com.velbeno.gifshow.widget.BaseListAdapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public T getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public ListAdapter2() {
    }

    /**
     * The given list is used directly, not copied, so later changes to it show in the adapter.
     */
    public ListAdapter2(List<T> list) {
        if (list == null) {
            throw new IllegalArgumentException("don't pass null in");
        }
        this.items = list;
    }

    public final ListAdapter2<T> add(T e) {
        this.items.add(e);
        return this;
    }

    public final ListAdapter2<T> addAll(Collection<T> collection) {
        this.items.addAll(collection);
        return this;
    }

    public final ListAdapter2<T> addFirst(T e) {
        this.items.add(0, e);
        return this;
    }

    public final ListAdapter2<T> remove(T e) {
        // Removes only the first element equal to e, and does nothing if none matches.
        this.items.remove(e);
        return this;
    }

    public final ListAdapter2<T> clear() {
        this.items.clear();
        return this;
    }
}
