package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of injectCookie: the page whose cookies get the login.
 */
public class JsInjectCookieParams extends JsCallbackParams {
    @SerializedName("url")
    public String mUrl;
}
