/*
 * Gson reads the callback name from JsCallbackParams and the "provider" value into a PayProvider;
 * a missing key leaves mProvider null.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.response.PaymentConfigResponse;
import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of fansTopPay: the payment provider.
 */
public class JsFansTopPayParams extends JsCallbackParams {
    @SerializedName("provider")
    public PaymentConfigResponse.PayProvider mProvider;
}
