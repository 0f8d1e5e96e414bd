/*
 * Gson fills mIdentifier from the "identifier" key; it is null when the page leaves it out.
 */
package com.velbeno.gifshow.webview.jsmodel.system;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of hasInstalledApp: the app package.
 */
public class JsAppIdentifierParams extends JsCallbackParams {
    @SerializedName("identifier")
    public String mIdentifier;
}
