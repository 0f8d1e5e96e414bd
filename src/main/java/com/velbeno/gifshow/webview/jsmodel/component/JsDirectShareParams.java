/*
 * Gson reads the bridge's JSON into this: the callback name from JsCallbackParams and, under
 * "param", one nested object of share fields.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

import java.io.Serializable;

/**
 * Params of directShare: one platform (its app package) and what to share.
 */
public class JsDirectShareParams extends JsCallbackParams {
    @SerializedName("param")
    public Param mParam;

    /**
     * Static, so Gson can build it without an outer instance. A missing "param" leaves mParam
     * null.
     */
    public static class Param implements Serializable {
        @SerializedName("platform")
        public String mPlatform;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;
        @SerializedName("imageUrl")
        public String mImageUrl;
        @SerializedName("url")
        public String mUrl;
    }
}
