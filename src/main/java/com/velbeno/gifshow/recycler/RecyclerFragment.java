/*
 * A paged list screen. onViewCreated builds the RecyclerView, wraps the subclass adapter in a
 * HeaderFooterAdapter, hooks up the refresh and scroll listeners, creates the loader and the
 * loading helper, and starts the first refresh. The loader reports back through PageListener:
 * onLoadFinished puts its items into the adapter, and onLoadError passes the error to the loading
 * helper. Reaching the last adapter position asks the loader for more. Permission results and
 * activity results are passed on to child fragments.
 */
package com.velbeno.gifshow.recycler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.LoadCallback;
import com.velbeno.gifshow.fragment.LoadingStateHelper;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;
import com.velbeno.networking.page.PageListener;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.widget.refresh.RefreshLayout;

import java.util.List;

public abstract class RecyclerFragment<MODEL> extends BaseFragment implements PageListener {
    public RecyclerView             recyclerView;
    public RefreshLayout            refreshLayout;
    public RecyclerAdapter<MODEL>   listAdapter;
    public PageLoader<?, MODEL>     dataSource;
    public LoadCallback             loadingHelper;
    public HeaderFooterAdapter      recyclerAdapter;
    protected View                  rootView;
    /**
     * Both listeners hold this fragment and are created once. The scroll listener is added in
     * onViewCreated and removed in onDestroyView().
     */
    private RecyclerRefreshListener refreshListener = new RecyclerRefreshListener(this);
    private RecyclerScrollListener  scrollListener  = new RecyclerScrollListener(this);

    public int getLayoutResId() {return R.layout.am;}

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because onViewCreated looks up the list and refresh views through it.
        return rootView = inflater.inflate(getLayoutResId(), container, false);
    }

    @Override public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // 向下分发权限回调
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Unlike onActivityResult, children here are not filtered by isAdded or isHidden; only
        // null entries are skipped.
        if (fragments != null) for (Fragment fragment : fragments) {
            if (fragment != null) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Final for the same reason. A child gets the result only when it is not null, added and not
     * hidden.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 向下分发 Activity Result
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager manager = getChildFragmentManager();
        if (manager != null) {
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (int i = 0, j = fragments.size(); i < j; ++i) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scroll listener is attached before the adapter, but its callbacks only reach
        // loadMoreIfAtEnd, which does nothing while the layout has no children.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ay);
        recyclerView.addOnScrollListener(scrollListener);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = createAdapter();
        recyclerAdapter = new HeaderFooterAdapter(listAdapter);
        recyclerView.setAdapter(recyclerAdapter);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.az);
        // The refresh view is optional, and each later use checks it for null.
        if (refreshLayout != null) {
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setOnRefreshListener(refreshListener);
        }

        // The loader and the helper must exist before refreshData below, because the loader's
        // callbacks use both. The listener is registered before the refresh starts so that the
        // first result reaches this fragment.
        dataSource = createDataSource();
        loadingHelper = createLoadingHelper();
        dataSource.addListener(this);

        // Set before the first refresh so that binds fill HolderInfo with this fragment and its
        // loader.
        listAdapter.fragment = this;

        refreshData();
    }

    /**
     * Shows the spinner and asks the loader to refresh only when isAutoRefreshEnabled() is true;
     * otherwise nothing happens, including on the call from onViewCreated.
     */
    public final void refreshData() {
        if (isAutoRefreshEnabled()) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            dataSource.refresh();
        }
    }

    public boolean isAutoRefreshEnabled() {return true;}

    public abstract PageLoader<?, MODEL> createDataSource();

    public abstract RecyclerAdapter<MODEL> createAdapter();

    public RecyclerView.LayoutManager createLayoutManager() {return new LinearLayoutManager(getContext());}

    public LoadCallback createLoadingHelper() {return new LoadingStateHelper(this);}

    /**
     * Unregisters both listeners so the loader and list stop calling back into this fragment after
     * onDestroyView().
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        recyclerView.removeOnScrollListener(scrollListener);
        dataSource.removeListener(this);
    }

    public static boolean isFirstPageOnly() {return true;}

    /**
     * Loads more when the last laid-out child sits at the last adapter position. Both the position
     * and the count come from the RecyclerView's own adapter, the HeaderFooterAdapter. Example:
     * with 21 positions, a last child at position 20 triggers loadMore, but one at 19 does not.
     * This runs on every scroll event, so the call repeats while that child stays in view.
     */
    final void loadMoreIfAtEnd(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm.getChildCount() > 0) {
            int itemCount = lm.getItemCount();
            int position = ((RecyclerView.LayoutParams) lm.getChildAt(lm.getChildCount() - 1)
                    .getLayoutParams()).getViewAdapterPosition();
            if (position == itemCount - 1) {
                dataSource.loadMore();
            }
        }
    }

    @Override public final void setFooterVisible(boolean visible) {
        if (getActivity() != null && !getActivity().isFinishing()) loadingHelper.onLoadFinish(visible);
    }

    @Override public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onLoadFinished(boolean loadRefresh, boolean hasMore) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The adapter's items are replaced on every finish, whether it came from a refresh or
            // from a next page.
            listAdapter.setItems(dataSource.copyItems());
            // The notifications and loading-state updates are posted so they run later on the
            // list's thread, not inside the loader callback. Both notifications cover every
            // position the wrapping adapter reports.
            recyclerView.post(new Runnable() {
                @Override public void run() {
                    recyclerAdapter.notifyDataSetChanged();
                    recyclerAdapter.notifyItemRangeChanged(0, recyclerAdapter.getItemCount());
                    loadingHelper.onLoadComplete();
                    // After onLoadComplete, exactly one of onRefresh or onLoadStart runs,
                    // depending on whether the adapter now holds any items.
                    if (!listAdapter.isEmpty()) loadingHelper.onRefresh();
                    if (listAdapter.isEmpty()) loadingHelper.onLoadStart();
                }
            });
            if (loadRefresh && refreshLayout != null) refreshLayout.setRefreshing(false);
            // State 1 is sent only after a refresh and only with page stats on. Because lazy load
            // is off here, this is what moves pageState away from 0 once the idle handler logs it,
            // and after that each resume queues an entry log on its own.
            if (isPageStatEnabled() && loadRefresh) onProgress(1);
        }
    }

    @Override
    public void onLoadError(boolean isRefresh, VolleyError error) {
        // Unlike onLoadFinished, this does not check the activity. A failed refresh stops the
        // spinner and sends state 2 when page stats are on.
        loadingHelper.onLoadComplete();
        if (isRefresh && refreshLayout != null) refreshLayout.setRefreshing(false);
        if (isPageStatEnabled() && isRefresh) onProgress(2);
        loadingHelper.onLoadError(isRefresh, error);
    }
}
