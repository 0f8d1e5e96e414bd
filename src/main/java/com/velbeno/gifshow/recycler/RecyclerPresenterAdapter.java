/*
 * Adapter that builds each row from a view and a presenter supplied by the subclass, and binds
 * each row by handing the item and row parameters to its presenter. Holders are kept through weak
 * references, so destroyPresenters can reach every holder still alive when the list is detached or
 * the fragment's view is destroyed. Tags set on the adapter are shared by every row through its
 * params.
 */
package com.velbeno.gifshow.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.log.click.ClickTracker;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerPresenterAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {
  BaseRecyclerFragment<T> fragment;

  private final SparseArray<Object> tags = new SparseArray<>();
  private final List<WeakReference<PresenterViewHolder<T>>> holders = new ArrayList<>();

  protected abstract View createItemView(ViewGroup parent, int viewType);

  protected abstract RecyclerPresenter<T> createPresenter(int viewType);

  @SuppressWarnings("unchecked")
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = createItemView(parent, viewType);
    RecyclerPresenter<T> presenter = createPresenter(viewType);
    // Every row's presenter gets a ClickTracker added at index 0.
    presenter.add(0, new ClickTracker());
    PresenterViewHolder<T> holder = new PresenterViewHolder<>(itemView, presenter);
    holders.add(new WeakReference<>(holder));
    return holder;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    PresenterViewHolder holder = (PresenterViewHolder) viewHolder;
    holder.params.fragment = fragment;

    // fragment is declared as a BaseRecyclerFragment, so this check only skips the page list while
    // no fragment has been attached.
    if (fragment instanceof BaseRecyclerFragment) {
      holder.params.pageList = ((BaseRecyclerFragment) fragment).pageList;
    }

    holder.params.position = position;
    holder.params.tags = tags;
    final Object extra = provideExtra(holder.params);
    // A non-null extra from provideExtra replaces the params as the bind extra, and
    // RecyclerPresenter's getters cannot then read it.
    if (extra == null) {
      holder.presenter.bind(getItem(position), holder.params);
    } else {
      holder.presenter.bind(getItem(position), extra);
    }
  }

  @SuppressWarnings("unchecked")
  public Object provideExtra(PresenterViewHolder.HolderParams params) {
    return null;
  }

  @Override
  public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    destroyPresenters();
  }

  @SuppressWarnings("unchecked")
  public final void destroyPresenters() {
    for (WeakReference<PresenterViewHolder<T>> reference : holders) {
      PresenterViewHolder<T> holder = reference.get();
      // Holders that have already been garbage-collected are skipped.
      if (holder != null) {
        holder.presenter.destroy();
      }
    }
  }

  public final void setTag(int id, Object value) {
    tags.put(id, value);
  }

  /** The item at position came into view; a list that logs exposures does it here. */
  public void onItemShown(int position) {
  }
}
