package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserInfo;

/**
 * The answer to a login, sign-up or verification: the signed-in user and the tokens of the
 * session, the phone number on the account, and when the server asks for a captcha its key and
 * image uri.
 */
public class LoginUserResponse extends ActionResponse {
    @SerializedName("user")
    public UserInfo mUserInfo;

    @SerializedName("token")
    public String mToken;

    @SerializedName("security_token")
    public String mSecurityToken;

    @SerializedName("token_client_salt")
    public String mTokenClientSalt;

    @SerializedName("mobile")
    public String mMobile;

    @SerializedName("mobileCountryCode")
    public String mMobileCountryCode;

    @SerializedName("code_key")
    public String mCodeKey;

    @SerializedName("code_uri")
    public String mCodeUri;

    @SerializedName("is_new")
    public boolean mIsNewThirdPlatformUser;
}
