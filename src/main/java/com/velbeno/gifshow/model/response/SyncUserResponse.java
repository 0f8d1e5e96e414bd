package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The email and phone bound to the account, as the server holds them.
 */
public class SyncUserResponse implements Serializable {
    @SerializedName("email")
    public String mEmail;

    @SerializedName("phone")
    public String mPhone;
}
