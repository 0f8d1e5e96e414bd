/*
 * Base for a screen whose tabs are child fragments in a ViewPager under a PagerSlidingTabStrip.
 * onCreateView inflates the layout; onViewCreated then builds a TabPagerAdapter from getTabs and
 * picks the start page from saved state, pendingTitle or defaultPosition. Page changes go through
 * internalPageListener, which tells the old child it is invisible and the new one it is visible
 * before passing the event on to pageChangeListener. The selected index is saved under
 * last_selected_item_pos and read back by both onViewCreated and onViewStateRestored.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.fragment.TabPagerAdapter;
import com.velbeno.gifshow.fragment.VisibilityListener;
import com.velbeno.gifshow.fragment.component.FragmentVisibility;
import com.velbeno.gifshow.log.ParentCallback;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

import java.util.List;

public abstract class BaseTabFragment extends BaseRecyclerFragment implements FragmentVisibility {

  public ViewPager.OnPageChangeListener pageChangeListener;
  public TabPagerAdapter pagerAdapter;
  /**
   * Index of the page last selected through onViewCreated or internalPageListener; onPageSelected
   * reads it as the previous page before overwriting it.
   */
  int currentPosition;
  /**
   * -1 means no default; otherwise the title of this page is the fallback for choosing the start
   * page.
   */
  protected int defaultPosition = -1;
  /**
   * When non-empty, it takes precedence over defaultPosition in getSelectedTitle and is matched
   * against tab ids by indexOfTitle.
   */
  public String pendingTitle = null;

  public abstract int getLayoutId();

  public abstract List<BaseTabItem> getTabs();

  public PagerSlidingTabStrip tabStrip;
  public ViewPager viewPager;
  private View contentView;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setHasOptionsMenu(true);
  }

  @Override
  public final boolean shouldSelectOnResume() {
    // Returning false stops BaseRecyclerFragment.onResume from forwarding visibility itself. onStart here
    // forwards to the current child instead.
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The current child is told it is visible on every start, because this fragment does not
    // forward visibility on resume.
    if (getCurrentFragment() != null && getCurrentFragment() instanceof ParentCallback) {
      ((ParentCallback) getCurrentFragment()).onVisibilityChanged(1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    // contentView is kept so that onViewCreated can find the tab strip and pager inside it.
    contentView = inflater.inflate(getLayoutId(), container, false);
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Reads from contentView, so onCreateView of this class must already have run.
    tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
    viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
    pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
    List<BaseTabItem> pageTabItemList = getTabs();
    // The adapter is attached before its items are set, and items are set only when getTabs
    // returns a non-empty list; otherwise the pager stays empty and no page is selected.
    viewPager.setAdapter(pagerAdapter);
    if (pageTabItemList != null && !pageTabItemList.isEmpty()) {
      pagerAdapter.setItems(pageTabItemList);
      pagerAdapter.notifyDataSetChanged();
      currentPosition = getInitialPosition();
      // A stored "last_selected_item_pos" overrides the initial position and is applied without
      // animation. currentPosition then takes the stored position.
      if (savedInstanceState != null &&
        savedInstanceState.containsKey("last_selected_item_pos")) {
        currentPosition = savedInstanceState.getInt("last_selected_item_pos");
        viewPager.setCurrentItem(currentPosition, false);
      } else {
        viewPager.setCurrentItem(currentPosition);
      }
    }

    tabStrip.setViewPager(viewPager);
    tabStrip.setOnPageChangeListener(internalPageListener);
  }

  @Override
  public void loadData() {
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof FragmentVisibility) {
      ((FragmentVisibility)fragment).loadData();
    }
  }

  public final void setOffscreenPageLimit(int limit) {
    viewPager.setOffscreenPageLimit(limit);
  }

  /**
   * Turns the selected title into a tab index, falling back to 0. Example: with pendingTitle null
   * and defaultPosition -1 the title is empty, indexOfTitle returns -1, and the result is 0.
   */
  private int getInitialPosition() {
    int initialPosition = 0;
    if (getSelectedTitle() != null && pagerAdapter != null) {
      initialPosition = indexOfTitle(getSelectedTitle());

      if (initialPosition < 0) {
        initialPosition = 0;
      }
    }
    return initialPosition;
  }

  public final String getTitle(int position) {
    return pagerAdapter == null ? "" : pagerAdapter.getPageTitle(position);
  }

  public final PagerSlidingTabStrip.Tab getTab(int position) {
    return pagerAdapter.getTab(position);
  }

  /**
   * Compares title with each item's tab id and returns the first match, so with duplicate ids the
   * lower index wins; null items or tabs are skipped. Returns -1 for an empty title or no items.
   * pagerAdapter must be non-null.
   */
  public final int indexOfTitle(String title) {
    TabPagerAdapter adapter = this.pagerAdapter;
    if (adapter.items != null && !TextUtils.isEmpty(title)) {
      for (int i = 0; i < adapter.items.size(); i++) {
        BaseTabItem item = adapter.items.get(i);
        if (item != null && item.tab != null && title.equals(item.tab.id)) {
          return i;
        }
      }
      return -1;
    }
    return -1;
  }

  private String getSelectedTitle() {
    return !TextUtils.isEmpty(pendingTitle) ? pendingTitle : defaultPosition >= 0 ? getTitle(defaultPosition) : "";
  }

  public final void setDefaultPosition(int position) {
    defaultPosition = position;
  }

  /**
   * Keys in args overwrite those already stored for the page, and the merged bundle replaces the
   * stored one; the pager then jumps to the page without animation.
   */
  public final void selectPage(int position, Bundle args) {
    TabPagerAdapter adapter = this.pagerAdapter;
    if (args != null) {
      // merge into the arguments already stored for this page
      Bundle existing = adapter.tabArguments.get(position);
      if (existing != null) {
        existing.putAll(args);
        args = existing;
      }
      adapter.tabArguments.put(position, args);
      adapter.getFragmentAt(position);
    }
    viewPager.setCurrentItem(position, false);
  }

  public final void setCurrentPage(int position) {
    viewPager.setCurrentItem(position, false);
  }

  public final int getCurrentPosition() {
    // Before onViewCreated has set viewPager, this falls back to the start page worked out from
    // titles.
    return viewPager != null ? viewPager.getCurrentItem() : getInitialPosition();
  }

  private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public final void onPageSelected(int position) {
      // currentPosition still holds the previous page here, so its update must come after both
      // notifications. Selecting the same position again sends invisible and then visible to the
      // same fragment.
      final Fragment beforeFragment = pagerAdapter.getFragmentAt(currentPosition);
      if (beforeFragment instanceof VisibilityListener) {
        ((VisibilityListener) beforeFragment).onFragmentInvisible();
      }

      final Fragment fragment = pagerAdapter.getFragmentAt(position);
      if (fragment instanceof VisibilityListener) {
        ((VisibilityListener) fragment).onFragmentVisible();
      }

      if (currentPosition != position) {
        currentPosition = position;
      }

      if (pageChangeListener != null) {
        pageChangeListener.onPageSelected(position);
      }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
      if (pageChangeListener != null) {
        pageChangeListener.onPageScrollStateChanged(state);
      }
    }
  };

  public final Fragment getFragment(int position) {
    return pagerAdapter == null ? null : pagerAdapter.getFragmentAt(position);
  }

  public final Fragment getCurrentFragment() {
    return getFragment(getCurrentPosition());
  }

  /**
   * Swaps in a new adapter and refreshes the strip, so viewPager and tabStrip from onViewCreated
   * must exist; currentPosition is left as it was.
   */
  public final void setTabs(List<BaseTabItem> tabs) {
    pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
    pagerAdapter.setItems(tabs);
    pagerAdapter.notifyDataSetChanged();
    viewPager.setAdapter(pagerAdapter);
    tabStrip.notifyDataSetChanged();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // This is the same key that onViewStateRestored reads back.
    outState.putInt("last_selected_item_pos", getCurrentPosition());
    super.onSaveInstanceState(outState);
  }

  @Override
  public final void onViewStateRestored(Bundle savedInstanceState) {
    int currentItem;
    if (savedInstanceState != null) {
      currentItem = savedInstanceState.getInt("last_selected_item_pos", -1);
      if (currentItem != -1) {
        // The whole saved state bundle is passed as page arguments, so its keys are merged into
        // that page's stored arguments.
        selectPage(currentItem, savedInstanceState);
      }
    }
    super.onViewStateRestored(savedInstanceState);
  }
}
