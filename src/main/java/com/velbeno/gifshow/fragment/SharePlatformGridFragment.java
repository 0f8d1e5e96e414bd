/*
 * Shows share platforms as a four-column grid built in code, with no layout file. The adapter
 * turns each item into a centred TextView with its icon above its label, and the grid's click
 * handler forwards taps. The adapter reads the fragment's own item list on every call, so setItems
 * fills what the grid shows.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velbeno.gifshow.account.SharePlatformGridItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the share sheet: the platforms as a grid of icons with their names; a tap on an
 * enabled one goes to onItemClickListener with the item and its place on the page.
 */
public class SharePlatformGridFragment extends Fragment {
    public interface OnItemClickListener {
        void onItemClick(SharePlatformGridItem item, int idx);
    }

    private static final int COLUMNS = 4;
    public OnItemClickListener onItemClickListener;
    private final List<SharePlatformGridItem> items = new ArrayList<>();

    /**
     * Copies the caller's list rather than keeping it, so later changes to that list don't reach
     * the grid; a null list throws on addAll.
     */
    public void setItems(List<SharePlatformGridItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view only when it is a TextView, which every view this adapter
                // makes is.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                SharePlatformGridItem item = items.get(position);
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 24, 0, 24);
                view.setText(item.mText);
                // The icon resource goes in the top slot, so it sits above the label.
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.mIconId, 0, 0);
                view.setEnabled(item.mEnable);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharePlatformGridItem item = items.get(position);
                // setEnabled on the row does not stop GridView item clicks, because the adapter
                // reports every position enabled, so a disabled item's tap still arrives here and
                // is dropped by this check; with no listener set, every tap is dropped.
                if (item.mEnable && onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
        return grid;
    }
}
