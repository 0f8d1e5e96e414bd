package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserInfo;

/**
 * The answer to a sign-up by e-mail or phone: the new user and the tokens of its session.
 */
public class RegisterUserResponse extends ActionResponse {
    @SerializedName("user")
    public UserInfo mUserInfo;

    @SerializedName("token")
    public String mToken;

    @SerializedName("security_token")
    public String mSToken;

    @SerializedName("token_client_salt")
    public String mTokenClientSalt;
}
