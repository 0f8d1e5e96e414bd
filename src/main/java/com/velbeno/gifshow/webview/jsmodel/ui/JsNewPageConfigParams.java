/*
 * Gson maps "url" and "leftTopBtnType" to these two strings; either one is null when the request
 * leaves it out.
 */
package com.velbeno.gifshow.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Params of loadUrlOnNewPage.
 */
public class JsNewPageConfigParams implements Serializable {
    @SerializedName("url")
    public String mUrl;
    @SerializedName("leftTopBtnType")
    public String mLeftTopBtnType;
}
