/*
 * Wraps each row in a RecyclerViewHolder. On each bind it fills the holder's HolderInfo with the
 * owning fragment, that fragment's loader, the position and one tag map shared across the adapter,
 * then passes the item and the info to the holder's presenter.
 */
package com.velbeno.gifshow.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velbeno.gifshow.recycler.widget.ItemListAdapter;

public abstract class RecyclerAdapter<T> extends ItemListAdapter<T, RecyclerView.ViewHolder> {
    RecyclerFragment<T>  fragment;
    /**
     * The same instance goes to every holder on bind, so a later setTag is also seen by holders
     * that were bound earlier.
     */
    private final SparseArray<Object> tags = new SparseArray<>();

    public abstract RecyclerViewHolder<T> createViewHolder(ViewGroup parent);

    /**
     * viewType is ignored and every row comes from createViewHolder, which the cast in
     * onBindViewHolder relies on.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder<T> holderImpl = (RecyclerViewHolder<T>) holder;
        holderImpl.holderInfo.fragment = fragment;
        // Skipped while fragment is still null, which leaves the holder's dataSource as it was.
        if (fragment instanceof RecyclerFragment) {
            holderImpl.holderInfo.dataSource = fragment.dataSource;
        }
        holderImpl.holderInfo.position = position;
        holderImpl.holderInfo.tags = tags;
        holderImpl.presenter.bind(getItem(position), holderImpl.holderInfo);
    }

    @Override public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // release the presenters of the holders still attached to the list
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            RecyclerViewHolder<T> holder = (RecyclerViewHolder<T>) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder != null) holder.presenter.destroy();
        }
    }

    public final void setTag(int resId, Object value) {
        tags.put(resId, value);
    }
}
