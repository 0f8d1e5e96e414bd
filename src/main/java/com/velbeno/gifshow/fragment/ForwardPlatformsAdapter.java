/*
 * Shows one page of share platforms in a grid, each cell a centered TextView with the platform's
 * icon above its label; the cell is disabled when the platform is, and a tap on an enabled one is
 * passed, with its position, to the grid fragment's listener.
 */
package com.velbeno.gifshow.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.account.SharePlatformGridItem;
import com.velbeno.gifshow.adapter.ListBaseAdapter;

import java.util.Collection;

/**
 * The platforms of one forward grid page, each an icon over its name; a tap on an enabled one goes
 * to the page's listener.
 */
public class ForwardPlatformsAdapter extends ListBaseAdapter<SharePlatformGridItem> {
    private final ForwardPlatformsGridFragment fragment;

    public ForwardPlatformsAdapter(ForwardPlatformsGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clear() {
        super.clear();
        notifyDataSetChanged();
    }

    @Override
    public void addAll(Collection<SharePlatformGridItem> options) {
        super.addAll(options);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is a TextView; every property and the click
        // listener are set again below, so nothing from the cell's previous platform remains.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final SharePlatformGridItem item = items.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(item.mText);
        // The top slot of the compound drawables places the icon above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.mIconId, 0, 0);
        view.setEnabled(item.mEnable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled flag is checked again on tap, and the listener is read from the
                // fragment at tap time, so a listener set after the cells were made still gets the
                // tap.
                if (item.mEnable && fragment.listener != null) {
                    fragment.listener.onPlatformSelected(item, position);
                }
            }
        });
        return view;
    }
}
