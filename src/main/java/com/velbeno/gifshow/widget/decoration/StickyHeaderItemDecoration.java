package com.velbeno.gifshow.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;

/**
 * Sticky section headers over a list whose items sit behind the header views of wrappedAdapter:
 * positions are shifted by those views, which get no section header themselves, except where the
 * adapter steps over them itself (TagCountHeaderAdapter, from two items on).
 */
public class StickyHeaderItemDecoration extends StickyRecyclerHeadersDecoration {
  public HeaderFooterAdapter wrappedAdapter;
  public final int spanCount;
  private final ShiftedAdapter shifted;

  public StickyHeaderItemDecoration(StickyRecyclerHeadersAdapter adapter, int spanCount) {
    this(new ShiftedAdapter(adapter), spanCount);
  }

  private StickyHeaderItemDecoration(ShiftedAdapter adapter, int spanCount) {
    super(adapter);
    adapter.owner = this;
    this.spanCount = spanCount;
    this.shifted = adapter;
  }

  /** The items beside a section's first item, in its row of spanCount, sit below its header as that item does. */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);
    long id = shifted.getHeaderId(position);
    for (int first = position - 1; id >= 0 && first > position - spanCount && shifted.getHeaderId(first) == id; first--) {
      if (shifted.getHeaderId(first - 1) != id) {
        outRect.top = getHeaderView(parent, first).getHeight();
      }
    }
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

    private int shift() {
      return adapter.getItemCount() > 1 ? 0 : headers();
    }

    @Override
    public long getHeaderId(int position) {
      int index = position - headers();
      return index < 0 || index >= adapter.getItemCount() ? -1 : adapter.getHeaderId(position - shift());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
      return adapter.onCreateHeaderViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
      adapter.onBindHeaderViewHolder(holder, position - shift());
    }

    @Override
    public int getItemCount() {
      return adapter.getItemCount() + headers();
    }
  }
}
