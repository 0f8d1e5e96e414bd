package com.velbeno.gifshow.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Params of a bridge call that answers: the name of the page's function to call back.
 */
public class JsCallbackParams implements Serializable {
    @SerializedName("callback")
    public String mCallback;
}
