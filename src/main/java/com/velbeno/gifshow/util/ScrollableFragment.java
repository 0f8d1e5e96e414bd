package com.velbeno.gifshow.util;

/**
 * A page whose content scrolls: how far it is scrolled, in pixels, for the host that moves its
 * header along. A page that does not track it reports 0.
 */
public interface ScrollableFragment {
    default int getScrollOffset() {
        return 0;
    }
}
