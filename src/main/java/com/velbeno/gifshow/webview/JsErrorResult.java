/*
 * Serializable error payload that carries a numeric result and a message under the JSON keys
 * result and error_msg. The resource constructor resolves its message through the application
 * context.
 */
package com.velbeno.gifshow.webview;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.GifshowApplication;

import java.io.Serializable;

public final class JsErrorResult implements Serializable {
    @SerializedName("error_msg")
    public final String mErrorMsg;
    @SerializedName("result")
    public final int mResult;

    public JsErrorResult(int result, String errorMsg) {
        this.mResult = result;
        this.mErrorMsg = errorMsg;
    }

    public JsErrorResult(int result, int resId) {
        this(result, GifshowApplication.getAppContext().getString(resId));
    }
}
