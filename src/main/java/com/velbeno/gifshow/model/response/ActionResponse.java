package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.http.ErrorResponse;

import java.io.Serializable;

/**
 * The answer to an action (follow, check, verify, modify...): only the result code and the error
 * message and url.
 */
public class ActionResponse implements ErrorResponse, Serializable {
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
