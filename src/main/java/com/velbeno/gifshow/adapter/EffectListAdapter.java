/*
 * Adapts a list of Hashtag items into rows inflated from a hashtag effect layout. Each row shows
 * the tag's name, and only the first row shows the emphasis view.
 */
package com.velbeno.gifshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.util.ViewHolder;

public final class EffectListAdapter extends BaseListAdapter<Hashtag> {

    /**
     * Stable ids are claimed, so getItemId must give the same value for the same tag across data
     * changes; it uses the tag's hashCode.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        Hashtag hashtag = getItem(position);
        // A null item falls back to its position, for example 3 for the fourth row.
        return hashtag == null ? position : hashtag.hashCode();
    }

    @Override
    protected final com.velbeno.gifshow.util.ViewHolder onCreateItemViewHolder(int viewType, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stub_hashtag_effect_item, parent, false);
        v.setTag(R.id.tag_viewholder_index, viewType);
        return new com.velbeno.gifshow.util.ViewHolder(v);
    }

    @Override
    protected final void onBindItemViewHolder(int position, com.velbeno.gifshow.util.ViewHolder viewHolder) {
        Hashtag tag = getItem(position);
        if (tag != null) {
            TextView textView = (TextView) viewHolder.getView(R.id.name);
            textView.setText(tag.tagName);
        }

        final View emphasisView = viewHolder.getView(R.id.emphasis);

        // Visibility is set in both branches because a reused row may still show the emphasis it
        // had at position 0.
        if (position == 0) {
            emphasisView.setVisibility(View.VISIBLE);
        } else {
            emphasisView.setVisibility(View.GONE);
        }
    }
}
