/*
 * A holder-based adapter for tag suggestions that shows each tag's text in layout ea and shows
 * view R.id.ne only on the first row. Ids come from the item hashCode, as in TagListAdapter.
 */
package com.velbeno.gifshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.gifshow.util.ViewFinder;

public final class TagSuggestionAdapter extends HolderListAdapter<TagItem> {
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        TagItem item = getItem(position);
        // A missing item falls back to its position as its id.
        return item == null ? position : item.hashCode();
    }

    @Override
    protected final ViewFinder createViewHolder(int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ea, parent, false);
        view.setTag(R.id.bk, position);
        return new ViewFinder(view);
    }

    @Override
    protected final void bindViewHolder(int position, ViewFinder holder) {
        TagItem item = getItem(position);
        if (item != null) {
            ((TextView) holder.findView(R.id.tj)).setText(item.mTag);
        }
        // Both branches set visibility because a holder recycled from row 0 would otherwise keep
        // R.id.ne visible.
        if (position == 0) {
            holder.findView(R.id.ne).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.ne).setVisibility(View.GONE);
        }
    }
}
