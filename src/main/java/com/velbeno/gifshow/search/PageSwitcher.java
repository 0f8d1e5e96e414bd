package com.velbeno.gifshow.search;

/**
 * A search page holding several child pages, one shown at a time.
 */
public interface PageSwitcher {
    void selectPage(int position);

    void refreshPage();
}
