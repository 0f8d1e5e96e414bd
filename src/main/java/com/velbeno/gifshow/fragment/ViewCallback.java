package com.velbeno.gifshow.fragment;

/**
 * A tab page told when it is shown and when it is left.
 */
public interface ViewCallback {
    void onViewShown();

    void onReset();
}
