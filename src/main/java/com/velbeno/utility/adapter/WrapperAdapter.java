/*
 * Presents one list built from header views, then the wrapped adapter's rows, then footer views.
 * Every position method maps through inner(), which subtracts the header count and passes the
 * result to the wrapped adapter when it falls inside that adapter's rows. Any other position is
 * treated as a header or footer. Edits to the header or footer lists, and the wrapped adapter's
 * own notifications, both end in this adapter's notifications.
 */
package com.velbeno.utility.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows header views, then the wrapped adapter's items, then footer views.
 * Headers and footers can be added and removed at any time; the wrapped adapter's changes pass on.
 */
public class WrapperAdapter extends BaseAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public WrapperAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Forwarding the wrapped adapter's events keeps the list in step when only the inner data
        // changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        notifyDataSetChanged();
        return removed;
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        notifyDataSetChanged();
        return removed;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return headers.size() + adapter.getCount() + footers.size();
    }

    /** The wrapped adapter's position for a list position, or -1 for a header or footer. */
    private int inner(int position) {
        int index = position - headers.size();
        // With 2 headers and 5 rows, positions 0 and 1 give -1, positions 2 to 6 give 0 to 4, and
        // position 7 gives -1 as the first footer.
        return index >= 0 && index < adapter.getCount() ? index : -1;
    }

    @Override
    public Object getItem(int position) {
        int index = inner(position);
        return index < 0 ? null : adapter.getItem(index);
    }

    @Override
    public long getItemId(int position) {
        int index = inner(position);
        return index < 0 ? -1 : adapter.getItemId(index);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = inner(position);
        // Headers and footers take the framework's header-or-footer type instead of one of the
        // wrapped adapter's types, so getViewTypeCount needs no extra slot for them.
        return index < 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(index);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position; headers and footers
        // always answer true there.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int index = inner(position);
        return index < 0 || adapter.isEnabled(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = inner(position);
        if (index >= 0) {
            return adapter.getView(index, convertView, parent);
        }
        // Headers and footers are returned as stored and convertView is ignored. In the example
        // above, position 7 reads footers.get(7 - 2 - 5), the first footer.
        return position < headers.size() ? headers.get(position) : footers.get(position - headers.size() - adapter.getCount());
    }
}
