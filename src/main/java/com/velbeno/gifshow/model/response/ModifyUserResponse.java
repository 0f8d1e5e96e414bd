package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a change of the user's name or sex: the values now stored and a message to show.
 */
public class ModifyUserResponse implements Serializable {
    @SerializedName("user_name")
    public String mUserName;

    @SerializedName("user_sex")
    public String mUserSex;

    @SerializedName("success_msg")
    public String mSuccessMessage;
}
