/*
 * Drives the loading, empty and error states of a recycler fragment by showing placeholder views
 * over its refresh layout through PlaceHolderHelper. The refresh layout is disabled while the
 * full-screen loading, empty or first-page error view is shown, and re-enabled by hideLoading or
 * by tapping the empty view or the retry button, both of which reload through fragment.loadData. A
 * view adjuster pushes placeholders below rows already present; showNoMore and showLoadingMore do
 * nothing.
 */
package com.velbeno.gifshow.search.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.homepage.helper.followtip.FollowEmptyUserRecommendAdapter;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.LoadingView;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.widget.PlaceHolderHelper;

public final class SearchUserStatePresenter
  implements PageStatusHelper
{
  BaseRecyclerFragment fragment;
  private View emptyView;
  View errorView;
  private LoadingView loadingView;
  PlaceHolderHelper placeHolder;
  
  public SearchUserStatePresenter(BaseRecyclerFragment fragment)
  {
    this.fragment = fragment;
    // The loading view is built already in its loading state, so showing it needs no further
    // setup.
    this.loadingView = new LoadingView(fragment.getContext());
    this.loadingView.showLoading(true, "");
    this.emptyView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.search_user_empty, null);
    this.errorView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.search_user_error, null);
    this.placeHolder = new PlaceHolderHelper(fragment.refreshLayout);
    this.placeHolder.viewAdjuster = new PlaceHolderHelper.ViewAdjuster()
    {
      @Override
      public final void adjust(View view)
      {
        // Only runs when rows exist; the margin is row count times item height, e.g. 3 rows at 72
        // px give 216. The adapter must be a SearchRecommendUserAdapter or a
        // FollowEmptyUserRecommendAdapter, as any other type fails the cast.
        if (!SearchUserStatePresenter.this.fragment.adapter.isEmpty())
        {
          // Move the view below the items already shown
          int topMargin;
          if (SearchUserStatePresenter.this.fragment.adapter instanceof SearchRecommendUserAdapter) {
            topMargin = ((SearchRecommendUserAdapter)SearchUserStatePresenter.this.fragment.adapter).recommendUsers.users.size() * SearchUserStatePresenter.this.fragment.getResources().getDimensionPixelSize(R.dimen.search_user_item_height);
          } else {
            topMargin = ((FollowEmptyUserRecommendAdapter)SearchUserStatePresenter.this.fragment.adapter).items.size() * SearchUserStatePresenter.this.fragment.getResources().getDimensionPixelSize(R.dimen.search_user_item_height);
          }
          // Layout is requested only when the margin changes, so repeated adjusts with the same
          // row count cost nothing.
          if (topMargin != ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).topMargin)
          {
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).topMargin = topMargin;
            view.getParent().requestLayout();
          }
        }
      }
    };
  }
  
  @Override
  public final void hideLoading()
  {
    this.fragment.refreshLayout.setEnabled(true);
    this.placeHolder.hideAll();
  }
  
  @Override
  public final void showContent()
  {
    this.placeHolder.hide(this.emptyView);
  }
  
  @Override
  public final void showEmpty()
  {
    this.fragment.refreshLayout.setEnabled(false);
    this.placeHolder.hide(this.loadingView);
    this.placeHolder.show(this.emptyView);
    // Tapping the empty view re-enables pull-to-refresh and reloads.
    this.emptyView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        SearchUserStatePresenter.this.fragment.refreshLayout.setEnabled(true);
        SearchUserStatePresenter.this.fragment.loadData();
      }
    });
  }
  
  @Override
  public final void showError(boolean firstPage, Throwable throwable)
  {
    // A KwaiException with error code 13 leaves every placeholder and the list as they are.
    if ((throwable instanceof KwaiException) && (((KwaiException)throwable).mErrorCode == 13)) {
      return;
    }
    // Items are cleared and the data source released before the error view is shown, so no stale rows
    // remain under the error view.
    this.placeHolder.hideAll();
    if (firstPage)
    {
      this.fragment.refreshLayout.setEnabled(false);
      this.fragment.adapter.clear();
      this.fragment.pageList.release();
    }
    String errorMessage;
    // Only a KwaiException supplies a message; any other error leaves it null.
    if (throwable instanceof KwaiException) {
      errorMessage = ((KwaiException)throwable).mErrorMessage;
    } else {
      errorMessage = null;
    }
    if (firstPage)
    {
      this.placeHolder.show(this.errorView);
      this.errorView.findViewById(R.id.search_user_retry).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View v)
        {
          SearchUserStatePresenter.this.fragment.refreshLayout.setEnabled(true);
          SearchUserStatePresenter.this.placeHolder.hide(SearchUserStatePresenter.this.errorView);
          SearchUserStatePresenter.this.fragment.loadData();
        }
      });
      // The server message replaces the layout's default text only when it is non-empty.
      if (!TextUtils.isEmpty(errorMessage)) {
        ((TextView)this.errorView.findViewById(2131495431)).setText(errorMessage);
      }
    }
    else
    {
      // Errors after the first page keep the loaded rows and show a toast with the message, which
      // may be null.
      ToastUtil.alert(errorMessage);
    }
  }
  
  @Override
  public final void showLoading(boolean firstPage)
  {
    this.placeHolder.hideAll();
    if (firstPage)
    {
      // A first load with refresh enabled and rows present shows the pull-to-refresh spinner over
      // the rows; otherwise refresh is disabled and the full loading view is shown. Later pages
      // show nothing here.
      if ((this.fragment.isRefreshEnabled()) && (!this.fragment.adapter.isEmpty()))
      {
        this.fragment.refreshLayout.setRefreshing(true);
      }
      else
      {
        this.fragment.refreshLayout.setEnabled(false);
        this.placeHolder.show(this.loadingView);
      }
    }
  }
  
  @Override
  public final void showNoMore() {}
  
  @Override
  public final void showLoadingMore() {}
}
