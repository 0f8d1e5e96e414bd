package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An action the server attaches to an ad or a dialog button: its kind, the url it opens or reports
 * to, and the echo value a report sends back.
 */
public class Action implements Serializable {
    @SerializedName("type")
    public ActionType mActionType;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("echo")
    public String mEcho;
}
