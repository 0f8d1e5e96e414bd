package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service token and security key the message service signs in with.
 */
public class MessageLoginTokenResponse implements Serializable {
    @SerializedName("serviceToken")
    public String mServiceToken;

    @SerializedName("security")
    public String mSecurity;
}
