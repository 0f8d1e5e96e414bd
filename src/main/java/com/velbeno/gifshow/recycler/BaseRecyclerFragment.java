/*
 * Base for fragments that show a paged list in a RecyclerView, with pull-to-refresh and loading of
 * further pages on scroll. onCreateView inflates the layout, then onViewCreated builds the layout
 * manager, the subclass adapter wrapped for headers and footers, the subclass page list and the
 * status helper, and registers this fragment as the page list's listener. The page list reports
 * start, finish and error back through the PageListener methods. These copy its models into the
 * adapter, switch the status helper between loading, empty, loading-more and no-more states, and
 * pass the event on to pageListeners. Loads only start when this fragment is its tab parent's
 * current page.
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

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.fragment.component.FragmentVisibility;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.recycler.widget.HeaderFooterAdapter;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.widget.helper.RecyclerItemHelper;
import com.velbeno.widget.helper.wrapper.RecyclerViewWrapper;
import com.velbeno.widget.refresh.RefreshLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseRecyclerFragment<MODEL> extends RecyclerFragment
    implements FragmentVisibility, PageListener
{
  public PagedList<?, MODEL> pageList;
  public PageStatusHelper    statusHelper;
  public View            rootView;
  public RecyclerView    recyclerView;
  public RefreshLayout   refreshLayout;

  public HeaderFooterAdapter wrappedAdapter;
  public RecyclerPresenterAdapter<MODEL> adapter;

  /**
   * Copy-on-write lists let listeners be added or removed while an event is being delivered to
   * them, without a ConcurrentModificationException.
   */
  public final List<FragmentLoadListener> pageLoadListeners = new CopyOnWriteArrayList<>();
  public final List<PageListener>         pageListeners     = new CopyOnWriteArrayList<>();

  private final PullRefreshListener refreshListener = new PullRefreshListener();
  private final LoadMoreScrollListener scrollListener   = new LoadMoreScrollListener();

  public int getLayoutId() {
    return R.layout.base_recycler_fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutId(), container, false);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    return rootView;
  }

  /**
   * Only view type 0 is capped. The call needs recyclerView, so it must come after onCreateView.
   */
  public final void setMaxRecycledViews(int maxCount) {
    recyclerView.getRecycledViewPool().setMaxRecycledViews(0, maxCount);
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
    if (fragmentList != null) {
      for (Fragment fragment : fragmentList) {
        if (fragment != null) {
          fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
      }
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    FragmentManager fragmentManager = getChildFragmentManager();
    if (fragmentManager == null) {
      return;
    }

    List<Fragment> fragmentList = fragmentManager.getFragments();
    if (fragmentList == null || fragmentList.isEmpty()) {
      return;
    }

    for (Fragment fragment : fragmentList) {
      // Unlike permission results, activity results reach only child fragments that are added and
      // not hidden.
      if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView.addOnScrollListener(scrollListener);
    // Without an item animator, the full notifyDataSetChanged in onLoadFinished redraws rows with
    // no change animations.
    recyclerView.setItemAnimator(null);

    RecyclerView.LayoutManager layoutManager = createLayoutManager();
    recyclerView.setLayoutManager(layoutManager);

    adapter = createAdapter();
    wrappedAdapter = new HeaderFooterAdapter(adapter);

    // The RecyclerView is given the wrapper, so onLoadFinished notifies wrappedAdapter rather than
    // adapter.
    recyclerView.setAdapter(wrappedAdapter);

    // The helper is attached only for linear layout managers; the default createLayoutManager
    // returns one.
    if (layoutManager instanceof LinearLayoutManager) {
      new RecyclerItemHelper(new RecyclerViewWrapper(recyclerView));
    }

    refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
    if (refreshLayout != null) {
      if (this.isRefreshEnabled()) {
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setOnRefreshListener(refreshListener);
      } else {
        // With refresh turned off, the pull gesture is disabled entirely.
        refreshLayout.setEnabled(false);
      }
    }

    // The page list and status helper must exist before loadData, which needs pageList, and before
    // any load callback, which uses statusHelper.
    pageList = createPageList();
    statusHelper = createStatusHelper();
    pageList.addListener(this);

    // Gives onBindViewHolder this fragment and its pageList to pass to each row's presenter.
    adapter.fragment = this;
    if (shouldAutoRefresh()) {
      loadData();
    }
  }

  /** Whether the list loads as soon as its view is made; false leaves the first load to the page. */
  protected boolean shouldAutoRefresh() {
    return true;
  }

  @Override
  public void loadData() {
    // Loading is skipped for a background tab or before onViewCreated has built the page list.
    // onFragmentVisible retries later if the adapter is still empty.
    if (!isCurrentPage() || pageList == null) {
      return;
    }
    if (this.isRefreshEnabled() && refreshLayout != null) {
      refreshLayout.setRefreshing(true);
    }
    pageList.refresh();

    for (FragmentLoadListener listener : pageLoadListeners) {
      listener.onLoadData();
    }
  }

  /** Whether the list already shows rows. */
  public boolean hasItems() {
    return !adapter.isEmpty();
  }

  public boolean isCurrentPage() {
    // True unless the parent is a BaseTabFragment whose current fragment is another one.
    return !(getParentFragment() instanceof BaseTabFragment) || ((BaseTabFragment) getParentFragment()).getCurrentFragment() == this;
  }

  @Override
  public boolean shouldSelectOnResume() {
    return false;
  }

  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    // A fragment that becomes visible with no rows, for example after its first load was skipped
    // as a background tab, loads now.
    if (adapter.getItemCount() == 0) {
      loadData();
    }
  }

  public RecyclerView.LayoutManager createLayoutManager() {

    // The override only forwards to the superclass, so this behaves like a plain
    // LinearLayoutManager.
    return new LinearLayoutManager(this.getContext()) {
      @Override
      public final void onDetachedFromWindow(RecyclerView view,
                                             RecyclerView.Recycler recycler) {

        super.onDetachedFromWindow(view, recycler);
      }
    };
  }

  public abstract PagedList<?, MODEL> createPageList();

  public PageStatusHelper createStatusHelper() {
    return new LoadingPresenter(this);
  }

  public abstract RecyclerPresenterAdapter<MODEL> createAdapter();

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The scroll listener and adapter are detached first, and the page list is released only after
    // this fragment stops listening and the row presenters are destroyed.
    if (recyclerView != null) {
      recyclerView.removeOnScrollListener(scrollListener);
      recyclerView.setAdapter(null);
    }

    if (pageList != null) {
      pageList.removeListener(this);
    }

    if (adapter != null) {
      adapter.destroyPresenters();
    }

    if (pageList != null) {
      pageList.release();
    }
  }

  public boolean isRefreshEnabled() {
    return true;
  }

  @Override
  public void onLoadStarted(boolean fromUser, boolean firstPage) {
    // Callbacks that arrive after the activity is gone or finishing are dropped, so no views are
    // touched.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    // ListPhotosFragment instances skip the loading indicator, but listeners are still told.
    if (!((Object) this instanceof ListPhotosFragment)) {
      statusHelper.showLoading(fromUser);
    }

    for (PageListener listener : pageListeners) {
      listener.onLoadStarted(fromUser, firstPage);
    }
  }

  @Override
  public void onLoadFinished(boolean fromUser, boolean firstPage) {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    // The full model list from the page list is set each time, not just the new page, and the
    // whole wrapped adapter is redrawn.
    adapter.setList(pageList.getModels());
    wrappedAdapter.notifyDataSetChanged();
    statusHelper.hideLoading();

    // With 20 rows and more pages, the helper shows content and then loading-more. With no rows,
    // it goes straight to showEmpty without showContent.
    if (!adapter.isEmpty()) {
      statusHelper.showContent();
    }

    if (adapter.isEmpty()) {
      statusHelper.showEmpty();

    } else if (pageList.hasMore()) {
      statusHelper.showLoadingMore();

    } else {
      statusHelper.showNoMore();
    }

    // Only loads reported as coming from the user stop the pull spinner here.
    if (fromUser && isRefreshEnabled() && refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }

    for (PageListener listener : pageListeners) {
      listener.onLoadFinished(fromUser, firstPage);
    }
    // The activity is passed 1 after a successful load and 2 from onError.
    if (fromUser && getActivity() instanceof GifshowActivity) {
      ((GifshowActivity) getActivity()).onPageLoaded(1);
    }
  }

  @Override
  public void onError(boolean fromUser, Throwable e) {
    // Unlike onLoadFinished, this path has no check that the activity is still present.
    statusHelper.hideLoading();

    if (fromUser && isRefreshEnabled() && refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
    if (fromUser && getActivity() instanceof  GifshowActivity) {
      GifshowActivity gifshowActivity = (GifshowActivity) getActivity();
      gifshowActivity.onPageLoaded(2);
    }

    statusHelper.showError(fromUser, e);

    for (PageListener listener : pageListeners) {
      listener.onError(fromUser, e);
    }
  }

  /**
   * onPullRefresh fires after a pull gesture starts a refresh; onLoadData fires after loadData
   * does.
   */
  public interface FragmentLoadListener {
    void onPullRefresh();
    void onLoadData();
  }


  public final class PullRefreshListener implements RefreshLayout.OnRefreshListener {

    @Override
    public final void onRefresh() {
      if (!isCurrentPage()) {
        return;
      }
      // Without a network, the user sees a toast and the spinner stops, and refresh is not called.
      if (!NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
        ToastUtil.alert(R.string.no_network);
        refreshLayout.setRefreshing(false);
        return;
      }

      pageList.refresh();
      for (FragmentLoadListener listener : pageLoadListeners) {
        listener.onPullRefresh();
      }
    }
  }

  public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Checking when a drag starts lets a list whose last row is already on screen ask for more,
      // even when no scroll distance is reported.
      if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        checkLoadMore(recyclerView);
      }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      checkLoadMore(recyclerView);
    }

    // Requests the next page once the last adapter item is laid out.
    private void checkLoadMore(RecyclerView recyclerView) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

      // With no laid-out children or no models yet, nothing is requested, so load-more never comes
      // before the first page.
      if (layoutManager.getChildCount() <= 0) {
        return;
      }

      boolean hasItems = pageList != null && !pageList.getModels().isEmpty();
      if (!hasItems) {
        return;
      }
      int adapterItemCount = layoutManager.getItemCount();
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layoutManager
          .getChildAt(layoutManager.getChildCount() - 1).getLayoutParams();

      // The position is compared against the wrapped adapter's count: with 20 items in total, the
      // request fires once the last laid-out child is at position 19.
      if (lp.getViewAdapterPosition() == adapterItemCount - 1) {
        pageList.request();
      }
    }
  }
}
