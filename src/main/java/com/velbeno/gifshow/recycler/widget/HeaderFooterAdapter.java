package com.velbeno.gifshow.recycler.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView$LayoutParams;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.ao;
import android.support.v7.widget.aq;
import android.support.v7.widget.bl;
import android.support.v7.widget.bt;
import android.support.v7.widget.w;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps another adapter, placing header views before its items and footer views after them, and
 * translating positions and view types between the two.
 */
public final class HeaderFooterAdapter extends ao {
    private boolean isStaggeredGrid;
    private final ao wrappedAdapter;
    public final ArrayList<FixedViewInfo> headerViews = new ArrayList<>();
    public final ArrayList<FixedViewInfo> footerViews = new ArrayList<>();
    /**
     * Passes the wrapped adapter's callbacks on with the same positionStart and itemCount values.
     */
    private final aq observer = new aq() {
        @Override // android.support.v7.widget.aq
        public final void a() {
            HeaderFooterAdapter.this.a.b();
        }

        @Override // android.support.v7.widget.aq
        public final void a(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.a(positionStart, itemCount);
        }

        @Override // android.support.v7.widget.aq
        public final void b(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.b(positionStart, itemCount);
        }

        @Override // android.support.v7.widget.aq
        public final void c(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.c(positionStart, itemCount);
        }
    };

    public HeaderFooterAdapter(ao wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.wrappedAdapter.a(this.observer);
    }

    // Header view types start at -1024, footer view types at -2048.
    @Override // android.support.v7.widget.ao
    public final bl a(ViewGroup viewGroup, int viewType) {
        // With 3 headers, types -1024 to -1022 map to headerViews indexes 0 to 2.
        if (viewType >= -1024 && viewType < this.headerViews.size() - 1024) {
            return wrapInViewHolder(this.headerViews.get(viewType + 1024).view);
        }
        // Every type outside the header and footer ranges goes to the wrapped adapter, so its own
        // types must stay out of both negative ranges.
        if (viewType < -2048 || viewType >= this.footerViews.size() - 2048) {
            return this.wrappedAdapter.a(viewGroup, viewType);
        }
        return wrapInViewHolder(this.footerViews.get(viewType + 2048).view);
    }

    @Override // android.support.v7.widget.ao
    public final void a(bl viewHolder, int position) {
        // Header and footer views are not bound here; only wrapped positions are, shifted down by
        // the header count.
        if (position < this.headerViews.size() || position >= this.headerViews.size() + this.wrappedAdapter.b()) {
            return;
        }
        this.wrappedAdapter.a(viewHolder, position - this.headerViews.size());
    }

    @Override // android.support.v7.widget.ao
    public final int a(int position) {
        if (isHeaderPosition(position)) {
            return this.headerViews.get(position).itemType;
        }
        if (!isFooterPosition(position)) {
            // With 2 headers and 5 items, position 4 is wrapped item 2 and position 7 is footer 0.
            return this.wrappedAdapter.a(position - this.headerViews.size());
        }
        return this.footerViews.get(position - this.wrappedAdapter.b() - this.headerViews.size()).itemType;
    }

    @Override // android.support.v7.widget.ao
    public final int b() {
        return this.footerViews.size() + this.headerViews.size() + this.wrappedAdapter.b();
    }

    final boolean isHeaderPosition(int position) {
        return position < this.headerViews.size();
    }

    final boolean isFooterPosition(int position) {
        return position >= this.headerViews.size() + this.wrappedAdapter.b();
    }

    public final boolean removeHeaderView(View view) {
        boolean modified = false;
        int i = 0;
        while (true) {
            if (i >= this.headerViews.size()) {
                break;
            }
            if (this.headerViews.get(i).view == view) {
                // Only the first matching entry is removed; the method returns false when the view
                // is not a header.
                this.headerViews.remove(i);
                a.b();
                modified = true;
                break;
            }
            i++;
        }
        return modified;
    }

    public final void addHeaderView(View headerView) {
        if (headerView == null) {
            throw new IllegalArgumentException("the view to add must not be null");
        }
        FixedViewInfo info = new FixedViewInfo();
        info.view = headerView;
        // The nth header added gets type -1024 + n, which the view-type lookup turns back into its
        // index.
        info.itemType = this.headerViews.size() + (-1024);
        this.headerViews.add(info);
        a.b();
    }

    private bl wrapInViewHolder(View view) {
        if (this.isStaggeredGrid) {
            bt layoutParams = new bt(-1);
            layoutParams.b = true;
            view.setLayoutParams(layoutParams);
        } else {
            // -1 and -2 are match_parent and wrap_content, so fixed views take the full width and
            // their own height.
            view.setLayoutParams(new RecyclerView$LayoutParams(-1, -2));
        }
        return new bl(view) {
        };
    }

    /**
     * Call after the layout manager is set and before holders are created, because isStaggeredGrid
     * is read only when header and footer holders are made.
     */
    public final void configureLayoutManager(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.h = new w() {
                @Override // android.support.v7.widget.w
                public final int a(int position) {
                    return (isHeaderPosition(position) || isFooterPosition(position)) ? layoutManager.c : 1;
                }
            };
        }
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            this.isStaggeredGrid = true;
        }
    }

    @Override // android.support.v7.widget.ao
    public final void a(aq observer) {
        super.a(observer);
    }

    @Override // android.support.v7.widget.ao
    public final void b(aq observer) {
        super.b(observer);
    }

    @Override // android.support.v7.widget.ao
    public final void a(RecyclerView recyclerView) {
        super.a(recyclerView);
        this.wrappedAdapter.b(this.observer);
        this.wrappedAdapter.a(this.observer);
        this.wrappedAdapter.a(recyclerView);
    }

    @Override // android.support.v7.widget.ao
    public final void b(RecyclerView recyclerView) {
        super.b(recyclerView);
        this.wrappedAdapter.b(this.observer);
        this.wrappedAdapter.b(recyclerView);
    }
}
