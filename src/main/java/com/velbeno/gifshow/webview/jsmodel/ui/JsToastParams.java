package com.velbeno.gifshow.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Params of showToast: the text, and its kind (a success, an error, or plain).
 */
public class JsToastParams implements Serializable {
    @SerializedName("type")
    public Type mType;
    @SerializedName("text")
    public String mText;

    public enum Type {
        @SerializedName("normal")
        NORMAL,
        @SerializedName("success")
        SUCCESS,
        @SerializedName("error")
        ERROR
    }
}
