/*
 * Each field goes back to the page under the key in its annotation; the token, open id and secret
 * belong to the platform named beside them.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsSuccessResult;

/**
 * Answer of verifyThirdPartyLogin: the platform token.
 */
public class JsThirdPartyLoginResult extends JsSuccessResult {
    @SerializedName("platform")
    public String mPlatform;
    @SerializedName("accessToken")
    public String mAccessToken;
    @SerializedName("openId")
    public String mOpenId;
    @SerializedName("accessTokenSecret")
    public String mAccessTokenSecret;
}
