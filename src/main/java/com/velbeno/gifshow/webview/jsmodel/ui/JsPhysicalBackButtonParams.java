package com.velbeno.gifshow.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Params of setPhysicalBackButton: the page function the back key calls (none gives the key back).
 */
public class JsPhysicalBackButtonParams implements Serializable {
    @SerializedName("onClick")
    public String mOnClick;
}
