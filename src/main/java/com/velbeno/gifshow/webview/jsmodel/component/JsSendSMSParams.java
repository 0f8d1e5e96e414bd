package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of sendSMS: number and text, either may be empty.
 */
public class JsSendSMSParams extends JsCallbackParams {
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("content")
    public String mContent;
}
