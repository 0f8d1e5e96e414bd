/*
 * Gson reads the request's "type" string and its "data" object. Inside data only the "token" key
 * is mapped; any other keys there are dropped.
 */
package com.velbeno.gifshow.webview.jsmodel.interact;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

import java.io.Serializable;

/**
 * Params of submitData: its kind ("captcha") and data.
 */
public class JsInteractParams extends JsCallbackParams {
    @SerializedName("type")
    public String mType;
    @SerializedName("data")
    public Data mData;

    public static class Data implements Serializable {
        @SerializedName("token")
        public String mToken;
    }
}
