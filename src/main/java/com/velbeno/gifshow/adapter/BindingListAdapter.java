/*
 * A list adapter holding its items in an ArrayList that is guarded by synchronizing on the list
 * itself. When useKeys is set, keyOf values in itemKeys drop duplicate items on insert. getView
 * skips rebinding when a recycled view is already tagged with the same item. It then reports the
 * edge item (the last one, or the first when bottomFirst is set) once per change through
 * onEdgeReached, and calls onViewBound on every call. lastPosition remembers the reported edge;
 * single inserts and removals shift it, and bulk changes reset it.
 */
package com.velbeno.gifshow.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.BaseListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BindingListAdapter<T> extends BaseListAdapter {
    public final List<T> items;
    /**
     * Holds keyOf(item) for each stored item only when useKeys is set; otherwise it stays empty.
     */
    protected Set<Object> itemKeys;
    private boolean useKeys;
    private BindCallbacks callbacks;
    /**
     * Index of the edge item already reported, or -1 for none. An insert while it is set moves it
     * up by one (9 becomes 10), and any successful removal moves it down by one.
     */
    public int lastPosition;
    /**
     * When true, index 0 counts as the edge instead of the last index.
     */
    public boolean bottomFirst = false;

    public BindingListAdapter(boolean useKeys) {
        this.items = new ArrayList<>(32);
        this.itemKeys = new HashSet<>();
        this.lastPosition = -1;
        this.useKeys = useKeys;
    }

    public BindingListAdapter() {
        this(false);
    }

    /**
     * The default key is the item itself, so duplicates are judged by equals and hashCode.
     */
    public Object keyOf(T t) {
        return t;
    }

    public final void removeItem(T item) {
        if (item != null) {
            synchronized (this.items) {
                // List.remove(Object) removes only the first equal element.
                if (this.items.remove(item) && this.lastPosition >= 0) {
                    this.lastPosition--;
                }
                if (useKeys) {
                    itemKeys.remove(keyOf(item));
                }
            }
        }
    }

    public final void insertItem(int index, T item) {
        if (item != null) {
            synchronized (this.items) {
                // An item whose key is already present is dropped silently, and lastPosition stays
                // unchanged.
                if (this.useKeys) {
                    Object itemKey = keyOf(item);
                    if (!this.itemKeys.contains(itemKey)) {
                        this.items.add(index, item);
                        if (this.lastPosition >= 0) {
                            this.lastPosition++;
                        }
                        this.itemKeys.add(itemKey);
                    }
                } else {
                    this.items.add(index, item);
                    if (this.lastPosition >= 0) {
                        lastPosition++;
                    }
                }
            }
        }
    }

    public final void addItems(Collection<T> newItems) {
        // A null or empty collection is a no-op that keeps lastPosition.
        if (newItems != null && newItems.size() > 0) {
            synchronized (this.items) {
                if (this.useKeys) {
                    for (T item : newItems) {
                        Object itemKey = keyOf(item);
                        if (!this.itemKeys.contains(itemKey)) {
                            this.items.add(item);
                            this.itemKeys.add(itemKey);
                        }
                    }
                } else {
                    this.items.addAll(newItems);
                }
                // Resetting lets the edge fire again; for example, after a page is appended, the
                // new last item reports once.
                lastPosition = -1;
            }
        }
    }

    public final void insertItems(int index, Collection<T> newItems) {
        // position advances only for items actually inserted, so order is kept: inserting [a, b,
        // c] at 2 with b a duplicate puts a at 2 and c at 3.
        int position = index;
        if (newItems != null && newItems.size() > 0) {
            synchronized (this.items) {
                if (this.useKeys) {
                    for (T item : newItems) {
                        Object itemKey = keyOf(item);
                        if (!this.itemKeys.contains(itemKey)) {
                            this.items.add(position, item);
                            this.itemKeys.add(itemKey);
                            position++;
                        }
                    }
                } else {
                    for (T item : newItems) {
                        this.items.add(position, item);
                        position++;
                    }
                }
                this.lastPosition = -1;
            }
        }
    }

    /**
     * Same as clearItems but without notifyDataSetChanged, so the caller must notify later.
     */
    public final void clearSilently() {
        synchronized (this.items) {
            this.items.clear();
            this.lastPosition = -1;
            if (this.useKeys) {
                this.itemKeys.clear();
            }
        }
    }

    public final void clearItems() {
        synchronized (this.items) {
            this.items.clear();
            this.lastPosition = -1;
            if (this.useKeys) {
                this.itemKeys.clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(final int index, View convertView, ViewGroup parent) {
        final T item = getItem(index);
        boolean bind = true;
        // skip rebinding when the recycled view already shows this item
        if (convertView != null && item != null) {
            Object tag = convertView.getTag(R.id.f);
            // The tag is a WeakReference, so views do not keep items reachable through it.
            if (tag instanceof WeakReference && item == ((WeakReference<?>) tag).get()) {
                bind = false;
            }
        }
        convertView = createView(index, bind, convertView, parent);
        if (convertView == null) {
            // A null view is logged with a NullPointerException and returned as null.
            StatLogger.logError("getpageview", new NullPointerException());
        } else {
            convertView.setTag(R.id.f, item == null ? null : new WeakReference<T>(item));
        }
        final boolean atEdge;
        synchronized (this.items) {
            int actualEdge;
            if (this.bottomFirst) {
                actualEdge = 0;
            } else {
                actualEdge = this.items.size() - 1;
            }
            // With 10 items and bottomFirst false, the edge is 9: the first getView(9) sets
            // lastPosition to 9 and reports; later calls for 9 do not report until lastPosition
            // changes.
            if (this.items.size() <= 0 || index != actualEdge || index == this.lastPosition) {
                atEdge = false;
            } else {
                this.lastPosition = index;
                atEdge = true;
            }
        }
        // The callbacks run outside the lock.
        if (this.callbacks != null) {
            if (atEdge) {
                callbacks.onEdgeReached();
            }
            callbacks.onViewBound();
        }
        return convertView;
    }

    public abstract View createView(int index, boolean bind, View view, ViewGroup viewGroup);

    /**
     * The size is read without the lock.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        T item = null;
        synchronized (this.items) {
            // Positions at or past the end return null instead of throwing; a negative position
            // still throws from ArrayList.get.
            if (position < this.items.size()) {
                item = this.items.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
