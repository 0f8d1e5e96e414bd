/*
 * Keeps a list view's items in an ArrayList. setItems, addFirst and remove refresh the view and
 * then hand the listener the live list. itemIds are positions, so an id follows a row's place in
 * the list, not the item in it.
 */
package com.velbeno.gifshow.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list view's items, with a listener told whenever they change. */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * This list is public, and changing it directly bypasses both the refresh and the listener.
     */
    public final List<T> items = new ArrayList<>();
    public OnItemsChangedListener<T> itemsChangedListener;

    public interface OnItemsChangedListener<T> {
        void onItemsChanged(Collection<T> items);
    }

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(Collection<T> newItems) {
        items.clear();
        // A null collection leaves the adapter empty, and the listener is still told.
        if (newItems != null) {
            items.addAll(newItems);
        }
        itemsChanged();
    }

    public void addFirst(T item) {
        items.add(0, item);
        itemsChanged();
    }

    public void remove(T item) {
        // List.remove takes out only the first item equal to the given one, and nothing is told
        // when no item matches.
        if (items.remove(item)) {
            itemsChanged();
        }
    }

    private void itemsChanged() {
        notifyDataSetChanged();
        if (itemsChangedListener != null) {
            // The listener gets the adapter's own list, not a copy, so it sees later changes too.
            itemsChangedListener.onItemsChanged(items);
        }
    }
}
