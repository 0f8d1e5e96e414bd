package com.velbeno.gifshow.fragment.panel;

/**
 * A panel that may use the back press itself; true when it did.
 */
public interface BackPressable {
    boolean onBackPressed();
}
