/*
 * Shows an adapter's views side by side in one LinearLayout inside a horizontal scroll view, and
 * rebuilds that row when the adapter is swapped or reports a change. setAdapter moves the data
 * observer to the new adapter and calls fill; the observer calls fill too.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views, rebuilt when its data changes. Taps reach
 * the item click listener with the item's position (the AdapterView argument is null).
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's only child; its children are the adapter's views in position order.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unregistering from the old adapter first stops it from refilling this row later; a null
     * adapter leaves fill with count 0, which empties the row.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child already at index i is passed as the view to reuse; past the last child
            // there is none, so null asks the adapter for a new view.
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            // A different view replaces the old one at the same index, so the order is kept: with
            // three children and a new view for 1, child 1 is removed and the new one goes in at
            // 1.
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
            // The listener is set again on every fill because a reused view still holds its old
            // position; it reads the listener field only on a tap.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // Drops the children left over from a larger data set, from the end: 5 children and a
        // count of 3 removes two.
        while (row.getChildCount() > count) {
            row.removeViewAt(count);
        }
    }
}
