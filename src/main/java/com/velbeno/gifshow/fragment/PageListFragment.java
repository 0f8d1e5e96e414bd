/*
 * Shows a paged list in a pull-to-refresh ListView and fills a subclass-made BindingListAdapter
 * from dataLoader one page at a time. A pull or setRefreshingState starts a PageLoader for page 1
 * with reset set, and reaching the last item starts one for pageIndex + 1. Each loader reports to
 * onPageLoaded or onPageFailed, which act only while it is still loadTask, and then pass the
 * result on to loadCallback. The LoadingView is added to the list as a footer and serves as both
 * spinner and empty message; its inner view is resized between page height, wrap-content and zero.
 * Footers attached and a refresh requested before b builds the list are held and applied later,
 * the refresh in d.
 */
package com.velbeno.gifshow.fragment;

import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.BindCallbacks;
import com.velbeno.gifshow.adapter.BindingListAdapter;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.PageIdentifiable;
import com.velbeno.gifshow.util.PageLoadListener;
import com.velbeno.gifshow.util.PageLoader;
import com.velbeno.gifshow.util.PageSource;
import com.velbeno.gifshow.widget.LoadingView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class PageListFragment<T> extends PullToRefreshListFragment implements PullToRefreshBase.OnRefreshListener<ListView>, BindCallbacks, PageIdentifiable, PageLoadListener<T> {
    private boolean footerDividersEnabled;
    private boolean headerDividersEnabled;
    private ListView listView;
    /**
     * The loader whose results are still wanted, or null when idle; isLoading reads it, and a
     * result from any other loader is ignored.
     */
    private PageLoader<T> loadTask;
    public BindingListAdapter<T> adapter;
    public PageSource<T> dataLoader;
    public PageLoadListener<T> loadCallback;
    LoadingView loadingView;
    View footerView;
    /**
     * Null means no request is waiting; otherwise it holds the setRefreshingState argument given
     * before loadingView existed, for d to replay.
     */
    private Boolean pendingLoading;
    private List<View> headerViews = new LinkedList();
    /**
     * Footers attached while listView is still null; b adds them to the list and empties this
     * queue.
     */
    private List<View> footerViews = new LinkedList();
    /**
     * Both resource ids are zeroed by hideEmptyHint, after which showEmptyView shows an empty
     * string and icon id 0.
     */
    private int emptyIconRes;
    private int emptyTextRes;
    /**
     * Number of the last page applied; the next edge load asks for pageIndex + 1, and a reset load
     * of page 1 sets it back to 1.
     */
    public int pageIndex = 0;
    /**
     * When true, new items go to the top, the last-item listener is removed, and the footer
     * spinner is not hidden when a load ends.
     */
    boolean prepend = false;
    /**
     * Starts at -1 so the first onViewBound always resets the adapter's lastPosition.
     */
    private int lastFirstVisible = -1;
    /**
     * Set by setLoadingFooter; while true, onEdgeReached starts nothing.
     */
    boolean loadingPaused = false;
    /**
     * Keeps the empty message in step with every adapter change; v unregisters it.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public final void onChanged() {
            updateEmptyState();
        }
    };

    @Override
    protected PullToRefreshBase a(LayoutInflater inflater, Bundle savedInstanceState)
    {
        // Both view-building entry points return the same list built by b.
        return b(inflater, savedInstanceState);
    }

    public PageListFragment() {
        emptyIconRes = R.drawable.adn;
        emptyTextRes = R.string.g0;
        // createAdapter runs inside this constructor, before a subclass's own field initializers,
        // so an override must not rely on the subclass's instance fields.
        adapter = createAdapter();
        adapter.registerDataSetObserver(adapterObserver);
    }

    protected final void updateEmptyState() {
        // An empty adapter shows the empty message; otherwise the loading area is collapsed.
        if(adapter.isEmpty()) {
            showEmptyView();
        } else {
            setLoadingVisible(false);
        }

    }

    /**
     * Before the list exists the footer is queued once (remove then add stops duplicates);
     * afterwards remove-then-add moves it to the end, and any exception from either call is
     * ignored.
     */
    private void attachFooter(View footer) {
        if(listView == null) {
            footerViews.remove(footer);
            footerViews.add(footer);
        } else {
            try {
                listView.removeFooterView(footer);
            } catch (Exception exception) {
            }

            try {
                listView.addFooterView(footer);
            } catch (Exception exception1) {
            }

            // Drops the footer from the queue so b does not add it a second time.
            footerViews.remove(footer);
        }
    }

    /**
     * Removes the footer from the live list if there is one and from the pending queue either way.
     */
    private void detachFooter(View footer) {
        if(listView != null) {
            listView.removeFooterView(footer);
        }

        footerViews.remove(footer);
    }


    public final void hideEmptyHint() {
        emptyIconRes = emptyTextRes = 0;
    }

    public final void enableHeaderDividers() {
        // Stored for b to apply; if the refreshable ListView already exists it is also updated at
        // once.
        headerDividersEnabled = true;
        if (i != null && ((PullToRefreshListView) i).getRefreshableView() != null) {
            ((ListView) ((PullToRefreshListView) i).getRefreshableView()).setHeaderDividersEnabled(headerDividersEnabled);
        }
    }

    protected abstract BindingListAdapter<T> createAdapter();

    /**
     * Text put into the custom footer by ensureFooterView, not into the empty message.
     */
    protected int getEmptyTextId() {
        return R.string.ms;
    }

    /**
     * Stays false unless overridden, in which case no custom footer is inflated and
     * setLoadingFooter never swaps footers.
     */
    protected boolean shouldShowFooter() {
        return false;
    }

    protected int getFooterLayoutId() {
        return R.layout.dv;
    }

    @Override
    protected PullToRefreshListView b(LayoutInflater layoutinflater, Bundle bundle) {
        loadingView = new LoadingView(layoutinflater.getContext());
        loadingView.setLoadingSize(getLoadingSize());
        // Builds the pull-to-refresh list. Its start-edge refresh reaches onRefresh through this
        // fragment as listener.
        PullToRefreshListView pulltorefreshlistview = new PullToRefreshListView(i(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.AnimationStyle.FLIP);
        pulltorefreshlistview.setShowIndicator(false);
        pulltorefreshlistview.setOnRefreshListener(this);
        pulltorefreshlistview.setScrollingWhileRefreshingEnabled(true);
        // Runs before listView is assigned; it sets adapter.bottomFirst and the last-item listener
        // from prepend.
        setupLastItemListener(pulltorefreshlistview);
        listView = (ListView) pulltorefreshlistview.getRefreshableView();
        listView.setId(android.R.id.list);
        // 2 is View.OVER_SCROLL_NEVER.
        listView.setOverScrollMode(2);

        listView.setHeaderDividersEnabled(headerDividersEnabled);
        listView.setFooterDividersEnabled(footerDividersEnabled);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.cx)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.cl));
        listView.setBackgroundResource(R.color.l);
        // A cache color hint of 0 is transparent.
        listView.setCacheColorHint(0);
        listView.setVerticalFadingEdgeEnabled(false);

        // Headers queued in headerViews are added now and the queue is cleared.
        Iterator iterator = headerViews.iterator();
        do {
            if(!iterator.hasNext())
                break;
            View header = (View) iterator.next();
            listView.addHeaderView(header);
        } while(true);
        headerViews.clear();
        // Footers queued by attachFooter are added the same way, after the headers.
        iterator = footerViews.iterator();

        do {
            if(!iterator.hasNext())
                break;
            View footer = (View) iterator.next();
            listView.addFooterView(footer);
        } while(true);
        footerViews.clear();
        View pullToRefreshLoadingLayout = loadingView.findViewById(R.id.wx);
        android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)pullToRefreshLoadingLayout.getLayoutParams();
        if(layoutparams == null)
            layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        // The loading area starts at the empty-page height from getEmptyHeight, or -1
        // (MATCH_PARENT) if that fails.
        layoutparams.height = getEmptyHeight();
        pullToRefreshLoadingLayout.setLayoutParams(layoutparams);
        // The spinner shows at once only while the adapter has no items.
        setLoadingVisible(adapter.getCount() <= 0);
        ensureFooterView();
        return pulltorefreshlistview;
    }

    /**
     * Any Throwable from setup is printed and swallowed.
     */
    @Override
    public final void d(Bundle bundle) {
        try {
            super.d(bundle);
            a(adapter);
            super.a(true, true);
            if(pendingLoading != null) {
                // pendingLoading is cleared before the replay so the saved request runs once.
                boolean flag = pendingLoading.booleanValue();
                pendingLoading = null;
                setRefreshingState(flag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewBound() {
        // lastPosition is reset only when the first visible row changes: scrolling from row 3 to 4
        // resets it once, and later binds at row 4 leave it alone.
        int pos = listView.getFirstVisiblePosition();
        if(lastFirstVisible != pos) {
            lastFirstVisible = pos;
            // the adapter's position state is guarded by its lock
            synchronized (adapter.lock) {
                adapter.lastPosition = -1;
            }
        }
    }

    @Override
    public final void a(View view, Bundle bundle)
    {
        try {
            super.a(view, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Proceeds when paging is not paused and either no loader is current or the current one has
     * its loading or empty flag set; that loader is cancelled first. With pageIndex 2 the new
     * loader asks for page 3 with reset false.
     */
    @Override
    public final void onEdgeReached() {
        if(!loadingPaused && (loadTask == null || loadTask.loading || loadTask.empty)) {
            cancelLoading();
            // The footer spinner appears for an empty list, and for a non-empty one only when not
            // prepending.
            if(adapter.getCount() <= 0) {
                setLoadingVisible(true);
            } else if(!prepend)  {
                setLoadingVisible(true);
            }
            loadTask = new PageLoader<T>(dataLoader, this, pageIndex + 1, false);
            loadTask.start();
        }
    }

    @Override
    public void onPageLoaded(PageLoader<T> loader, List<T> items, int pageIndex,
                             boolean reset) {
        // The footer spinner is hidden even for a stale loader, except in prepend mode.
        if (!prepend) {
            setLoadingVisible(false);
        }
        // Results from a loader that is no longer loadTask, such as one cancelled by a newer load,
        // are dropped.
        if (loadTask == loader) {
            this.pageIndex = pageIndex;
            loadTask = null;
            PullToRefreshListView listView = (PullToRefreshListView) i;
            // With i null the adapter is still updated and loadCallback told, but no view state is
            // touched.
            if (listView == null) {
                if (reset) {
                    adapter.clearItems();
                }
                if (items != null && items.size() > 0) {
                    if (prepend) {
                        adapter.insertItems(0, items);
                    } else {
                        adapter.addItems(items);
                    }
                }

                if (loadCallback != null) {
                    loadCallback.onPageLoaded(loader, items, pageIndex, reset);
                }
                return;
            }
            try {
                try {
                    // A failure to end the refresh animation is only logged, so the items are
                    // still applied.
                    listView.onRefreshComplete();
                } catch (Throwable t) {
                    Log.warn();
                }

                // A reset load clears old items first, so a refresh replaces the list rather than
                // adding to it.
                if (reset) {
                    adapter.clearItems();
                }
                // An empty page shows the empty message only if the adapter is also empty;
                // otherwise the loaded items stay and the spinner is collapsed.
                if (items == null || items.isEmpty()) {
                    if (adapter.getCount() == 0) {
                        showEmptyView();
                    } else {
                        setLoadingVisible(false);
                    }
                } else {
                    setLoadingVisible(false);
                    if (prepend) {
                        adapter.insertItems(0, items);
                    } else {
                        adapter.addItems(items);
                    }
                }
                if (a == null) {
                    a(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } catch (Throwable tr) {
                // Errors while updating the list are logged under updatelistadapter, and
                // loadCallback still runs afterwards.
                StatLogger.logError("updatelistadapter", tr);
            }
            if (loadCallback != null) {
                loadCallback.onPageLoaded(loader, items, pageIndex, reset);
            }
        }
    }

    @Override
    public final void onPageFailed(PageLoader<T> loader, boolean silent, int pageIndex, Throwable e) {
        if(!prepend) {
            setLoadingVisible(false);
        }
        if(loadTask == loader) {
            loadTask = null;
            if(adapter.isEmpty()) {
                showEmptyView();
            } else {
                setLoadingVisible(false);
            }
            if(!silent) {
                if(i != null) {
                    ((PullToRefreshListView)i).onRefreshComplete();
                    ErrorHandler.showError(i(), e);
                }
                if(loadCallback != null) {
                    loadCallback.onPageFailed(loader, false, pageIndex, e);
                }
            } else if(loadCallback != null) {
                loadCallback.onPageFailed(loader, true, pageIndex, e);
            }
        }
    }

    private void cancelLoading() {
        if (loadTask != null) {
            // The empty flag is set before interrupt, and clearing loadTask makes any late report
            // from this loader fail the loadTask == loader check.
            loadTask.empty = true;
            loadTask.interrupt();
            loadTask = null;
        }
    }

    private void reloadFirstPage() {
        // Clears loadingPaused and drops the custom footer before starting a reset load of page 1.
        setLoadingFooter(false);
        cancelLoading();
        loadTask = new PageLoader(dataLoader, this, 1, true);
        loadTask.start();
    }

    public void setRefreshingState(boolean pull2refresh) {
        setLoadingFooter(false);
        if(loadingView == null) {
            pendingLoading = pull2refresh;
        } else {
            pendingLoading = null;
            if(pull2refresh) {
                PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) i;
                // Without a laid-out list (null, height 0) or while already refreshing, page 1 is
                // loaded directly with the footer spinner; otherwise only the pull header is shown
                // and the footer spinner hidden.
                if(pullToRefreshListView == null || pullToRefreshListView.isRefreshing() || pullToRefreshListView.getHeight() == 0) {
                    reloadFirstPage();
                    setLoadingVisible(true);
                } else {
                    pullToRefreshListView.setRefreshing(true);
                    setLoadingVisible(false);
                }
            } else {
                // A non-pull refresh always loads page 1 directly and shows the footer spinner.
                reloadFirstPage();
                setLoadingVisible(true);
            }
        }
    }

    public final boolean isLoading() {
        return loadTask != null;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadFirstPage();
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public final void v() {
        // Teardown stops the loader, unbinds and empties the adapter and removes the observer;
        // failures are logged, and super.v and the LeakCanary watch still run.
        try {
            cancelLoading();
            a((ListAdapter) null);
            adapter.clearItems();
            adapter.unregisterDataSetObserver(adapterObserver);
        } catch (Throwable e) {
            Log.error();
        }
        super.v();
        App.getLeakCanary().watch(this);
    }

    /**
     * Returns null when the list is absent, the row is not a T, or the position is out of range.
     */
    private T getItemAt(final int position) {
        T item = null;
        try {
            ListView lv = this.z();
            if (lv != null) {
                item = (T) lv.getItemAtPosition(position);
            }
        } catch (ClassCastException e) {
        } catch (IndexOutOfBoundsException e) {
        }

        return item;
    }

    /**
     * Returns null when z() gives no list or the view's position cannot be read.
     */
    public final T getItemForView(View view) {
        T item = null;
        try {
            ListView lv = this.z();
            final int position = lv.getPositionForView(view);
            item = getItemAt(position);
        } catch (NullPointerException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        return item;
    }

    /**
     * Pausing with a custom footer swaps the loading view out for it; any other call removes the
     * custom footer, and the loading view returns only via setLoadingVisible(true) or
     * showEmptyView.
     */
    public void setLoadingFooter(boolean pause) {
        loadingPaused = pause;
        ensureFooterView();
        View customFooterView = footerView;
        try {
            if (customFooterView != null) {
                if (pause && shouldShowFooter()) {
                    detachFooter(loadingView);
                    attachFooter(customFooterView);
                } else {
                    detachFooter(customFooterView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Edge paging only exists when not prepending: the listener calls onEdgeReached on the last
     * visible item, but not while the adapter is empty, so an empty list does not page.
     */
    final void setupLastItemListener(PullToRefreshListView pulltorefreshlistview) {
        if (prepend == false) {
            if (adapter != null) {
                adapter.bottomFirst = false;
            }
            if (pulltorefreshlistview != null) {
                pulltorefreshlistview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {


                    @Override
                    public final void onLastItemVisible() {
                        if (adapter.getCount() > 0) {
                            Log.debug();
                            onEdgeReached();
                        }
                    }
                });
            }
        } else {
            if (adapter != null) {
                adapter.bottomFirst = true;
            }
            if (pulltorefreshlistview != null) {
                pulltorefreshlistview.setOnLastItemVisibleListener(null);
            }
        }
    }

    protected LoadingView.LoadingSize getLoadingSize() {
        return LoadingView.LoadingSize.LARGE;
    }

    /**
     * Three quarters of the screen height minus the R.dimen.h2 size: a 1920 px screen and a 120 px
     * dimension give (1920 - 120) * 3 / 4 = 1350; any failure returns -1 (MATCH_PARENT).
     */
    protected int getEmptyHeight() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            i().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int actionBarStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.h2);
            return (dm.heightPixels - actionBarStatusBarHeight) * 3 / 4;
        } catch (Exception e) {
        }

        return -1;
    }

    private void showEmptyView() {
        if (loadingView != null) {
            loadingView.showMessage(emptyTextRes > 0 ?
                    i().getResources().getString(emptyTextRes) : "", emptyIconRes);
            // The message lives in the same footer as the spinner, so it is moved to the list's
            // end and given the empty-page height.
            attachFooter(loadingView);
            View pullToRefreshLoadingLayout = loadingView.findViewById(R.id.wx);
            FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)pullToRefreshLoadingLayout.getLayoutParams();
            if(layoutparams == null)
                layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2);
            layoutparams.height = getEmptyHeight();
            pullToRefreshLoadingLayout.setLayoutParams(layoutparams);
        }
    }

    private void setLoadingVisible(boolean loading) {
        if (loadingView != null)
        {
            // Hiding collapses the loading area to height 0 rather than removing the footer, so it
            // stays attached for the next load.
            loadingView.showLoading(loading, null);

            if (loading) {
                View pullToRefreshLoadingLayout = loadingView.findViewById(R.id.wx);
                FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)pullToRefreshLoadingLayout.getLayoutParams();
                if(layoutparams == null)
                    layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2);
                // With items present the spinner is small and wrap-content (-2) below them; with
                // none it is large and fills the empty-page height.
                if (adapter.getCount() > 0) {
                    layoutparams.height = -2;
                    loadingView.setLoadingSize(LoadingView.LoadingSize.SMALL);
                } else {
                    layoutparams.height = getEmptyHeight();
                    loadingView.setLoadingSize(LoadingView.LoadingSize.LARGE);
                }
                pullToRefreshLoadingLayout.setLayoutParams(layoutparams);
                attachFooter(loadingView);
            } else {
                View pullToRefreshLoadingLayout = loadingView.findViewById(R.id.wx);
                FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)pullToRefreshLoadingLayout.getLayoutParams();
                if(layoutparams == null)
                    layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2);
                layoutparams.height = 0;
                pullToRefreshLoadingLayout.setLayoutParams(layoutparams);
            }
        }
    }

    private void ensureFooterView() {
        // Inflated at most once, and only when a custom footer is wanted and i() is not null;
        // attachToRoot false leaves adding it to the list to setLoadingFooter.
        if(shouldShowFooter() && i() != null && footerView == null) {
            footerView = LayoutInflater.from(i()).inflate(getFooterLayoutId(), listView, false);
            TextView textview = (TextView)footerView.findViewById(R.id.s_);
            textview.setText(getEmptyTextId());
        }
    }
}
