package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the account lets only trusted devices sign in.
 */
public class AccountSecurityStatusResponse extends ActionResponse {
    @SerializedName("trustDeviceOn")
    public boolean mTrustDeviceOn;
}
