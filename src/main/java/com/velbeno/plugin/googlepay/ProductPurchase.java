package com.velbeno.plugin.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned product, read from the purchase data the billing service returns; the signature is
 * what the store signed it with.
 */
public class ProductPurchase {
    public final String itemType;
    public final String sku;
    public final String token;
    public final String originalJson;
    public final String signature;

    public ProductPurchase(String itemType, String purchaseData, String signature) throws JSONException {
        JSONObject object = new JSONObject(purchaseData);
        this.itemType = itemType;
        this.sku = object.optString("productId");
        this.token = object.optString("token", object.optString("purchaseToken"));
        this.originalJson = purchaseData;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return itemType + " purchase " + originalJson;
    }
}
