package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.http.ErrorResponse;

import java.io.Serializable;

/**
 * The answer to a check (email, phone); when the server asks for a captcha, its key and image uri.
 */
public class VerifyResponse implements ErrorResponse, Serializable {
    @SerializedName("code_key")
    public String mCodeKey;

    @SerializedName("code_uri")
    public String mCodeUri;

    @SerializedName("result")
    public int mErrorCode;

    @SerializedName("error_msg")
    public String mErrorMessage;

    @SerializedName("error_url")
    public String mErrorUrl;

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String getErrorUrl() {
        return mErrorUrl;
    }
}
