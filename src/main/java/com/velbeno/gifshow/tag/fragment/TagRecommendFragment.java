/*
 * Hosts the recommended-tag list in a pull-to-refresh staggered grid, using RecommendTagRequest as
 * the loader and TagRecommendAdapter for the cells. The base page fragment calls these factory and
 * lookup methods. getListView reads the base class's pullToRefresh field to reach the grid, then
 * styles that grid before returning it.
 */
package com.velbeno.gifshow.tag.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.fragment.ListLoadingController;
import com.velbeno.gifshow.fragment.LoadCallback;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.tag.model.RecommendTagResponse;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.widget.PullToRefreshStaggeredView;
import com.velbeno.networking.page.PageLoader;

public class TagRecommendFragment extends PageFragment<TagItem> {
  @Override
  public final int getLayoutId() {
    return R.layout.b3;
  }

  @Override
  public final PullToRefreshBase<StaggeredGridView> findPullToRefresh(View view) {
    // The root view itself is the pull-to-refresh layout, and refresh is allowed only by pulling
    // from the start.
    PullToRefreshStaggeredView layout = (PullToRefreshStaggeredView) view;
    layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    return layout;
  }

  @Override
  public final AbsListView getListView() {
    StaggeredGridView staggeredGridView = (StaggeredGridView) pullToRefresh.getRefreshableView();
    // Cells sit with no margin between them, over a fixed background color and selector.
    staggeredGridView.setItemMargin(0);
    staggeredGridView.setSelector(R.drawable.gx);
    staggeredGridView.setBackgroundColor(getResources().getColor(R.color.gd));
    return staggeredGridView;
  }

  @Override
  public final HolderListAdapter<TagItem> createAdapter() {
    return new TagRecommendAdapter(this);
  }

  @Override
  public final PageLoader<RecommendTagResponse, TagItem> createDataLoader() {
    return new RecommendTagRequest();
  }

  @Override
  public final LoadCallback createStatusHelper() {
    return new ListLoadingController(this) {
      @Override
      public final void onLoadStart() {
        // Each time a load starts, the loading indicator is hidden and the empty-recommendation
        // tip is shown over the list instead.
        hideLoading();
        TipsUtils.showTips(listView, TipsType.EMPTY_TAG_RECOMMEND);
      }
    };
  }
}
