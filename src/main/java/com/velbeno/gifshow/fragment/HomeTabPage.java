package com.velbeno.gifshow.fragment;

/**
 * A page of the home feed's tabs: it lays its items out in a grid of getSpanCount columns, can be
 * asked to go back to the top a while later, and has a tab number.
 */
public interface HomeTabPage {
    void scheduleScrollToTop();

    int getSpanCount();

    /** The number the feed requests and covers know the tab by; 0 for a tab without one. */
    default int getHomeTab() {
        return 0;
    }
}
