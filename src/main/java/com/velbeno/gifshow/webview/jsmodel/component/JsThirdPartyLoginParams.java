/*
 * Gson fills mPlatform from the request's "platform" key; it stays null when the page sends none.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of verifyThirdPartyLogin: the platform name.
 */
public class JsThirdPartyLoginParams extends JsCallbackParams {
    @SerializedName("platform")
    public String mPlatform;
}
