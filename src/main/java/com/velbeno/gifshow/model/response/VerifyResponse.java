package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a check (email, phone); when the server asks for a captcha, its key and image uri.
 */
public class VerifyResponse extends ActionResponse {
    @SerializedName("code_key")
    public String mCodeKey;

    @SerializedName("code_uri")
    public String mCodeUri;
}
