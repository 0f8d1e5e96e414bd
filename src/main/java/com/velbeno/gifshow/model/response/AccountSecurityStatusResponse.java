package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.http.ErrorResponse;

import java.io.Serializable;

/**
 * Whether the account lets only trusted devices sign in.
 */
public class AccountSecurityStatusResponse implements ErrorResponse, Serializable {
    @SerializedName("trustDeviceOn")
    public boolean mTrustDeviceOn;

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
