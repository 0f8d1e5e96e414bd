/*
 * Per-holder bind state that RecyclerAdapter fills in before each bind and HolderPresenter reads
 * back through the presenter's extra.
 */
package com.velbeno.gifshow.recycler;

import android.util.SparseArray;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.networking.page.PageLoader;

final class HolderInfo {
    SparseArray<Object> tags;
    BaseFragment        fragment;
    PageLoader<?, ?>    dataSource;
    int                 position;
}
