package com.velbeno.gifshow.fragment;

/**
 * A page of the home feed's tabs: it lays its items out in a grid of getSpanCount columns and can
 * be asked to go back to the top a while later.
 */
public interface HomeTabPage {
    void scheduleScrollToTop();

    int getSpanCount();
}
