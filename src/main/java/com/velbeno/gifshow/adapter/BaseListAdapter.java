package com.velbeno.gifshow.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.util.ViewHolder;

import java.util.List;

/**
 * A ListAdapter2 whose rows keep a ViewHolder: a row is made once by onCreateItemViewHolder and
 * bound by onBindItemViewHolder on every getView. Adapters that make their rows in getView
 * themselves need neither.
 */
public abstract class BaseListAdapter<T> extends ListAdapter2<T> {

    public BaseListAdapter() {
    }

    public BaseListAdapter(List<T> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView != null && convertView.getTag() instanceof ViewHolder
                ? (ViewHolder) convertView.getTag() : onCreateItemViewHolder(getItemViewType(position), parent);
        onBindItemViewHolder(position, holder);
        return holder.view;
    }

    protected ViewHolder onCreateItemViewHolder(int viewType, ViewGroup parent) {
        throw new UnsupportedOperationException("rows are made in getView");
    }

    protected void onBindItemViewHolder(int position, ViewHolder holder) {
    }
}
