package com.velbeno.plugin.googlepay;

/**
 * Told when an owned product was consumed, so it may be bought again.
 */
public interface OnConsumeFinishedListener {
    void onConsumeFinished(ProductPurchase purchase, IabResult result);
}
