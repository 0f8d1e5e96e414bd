package com.velbeno.plugin.googlepay;

/**
 * Told the products the user owns, or why they could not be read.
 */
public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
