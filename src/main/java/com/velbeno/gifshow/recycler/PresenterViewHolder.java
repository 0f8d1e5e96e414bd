/*
 * Row holder that pairs an item view with its presenter, which is created on that view once at
 * construction, plus per-bind parameters. The adapter refills params on each bind with the
 * position, page list, fragment and a shared tag map, and the presenter reads them back through
 * its extra.
 */
package com.velbeno.gifshow.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.networking.paging.PagedList;

public final class PresenterViewHolder<T> extends RecyclerView.ViewHolder {

  public final RecyclerPresenter<T> presenter;
  public final HolderParams         params;

  public static class HolderParams {
    public int                   position;
    public PagedList<?, ?>       pageList;
    public BaseFragment          fragment;
    SparseArray<Object> tags;

    public HolderParams() {
    }

    public HolderParams(HolderParams params) {

      this.position = params.position;
      this.pageList = params.pageList;
      this.fragment = params.fragment;
      // The copy shares the same tag map rather than duplicating it.
      this.tags = params.tags;
    }

    @SuppressWarnings("unchecked")
    public final <E> E getTag(int type) {
      return (E) tags.get(type);
    }
  }

  public PresenterViewHolder(View itemView, RecyclerPresenter<T> presenter) {
    super(itemView);
    this.presenter = presenter;
    this.presenter.create(itemView);
    this.params = new HolderParams();
  }
}
