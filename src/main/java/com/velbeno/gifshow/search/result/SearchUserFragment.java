/*
 * User search page with the fixed tab name "search_user_tab", where selection in the pager counts
 * as becoming visible.
 */
package com.velbeno.gifshow.search.result;

public class SearchUserFragment extends com.velbeno.gifshow.widget.search.SearchFragment {
    @Override
    public final String getSearchTabName() {
        return "search_user_tab";
    }

    @Override
    public final void onPageSelected() {
        onPageVisible();
    }
}
