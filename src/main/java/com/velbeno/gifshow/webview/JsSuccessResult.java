package com.velbeno.gifshow.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of a bridge call that succeeded, serialized as {"result":1}.
 */
public class JsSuccessResult implements Serializable {
    @SerializedName("result")
    public int mResult = 1;
}
