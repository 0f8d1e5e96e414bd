package com.velbeno.plugin.googlepay;

/**
 * Told when the billing helper's setup ended, well or not.
 */
public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
