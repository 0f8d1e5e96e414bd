package com.velbeno.gifshow.widget.search;

/**
 * One page of a tabbed search history: the keywords stored under its own history key.
 */
public class BaseSearchResultFragment extends SearchHistoryFragment {

    public final void bind(SearchLayout searchLayout, String historyKey) {
        this.searchLayout = searchLayout;
        this.historyKey = historyKey;
        reload();
    }

    public final String getHistoryKey() {
        return historyKey;
    }
}
