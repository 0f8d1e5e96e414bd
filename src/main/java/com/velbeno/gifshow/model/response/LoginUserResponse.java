package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.http.ErrorResponse;

import java.io.Serializable;

/**
 * The answer to a login, sign-up or verification: the signed-in user and the tokens of the
 * session, the phone number on the account, and when the server asks for a captcha its key and
 * image uri.
 */
public class LoginUserResponse implements ErrorResponse, Serializable {
    @SerializedName("result")
    public int mErrorCode;

    @SerializedName("error_msg")
    public String mErrorMessage;

    @SerializedName("error_url")
    public String mErrorUrl;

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
