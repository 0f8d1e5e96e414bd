/*
 * Declares account endpoints as a Retrofit interface: logins by email, phone, verify code or third
 * party, binding and verification, password and mobile reset, registration, profile sync, contact
 * upload and lookup, promotion collection and a message-service token. Retrofit generates the
 * implementation, turning each annotated method into an HTTP POST whose path is resolved against
 * the base URL it was built with. Each call returns an RxJava Observable of the decoded body
 * wrapped in ApiResponse, and with the usual RxJava 2 call adapter nothing is sent until it is
 * subscribed. Most methods post url-encoded forms, the two registration calls post multipart
 * bodies, and syncUserProfile sends no parameters.
 */
package com.velbeno.gifshow.retrofit.service;

import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.model.response.MessageLoginTokenResponse;
import com.velbeno.gifshow.model.response.RegisterUserResponse;
import com.velbeno.gifshow.model.response.SyncUserResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.networking.request.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface KwaiHttpsService {
    @FormUrlEncoded
    @POST("o/user/login/email")
    Observable<ApiResponse<LoginUserResponse>> emailLogin(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/thirdPlatformLogin")
    Observable<ApiResponse<LoginUserResponse>> thirdPlatformLogin(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/login/oldMobile")
    Observable<ApiResponse<LoginUserResponse>> oldPhoneLogin(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/login/oldEmail")
    Observable<ApiResponse<LoginUserResponse>> oldEmailLogin(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/login/mobile")
    Observable<ApiResponse<LoginUserResponse>> phoneLogin(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/login/mobileVerifyCode")
    Observable<ApiResponse<LoginUserResponse>> verifyCodeLogin(@FieldMap Map<String, String> map);

    /**
     * Returns ActionResponse rather than LoginUserResponse, unlike the login and reset calls
     * around it.
     */
    @FormUrlEncoded
    @POST("o/user/bind/mobile")
    Observable<ApiResponse<ActionResponse>> bindPhone(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/verifyTrustDevice")
    Observable<ApiResponse<LoginUserResponse>> verifyTrustDevice(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/bind/verify")
    Observable<ApiResponse<ActionResponse>> bindVerify(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/password/reset")
    Observable<ApiResponse<LoginUserResponse>> resetPassword(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("o/user/reset/mobile")
    Observable<ApiResponse<LoginUserResponse>> resetMobile(@FieldMap Map<String, String> map);


    @Multipart
    @POST("o/user/register/email")
    Observable<ApiResponse<RegisterUserResponse>> registerByEmail(@Part("userName") String userName, @Part("email") String email, @Part("password") String password, @Part("gender") String gender, @Part MultipartBody.Part file);


    /**
     * bizType is sent as one more part after the file, since parts are written in parameter order.
     */
    @Multipart
    @POST("o/user/register/mobile")
    Observable<ApiResponse<RegisterUserResponse>> registerByPhone(@Part("userName") String userName, @Part("mobileCountryCode") String mobileCountryCode, @Part("mobile") String mobile, @Part("mobileCode") String mobileCode, @Part("password") String password, @Part("gender") String gender, @Part MultipartBody.Part file, @Part("bizType") int bizType);


    @FormUrlEncoded
    @POST("o/user/requestMobileCode")
    Observable<ApiResponse<ActionResponse>> requireMobileCode(@Field("mobileCountryCode") String mobileCountryCode, @Field("mobile") String mobile, @Field("type") int type);

    @POST("o/user/accountInfo")
    Observable<ApiResponse<SyncUserResponse>> syncUserProfile();

    @FormUrlEncoded
    @POST("o/contacts/upload")
    Observable<ApiResponse<ActionResponse>> uploadContacts(@Field("contacts") String contacts, @Field("auto") boolean auto);

    @FormUrlEncoded
    @POST("o/user/contacts")
    Observable<ApiResponse<UsersResponse>> userContacts(@Field("contacts") String contacts, @Field("page") String page);

    /**
     * The hyphenated key target-uri is sent exactly as written, url-encoded together with imei.
     */
    @FormUrlEncoded
    @POST("o/promotion/collect")
    Observable<ApiResponse<ActionResponse>> sendPromotionCollectTargetUri(@Field("imei") String imei, @Field("target-uri") String targetUri);

    @FormUrlEncoded
    @POST("o/token/oversea/getNewToken")
    Observable<ApiResponse<MessageLoginTokenResponse>> getMessageLoginServiceToken(@Field("sid") String sid);
}
