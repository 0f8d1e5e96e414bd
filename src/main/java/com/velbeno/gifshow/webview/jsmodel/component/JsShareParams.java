/*
 * Gson maps a share request's JSON into this holder: the top-level "param" object becomes a Param,
 * and each Param field takes the key named in its annotation. A key the page leaves out keeps its
 * field null.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Params of mercuryShare: what to share and the platforms offered.
 */
public class JsShareParams extends JsCallbackParams {
    /**
     * Null when the request has no "param" key, so check it before reading its fields.
     */
    @SerializedName("param")
    public Param mParam;

    public static class Param implements Serializable {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;
        @SerializedName("imageUrl")
        public String mImageUrl;
        @SerializedName("url")
        public String mUrl;
        @SerializedName("platform")
        public String mPlatform;
        /**
         * Read from a JSON array of strings.
         */
        @SerializedName("extra")
        public ArrayList<String> mExtra;
    }
}
