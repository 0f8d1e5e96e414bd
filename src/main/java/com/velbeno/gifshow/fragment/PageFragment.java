/*
 * Base for list screens that ties a paged loader to a pull-to-refresh list. onCreateView builds
 * the views, wraps the subclass's adapter, creates the status helper and loader, and registers the
 * fragment as the loader's listener. onViewCreated attaches the scroll and pull listeners and may
 * start the first load. The loader reports back through onLoadFinished and onLoadError, which copy
 * its items into the adapter and update the status helper. Subclasses supply the layout, adapter
 * and loader.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.networking.page.PageListener;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.utility.adapter.WrapperAdapter;

public abstract class PageFragment<MODEL> extends BaseTopScrollableFragment
  implements PageListener
{
  public HolderListAdapter<MODEL> adapter;
  public PageLoader<?, MODEL> dataLoader;
  public AbsListView listView;
  public PullToRefreshBase<? extends AbsListView> pullToRefresh;
  public LoadCallback statusHelper;
  public WrapperAdapter wrapperAdapter;

  protected abstract HolderListAdapter<MODEL> createAdapter();

  protected abstract PageLoader<?, MODEL> createDataLoader();

  public LoadCallback createStatusHelper()
  {
    return new ListLoadingController(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(getLayoutId(), container, false);
    // pullToRefresh must be set before getListView, because the default getListView reads it.
    this.pullToRefresh = findPullToRefresh(view);
    this.listView = getListView();
    this.adapter = createAdapter();
    this.wrapperAdapter = new WrapperAdapter(this.adapter);
    // The list holds the wrapper rather than the adapter, which is why onLoadFinished notifies the
    // wrapper.
    this.listView.setAdapter(this.wrapperAdapter);
    this.statusHelper = createStatusHelper();
    this.dataLoader = createDataLoader();
    // The listener is registered last, after the adapter and status helper exist, because the load
    // callbacks use both.
    this.dataLoader.addListener(this);
    return view;
  }

  public PullToRefreshBase<? extends AbsListView> findPullToRefresh(View view)
  {
    // Layouts must contain a PullToRefreshBase with this id; if none is found, the result is null
    // and the default getListView throws.
    return (PullToRefreshBase)view.findViewById(R.id.h1);
  }

  public AbsListView getListView()
  {
    return this.pullToRefresh.getRefreshableView();
  }

  public abstract int getLayoutId();

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    this.listView.setOnScrollListener(new ScrollLoadListener(this));
    if (isPullToRefreshEnabled())
    {
      this.pullToRefresh.setScrollingWhileRefreshingEnabled(true);
      this.pullToRefresh.setOnRefreshListener(new PullRefreshListener(this));
    }
    else
    {
      this.pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }
    refreshIfNeeded();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Unregistering while paused keeps load results from reaching a fragment that is not in front.
    this.dataLoader.removeListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Removing before adding avoids a second registration on the first resume, when the listener
    // added in onCreateView is still present.
    this.dataLoader.removeListener(this);
    this.dataLoader.addListener(this);
  }

  public void refreshIfNeeded()
  {
    if (shouldAutoLoad())
    {
      // The refreshing header is used only when pull-to-refresh is on and the view already has a
      // height; otherwise, for example before layout when the height is 0, the loader is refreshed
      // directly.
      if (isPullToRefreshEnabled() && this.pullToRefresh.getHeight() != 0)
        this.pullToRefresh.setRefreshing(true);
      else
        this.dataLoader.refresh();
    }
  }

  protected boolean shouldAutoLoad()
  {
    return true;
  }

  public boolean isPullToRefreshEnabled()
  {
    return true;
  }

  @Override
  public final boolean isLazyLoadEnabled()
  {
    return true;
  }

  @Override
  public final void setFooterVisible(boolean isReload)
  {
    // Results that arrive after the activity is gone or finishing are dropped, because the views
    // may no longer be shown.
    if ((getActivity() == null) || (getActivity().isFinishing()))
      return;
    this.statusHelper.onLoadFinish(isReload);
  }

  @Override
  public void onLoadFinished(boolean isReload, boolean isCache)
  {
    if ((getActivity() == null) || (getActivity().isFinishing()))
      return;
    // Only a reload closes the pull header; a load-more result leaves it as it is.
    if ((isReload) && (isPullToRefreshEnabled()))
      this.pullToRefresh.onRefreshComplete();
    this.statusHelper.onLoadComplete();
    // Each result replaces the adapter's whole list with a fresh copy of all the items the loader
    // holds.
    this.adapter.setItems(this.dataLoader.copyItems());
    this.wrapperAdapter.notifyDataSetChanged();
    if (this.adapter.isEmpty())
    {
      // An empty result puts the status helper back into its load-start state and stops here.
      this.statusHelper.onLoadStart();
      return;
    }
    boolean bool = this.dataLoader.hasMore;
  }

  @Override
  public void onLoadError(boolean isReload, VolleyError error)
  {
    // The status helper is told that loading ended before it receives the error, and a reload also
    // closes the pull header.
    this.statusHelper.onLoadComplete();
    if ((isReload) && (isPullToRefreshEnabled()))
      this.pullToRefresh.onRefreshComplete();
    this.statusHelper.onLoadError(isReload, error);
  }
}
