package com.velbeno.gifshow.widget.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;

/**
 * Sticky section headers over a list whose items sit behind the header views of wrappedAdapter:
 * positions are shifted by those views, which get no section header themselves.
 */
public class StickyHeaderItemDecoration extends StickyRecyclerHeadersDecoration {
  public HeaderFooterAdapter wrappedAdapter;
  public final int spanCount;

  public StickyHeaderItemDecoration(StickyRecyclerHeadersAdapter adapter, int spanCount) {
    this(new ShiftedAdapter(adapter), spanCount);
  }

  private StickyHeaderItemDecoration(ShiftedAdapter adapter, int spanCount) {
    super(adapter);
    adapter.owner = this;
    this.spanCount = spanCount;
  }

  private static final class ShiftedAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private final StickyRecyclerHeadersAdapter adapter;
    StickyHeaderItemDecoration owner;

    ShiftedAdapter(StickyRecyclerHeadersAdapter adapter) {
      this.adapter = adapter;
    }

    private int headers() {
      return owner == null || owner.wrappedAdapter == null ? 0 : owner.wrappedAdapter.headerViews.size();
    }

    @Override
    public long getHeaderId(int position) {
      int index = position - headers();
      return index < 0 || index >= adapter.getItemCount() ? -1 : adapter.getHeaderId(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
      return adapter.onCreateHeaderViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
      adapter.onBindHeaderViewHolder(holder, position - headers());
    }

    @Override
    public int getItemCount() {
      return adapter.getItemCount() + headers();
    }
  }
}
