/*
 * Wraps another adapter and puts header views before its items and footer views after them, in one
 * position space. With h headers and n wrapped items, headers take positions 0 to h-1, wrapped
 * items h to h+n-1, and footers come after. A header at index i gets view type -1024+i and a
 * footer gets -2048+i. That lets onCreateViewHolder map a type back to its fixed view and hand
 * every other type to the wrapped adapter. The inner observer shifts the wrapped adapter's
 * notifications by h. Call configureLayoutManager before holders are created: it makes fixed views
 * span the full width of grids, and wrapInViewHolder reads the staggered flag it sets.
 */
package com.velbeno.gifshow.recycler.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Set to true only by configureLayoutManager and never cleared; it decides which layout params
     * wrapInViewHolder gives the fixed views.
     */
    private boolean isStaggeredGrid;
    /**
     * Tracks whether the observer is on the wrapped adapter. Registering twice, or unregistering
     * when not registered, makes the Observable throw IllegalStateException.
     */
    private boolean observerRegistered;
    public final RecyclerView.Adapter wrappedAdapter;
    /**
     * Each headerViews entry at index i keeps itemType -1024+i. Add and remove renumber the
     * entries so onCreateViewHolder can index the list by type.
     */
    public final ArrayList<FixedViewInfo> headerViews = new ArrayList<>();
    public final ArrayList<FixedViewInfo> footerViews = new ArrayList<>();
    /**
     * Passes the wrapped adapter's callbacks on, with positions shifted by the header count.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            // With 2 headers, a change to wrapped items 0-2 is reported at 2-4.
            HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + HeaderFooterAdapter.this.headerViews.size(), itemCount);
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + HeaderFooterAdapter.this.headerViews.size(), itemCount);
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + HeaderFooterAdapter.this.headerViews.size(), itemCount);
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerCount = HeaderFooterAdapter.this.headerViews.size();
            HeaderFooterAdapter.this.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
        }
    };

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Registered at once, so changes made before attachment are still forwarded.
        this.wrappedAdapter.registerAdapterDataObserver(this.observer);
        this.observerRegistered = true;
    }

    // Header view types start at -1024, footer view types at -2048.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With 3 headers the header types are -1024 to -1022, and viewType -1023 maps to
        // headerViews.get(1).
        if (viewType >= -1024 && viewType < this.headerViews.size() - 1024) {
            return wrapInViewHolder(this.headerViews.get(viewType + 1024).view);
        }
        // Any type outside the header range and outside [-2048, -2048 + footer count) goes to the
        // wrapped adapter. So the wrapped adapter's own types must stay out of both ranges.
        if (viewType < -2048 || viewType >= this.footerViews.size() - 2048) {
            return this.wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
        }
        return wrapInViewHolder(this.footerViews.get(viewType + 2048).view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Fixed views get their content when they are added, so only wrapped positions are bound.
        // With 2 headers, position 5 binds wrapped item 3.
        if (position < this.headerViews.size() || position >= this.headerViews.size() + this.wrappedAdapter.getItemCount()) {
            return;
        }
        this.wrappedAdapter.onBindViewHolder(viewHolder, position - this.headerViews.size());
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return this.headerViews.get(position).itemType;
        }
        if (!isFooterPosition(position)) {
            return this.wrappedAdapter.getItemViewType(position - this.headerViews.size());
        }
        // Footer index is position - n - h. With 2 headers and 10 items, position 13 is footer 1.
        return this.footerViews.get(position - this.wrappedAdapter.getItemCount() - this.headerViews.size()).itemType;
    }

    @Override
    public final int getItemCount() {
        return this.footerViews.size() + this.headerViews.size() + this.wrappedAdapter.getItemCount();
    }

    final boolean isHeaderPosition(int position) {
        return position < this.headerViews.size();
    }

    final boolean isFooterPosition(int position) {
        return position >= this.headerViews.size() + this.wrappedAdapter.getItemCount();
    }

    /**
     * Matches by identity, and only the first match is removed. Later headers are renumbered to
     * -1024+index. Every position after the removed one shifts, so the whole set is refreshed.
     * Returns false with no notification when the view is not a header.
     */
    public final boolean removeHeaderView(View view) {
        boolean modified = false;
        int i = 0;
        while (true) {
            if (i >= this.headerViews.size()) {
                break;
            }
            if (this.headerViews.get(i).view == view) {
                this.headerViews.remove(i);
                for (int j = i; j < this.headerViews.size(); j++) {
                    // Removing the first of 3 headers leaves types -1024 and -1023.
                    this.headerViews.get(j).itemType = j + (-1024);
                }
                notifyDataSetChanged();
                modified = true;
                break;
            }
            i++;
        }
        return modified;
    }

    /** Removes the footer showing view, if any; false when it is no footer. */
    public final boolean removeFooterView(View view) {
        for (int i = 0; i < this.footerViews.size(); i++) {
            if (this.footerViews.get(i).view == view) {
                this.footerViews.remove(i);
                for (int j = i; j < this.footerViews.size(); j++) {
                    this.footerViews.get(j).itemType = j + (-2048);
                }
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public final void addHeaderView(View headerView) {
        if (headerView == null) {
            throw new IllegalArgumentException("the view to add must not be null");
        }
        FixedViewInfo info = new FixedViewInfo();
        info.view = headerView;
        // The nth header added gets type -1024 + n.
        info.itemType = this.headerViews.size() + (-1024);
        this.headerViews.add(info);
        // Headers sit before every item, so all positions move and a full refresh is sent.
        notifyDataSetChanged();
    }

    public final boolean containsHeaderView(View view) {
        // Compares by identity, not equals.
        for (FixedViewInfo info : this.headerViews) {
            if (info.view == view) {
                return true;
            }
        }
        return false;
    }

    public final void addFooterView(View footerView) {
        if (footerView == null) {
            throw new IllegalArgumentException("the view to add must not be null");
        }
        FixedViewInfo info = new FixedViewInfo();
        info.view = footerView;
        // The nth footer added gets type -2048 + n, as the view-type lookup expects.
        info.itemType = this.footerViews.size() + (-2048);
        this.footerViews.add(info);
        notifyDataSetChanged();
    }

    private RecyclerView.ViewHolder wrapInViewHolder(View view) {
        if (this.isStaggeredGrid) {
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height. Full span makes the fixed
            // view cross every column of a staggered grid. The view's existing layout params are
            // replaced.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        // ViewHolder is abstract, so an empty subclass wraps the fixed view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public final void configureLayoutManager(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Replaces any span lookup already set. With 3 spans, each header or footer fills a
            // row and items sit three to a row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    return (isHeaderPosition(position) || isFooterPosition(position)) ? layoutManager.getSpanCount() : 1;
                }
            });
        }
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            this.isStaggeredGrid = true;
        }
    }

    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Drops any earlier registration first, so attaching again does not throw and each change
        // is forwarded once. Attachment is then passed on to the wrapped adapter.
        if (this.observerRegistered) {
            this.wrappedAdapter.unregisterAdapterDataObserver(this.observer);
        }
        this.wrappedAdapter.registerAdapterDataObserver(this.observer);
        this.observerRegistered = true;
        this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops forwarding changes. Clearing the flag keeps the next attach from unregistering an
        // observer that is already gone.
        this.wrappedAdapter.unregisterAdapterDataObserver(this.observer);
        this.observerRegistered = false;
        this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
