package com.velbeno.gifshow.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbeno.gifshow.account.SharePlatformGridItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The platforms of one forward grid page, each an icon over its name; a tap on an enabled one goes
 * to the page's listener.
 */
public class ForwardPlatformsAdapter extends BaseAdapter {
    private final ForwardPlatformsGridFragment fragment;
    private final List<SharePlatformGridItem> items = new ArrayList<>();

    public ForwardPlatformsAdapter(ForwardPlatformsGridFragment fragment) {
        this.fragment = fragment;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<SharePlatformGridItem> options) {
        items.addAll(options);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SharePlatformGridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final SharePlatformGridItem item = items.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(item.mText);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.mIconId, 0, 0);
        view.setEnabled(item.mEnable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.mEnable && fragment.listener != null) {
                    fragment.listener.onPlatformSelected(item, position);
                }
            }
        });
        return view;
    }
}
