package com.velbeno.gifshow.widget.search;

/**
 * A SearchListener that ignores every report; subclasses override the ones they need.
 */
public class SearchListenerAdapter implements SearchListener {
    @Override
    public void onSearchPanelOpen() {
    }

    @Override
    public void onSearchPanelClose(boolean byClearText) {
    }

    @Override
    public void onKeywordChanged(String keyword) {
    }

    @Override
    public void onSearch(String keyword, boolean fromHistory, String historyId) {
    }
}
