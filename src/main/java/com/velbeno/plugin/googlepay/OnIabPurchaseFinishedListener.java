package com.velbeno.plugin.googlepay;

/**
 * Told how a purchase flow ended; the purchase is null unless it succeeded.
 */
public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, ProductPurchase purchase);
}
