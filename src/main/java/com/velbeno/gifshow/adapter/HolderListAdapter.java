/*
 * A list adapter base class using a holder pattern. getView reuses the ViewFinder stored under tag
 * R.id.bi on a recycled view, or creates one with createViewHolder and tags its view. Each call
 * then runs bindViewHolder and reports the position to positionListener, if one is set.
 */
package com.velbeno.gifshow.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ViewFinder;

import java.util.List;

public abstract class HolderListAdapter<T> extends ListBaseAdapter<T> {
    public OnIndexChangedListener positionListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewFinder holder = null;
        if (convertView != null) {
            holder = (ViewFinder) convertView.getTag(R.id.bi);
        }
        // A null convertView or one without the tag gets a fresh holder, and the passed view is
        // then not reused.
        if (holder == null) {
            holder = createViewHolder(position, parent);
            holder.view.setTag(R.id.bi, holder);
        }
        bindViewHolder(position, holder);
        if (this.positionListener != null) {
            this.positionListener.onIndexChanged(position);
        }

        // The holder's view is returned, which may differ from convertView.
        return holder.view;
    }

    @Override
    public final void setItems(List<T> items) {
        super.setItems(items);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract void bindViewHolder(int position, ViewFinder holder);

    protected abstract ViewFinder createViewHolder(int position, ViewGroup parent);
}
