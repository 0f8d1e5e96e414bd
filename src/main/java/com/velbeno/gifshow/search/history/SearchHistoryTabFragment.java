/*
 * Builds a one-tab pager whose single BaseSearchResultFragment page is bound to the shared
 * SearchLayout and to a history key chosen from the arguments. The layout given to setSearchLayout
 * is read only when the page is bound, so it has to be set before that happens.
 */
package com.velbeno.gifshow.search.history;

import android.support.v4.app.Fragment;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.gifshow.widget.search.BaseSearchResultFragment;
import com.velbeno.gifshow.widget.search.SearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history pager of SearchFragment: the same tab as the search pager ("show_what" 0
 * users, else tags), each page listing the keywords stored under that tab's history key.
 */
public class SearchHistoryTabFragment extends BaseTabFragment {
    private SearchLayout searchLayout;

    public final void setSearchLayout(SearchLayout searchLayout) {
        this.searchLayout = searchLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reminder_tab_host;
    }

    @Override
    public List<BaseTabItem> getTabs() {
        // Missing arguments and an absent show_what both mean the user history, since getInt
        // returns 0 for a missing key.
        final boolean users = getArguments() == null || getArguments().getInt("show_what") == 0;
        String title = getString(users ? 2131166812 : 2131166728);
        List<BaseTabItem> tabs = new ArrayList<>();
        // users is captured as final, so the anonymous tab binds the history key that matches the
        // title chosen above.
        tabs.add(new BaseTabItem<BaseSearchResultFragment>(new PagerSlidingTabStrip.Tab(title, title), BaseSearchResultFragment.class, null) {
            @Override
            public void bindTabFragment(int position, Fragment fragment) {
                ((BaseSearchResultFragment) fragment).bind(searchLayout, users ? "search_user_history" : "search_tag_history");
            }
        });
        return tabs;
    }
}
