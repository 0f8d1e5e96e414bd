package com.velbeno.gifshow.widget.search;

/**
 * What a SearchLayout reports: its search panel opening and closing, each edit of the keyword,
 * and a submitted search (typed, or picked from the history).
 */
public interface SearchListener {
    void onSearchPanelOpen();

    /** byClearText is true when the panel closed because the user cleared the keyword. */
    void onSearchPanelClose(boolean byClearText);

    void onKeywordChanged(String keyword);

    void onSearch(String keyword, boolean fromHistory, String historyId);
}
