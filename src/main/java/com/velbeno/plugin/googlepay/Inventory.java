package com.velbeno.plugin.googlepay;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the user owns, by SKU.
 */
public class Inventory {
    final Map<String, ProductPurchase> purchases = new HashMap<>();

    public ProductPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
