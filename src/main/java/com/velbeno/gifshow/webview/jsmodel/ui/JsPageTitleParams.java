/*
 * Gson fills mTitle from the request's "title" key, leaving it null if absent.
 */
package com.velbeno.gifshow.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Params of setPageTitle.
 */
public class JsPageTitleParams implements Serializable {
    @SerializedName("title")
    public String mTitle;
}
