package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.model.response.MessageLoginTokenResponse;
import com.velbeno.gifshow.model.response.RegisterUserResponse;
import com.velbeno.gifshow.model.response.SyncUserResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.networking.request.model.ApiResponse;

import io.reactivex.l;

import java.util.Map;

import okhttp3.u;

import retrofit2.b.c;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;
import retrofit2.b.q;

/**
 * Account calls: login, binding, password and mobile resets, registration and contacts. Each
 * returns an ApiResponse around a per-call payload. The login-like calls, including both resets
 * and trust-device verification, yield LoginUserResponse.
 */
public interface KwaiHttpsService {
    @e
    @o(a = "o/user/login/email")
    l<ApiResponse<LoginUserResponse>> emailLogin(@d Map<String, String> map);


    @e
    @o(a = "o/user/thirdPlatformLogin")
    l<ApiResponse<LoginUserResponse>> thirdPlatformLogin(@d Map<String, String> map);


    @e
    @o(a = "o/user/login/oldMobile")
    l<ApiResponse<LoginUserResponse>> oldPhoneLogin(@d Map<String, String> map);


    @e
    @o(a = "o/user/login/oldEmail")
    l<ApiResponse<LoginUserResponse>> oldEmailLogin(@d Map<String, String> map);


    @e
    @o(a = "o/user/login/mobile")
    l<ApiResponse<LoginUserResponse>> phoneLogin(@d Map<String, String> map);


    @e
    @o(a = "o/user/login/mobileVerifyCode")
    l<ApiResponse<LoginUserResponse>> verifyCodeLogin(@d Map<String, String> map);

    @e
    @o(a = "o/user/bind/mobile")
    l<ApiResponse<ActionResponse>> bindPhone(@d Map<String, String> map);


    @e
    @o(a = "o/user/verifyTrustDevice")
    l<ApiResponse<LoginUserResponse>> verifyTrustDevice(@d Map<String, String> map);


    @e
    @o(a = "o/user/bind/verify")
    l<ApiResponse<ActionResponse>> bindVerify(@d Map<String, String> map);


    @e
    @o(a = "o/user/password/reset")
    l<ApiResponse<LoginUserResponse>> resetPassword(@d Map<String, String> map);


    @e
    @o(a = "o/user/reset/mobile")
    l<ApiResponse<LoginUserResponse>> resetMobile(@d Map<String, String> map);


    /**
     * The file goes as a part beside the named text parts. Part names are sent exactly as written,
     * so keep their spelling.
     */
    @retrofit2.b.l
    @o(a = "o/user/register/email")
    l<ApiResponse<RegisterUserResponse>> registerByEmail(@q(a = "userName") String userName, @q(a = "email") String email, @q(a = "password") String password, @q(a = "gender") String gender, @q u.b file);


    /**
     * bizType is an int, unlike the other parts, which are strings.
     */
    @retrofit2.b.l
    @o(a = "o/user/register/mobile")
    l<ApiResponse<RegisterUserResponse>> registerByPhone(@q(a = "userName") String userName, @q(a = "mobileCountryCode") String mobileCountryCode, @q(a = "mobile") String mobile, @q(a = "mobileCode") String mobileCode, @q(a = "password") String password, @q(a = "gender") String gender, @q u.b file, @q(a = "bizType") int bizType);


    @e
    @o(a = "o/user/requestMobileCode")
    l<ApiResponse<ActionResponse>> requireMobileCode(@c(a = "mobileCountryCode") String mobileCountryCode, @c(a = "mobile") String mobile, @c(a = "type") int type);

    @o(a = "o/user/accountInfo")
    l<ApiResponse<SyncUserResponse>> syncUserProfile();

    /**
     * This is the same path as Apis.API_UPLOAD_CONTACTS, written out here, so change both
     * together.
     */
    @e
    @o(a = "o/contacts/upload")
    l<ApiResponse<ActionResponse>> uploadContacts(@c(a = "contacts") String contacts, @c(a = "auto") boolean auto);

    /**
     * This is the same path as Apis.API_USER_CONTACTS. page travels as a string.
     */
    @e
    @o(a = "o/user/contacts")
    l<ApiResponse<UsersResponse>> userContacts(@c(a = "contacts") String contacts, @c(a = "page") String page);

    /**
     * The path matches Apis.API_PROMOTION_COLLECT. The field name target-uri keeps its hyphen.
     */
    @e
    @o(a = "o/promotion/collect")
    l<ApiResponse<ActionResponse>> sendPromotionCollectTargetUri(@c(a = "imei") String imei, @c(a = "target-uri") String targetUri);

    /**
     * This is the same path as Apis.API_MESSAGE_TOKEN_OVERSEA.
     */
    @e
    @o(a = "o/token/oversea/getNewToken")
    l<ApiResponse<MessageLoginTokenResponse>> getMessageLoginServiceToken(@c(a = "sid") String sid);
}
