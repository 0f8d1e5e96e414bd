package com.velbeno.gifshow.advertisement;

/**
 * Told when the user taps a bound ad image, after the click is logged and any web ad opened.
 */
public interface AdClickCallback {
    void onAdClicked();
}
