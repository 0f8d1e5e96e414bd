/*
 * Search result container that shows a single tab chosen by the "show_what" argument, where 0
 * gives the user search page and any other value gives the tag search page. Each tab's fragment is
 * handed the listener held here when it is set up. Page name, visibility and tab name queries are
 * forwarded to the current child page, with fixed fallbacks while no child exists.
 */
package com.velbeno.gifshow.search.result;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.fragment.common.FragmentVisibility;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchTabFragment extends BaseTabFragment implements com.velbeno.gifshow.widget.search.SearchTabPage {
    private int showWhat;
    protected com.velbeno.gifshow.widget.search.SearchListener searchListener;

    @Override
    public final int getLayoutId() {
        return 2131689646;
    }

    @Override
    public final String getPageName() {
        Fragment fragment = getCurrentFragment();
        // The cast assumes every child page is a BaseRecyclerFragment, and before any child is
        // current the fixed history page name is reported.
        return fragment == null ? "ks://search/history" : ((BaseRecyclerFragment) fragment).getPageName();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, and a missing key reads as 0, which selects the user tab.
        this.showWhat = getArguments().getInt("show_what");
    }

    @Override
    public final List<BaseTabItem> getTabs() {
        List<BaseTabItem> classs = new ArrayList();
        if (showWhat == 0) {
            classs.add(new BaseTabItem(createTabView(2131166812), SearchUserFragment.class, null) {
                @Override
                public final void setupFragment(int i, Fragment fragment) {
                    com.velbeno.gifshow.widget.search.SearchFragment searchFragment = (SearchUserFragment) fragment;
                    super.setupFragment(i, searchFragment);
                    // The listener is copied by reference at setup time, so calling
                    // setSearchListener later does not reach a child that is already set up.
                    searchFragment.searchListener = SearchTabFragment.this.searchListener;
                }
            });
        } else {
            classs.add(new BaseTabItem(createTabView(2131166728), SearchTagFragment.class, null) {
                @Override
                public final void setupFragment(int i, Fragment fragment) {
                    com.velbeno.gifshow.widget.search.SearchFragment searchFragment = (SearchTagFragment) fragment;
                    super.setupFragment(i, searchFragment);
                    searchFragment.searchListener = SearchTabFragment.this.searchListener;
                }
            });
        }

        return classs;
    }

    private PagerSlidingTabStrip.Tab createTabView(int resId) {
        // The tab carries the resolved string as its title, while the inflated view's text view
        // shows the same resource.
        View tabView = UiUtils.inflateView(getActivity(), 2131689688);
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(getString(resId), tabView);
        ((TextView) tabView.findViewById(2131495012)).setText(resId);
        return tab;
    }

    public final void setSearchListener(com.velbeno.gifshow.widget.search.SearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public final void onPageVisible() {
        // Forwarded only when a child exists, and that child must implement FragmentVisibility.
        if (getCurrentFragment() != null) {
            ((FragmentVisibility) getCurrentFragment()).onPageVisible();
        }
    }

    @Override
    public final String getSearchTabName() {
        Fragment currentFragment = getCurrentFragment();
        // Without a child the name falls back on showWhat, so 0 gives "search_user_tab"; otherwise
        // the child's own name is used.
        return currentFragment == null ? showWhat == 0 ? "search_user_tab" : "search_tag_tab" : ((com.velbeno.gifshow.widget.search.SearchTabPage) currentFragment).getSearchTabName();
    }
}
