package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer when a chosen user name is taken: a free name the server proposes instead.
 */
public class UserNameRepeatErrorResponse implements Serializable {
    @SerializedName("newUserName")
    public String mNewUserName;
}
