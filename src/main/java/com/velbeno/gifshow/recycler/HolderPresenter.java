/*
 * A presenter base whose getters read the HolderInfo that RecyclerAdapter.onBindViewHolder passes
 * as the extra, so they return meaningful values only after a bind.
 */
package com.velbeno.gifshow.recycler;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;

public class HolderPresenter<T> extends Presenter<T> {
    /**
     * The cast is unchecked and follows the caller's target type, so a wrong type fails with a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public final <E> E getTag(int key) {return (E) ((HolderInfo) super.getExtra()).tags.get(key);}

    @SuppressWarnings("unchecked")
    public final <R extends BaseFragment> R getFragment() {
        return (R) ((HolderInfo) super.getExtra()).fragment;
    }

    public final int getPosition() {return ((HolderInfo) super.getExtra()).position;}
}
