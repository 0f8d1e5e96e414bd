package com.velbeno.gifshow.fragment.listener;

/**
 * Hears the back key before its screen does (GifshowActivity.backPressListeners); returning true
 * consumes the press.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
