/*
 * Location picker screen with a search layout on top and one list fragment below it. The
 * recommendation fragment shows by default, and the search fragment shows while the search panel
 * is open. As SearchListener it receives panel, keyword and search events and passes keywords and
 * result clearing on to searchFragment. showFragment swaps the fragment in container R.id.ij only
 * when the target differs from currentFragment. A layout listener on the root shows a bar above
 * the soft keyboard while the keyboard is detected as open.
 */
package com.velbeno.gifshow.activity.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.fragment.LocationRecommendFragment;
import com.velbeno.gifshow.fragment.LocationSearchFragment;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.search.SearchLayout;
import com.velbeno.gifshow.widget.search.SearchListener;

/**
 *  一个地址搜索显示界面
 */
public class LocationActivity extends BaseActivity implements SearchListener {

  /**
   * Smallest root height change, in px converted from 100 dp, that counts as the keyboard showing
   * or hiding.
   */
  int keyboardThreshold;
  private LocationSearchFragment searchFragment;
  private LocationRecommendFragment recommendFragment;
  /**
   * Fragment that showFragment last committed; it starts as null, so the first call always
   * commits.
   */
  private Fragment currentFragment;
  /**
   * Read and flipped by LocationActivity$2.
   */
  boolean keyboardVisible;
  @Bind(R.id.px)
  SearchLayout mSearchLayout;
  @Bind(R.id.kk)
  View mKeyboardTopOperationBar;
  @Bind(R.id.km)
  LinearLayout mRootView;

  /**
   * Both fragments are created once and reused on every swap, so searchFragment keeps its keyword
   * and adapter between panel openings.
   */
  public LocationActivity() {
    App.getAppContext();
    keyboardThreshold = DisplayUtils.dipToPx(100.0F);
    searchFragment = new LocationSearchFragment();
    recommendFragment = new LocationRecommendFragment();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityThemeUtil.applyTheme(this);
    setContentView(R.layout.f8);
    ((KwaiActionBar) findViewById(R.id.bm)).setBarResources(R.drawable.pz, -1, R.string.s2);
    // Must follow setContentView so the bound views exist; the three bound fields are null before
    // this call.
    ButterKnife.bind(this);

    showFragment(recommendFragment);
    // Asks the map plugin for a location update only when it has no location yet.
    if (PluginProvider.getMapPlugin().getLocation() == null){
      PluginProvider.getMapPlugin().updateLocation();
    }

    // The bar starts hidden; LocationActivity$2 shows it once the keyboard is detected.
    mKeyboardTopOperationBar.setVisibility(View.GONE);
    mSearchLayout.setSearchHint(getString(R.string.s1));
    mSearchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryFragmentCreator() {
      @Override
      protected String getHistoryKey() {
        // Key under which the history fragment keeps this screen's searches.
        return "share_photo_location";
      }
    });
    mSearchLayout.setSearchListener(this);
    mSearchLayout.setOnClickListener(new LocationActivity$1(this));

    View.OnLayoutChangeListener onLayoutChangeListener = new LocationActivity$2(this);
    mRootView.addOnLayoutChangeListener(onLayoutChangeListener);

  }

  @Override
  public String getUrl() {
    return "ks://location";
  }

  @Override
  public final void onSearchPanelOpen() {
    // Skips the swap when the search list is already showing.
    if (currentFragment != searchFragment) {
      showFragment(searchFragment);
    }
  }

  @Override
  public final void onSearchPanelClose(boolean byClearText) {
    // No check is made here because showFragment already ignores a fragment that is current.
    showFragment(recommendFragment);
  }

  @Override
  public final void onKeywordChanged(String keyword) {
    // The keyword is stored even when empty. An empty keyword clears the list at once, and any
    // other keyword refreshes only once the fragment has a dataLoader.
    searchFragment.searchKeyword = keyword;
    if (StringUtils.isEmpty(keyword)) {
      searchFragment.adapter.clear();
      searchFragment.adapter.notifyDataSetChanged();
    } else if (searchFragment.dataLoader != null) {
      searchFragment.refreshIfNeeded();
    }
  }

  @Override
  public final void onSearch(String keyword, boolean fromHistory, String historyId) {
    // Only clears the old results and sets the loader's refreshing flag; both steps are skipped if
    // the fragment or its adapter is missing.
    if (searchFragment != null && searchFragment.adapter != null){
      searchFragment.adapter.clear();
      searchFragment.adapter.notifyDataSetChanged();
      if (searchFragment.dataLoader != null) {
        searchFragment.dataLoader.refreshing = true;
      }
    }
  }

  private void showFragment(Fragment fragment) {
    if (currentFragment != fragment) {
      // commit only schedules the replace, but currentFragment is updated at once, so a repeat
      // call before it runs is still skipped.
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.ij, fragment, "list");
      transaction.commit();
      currentFragment = fragment;
    }
  }
}
