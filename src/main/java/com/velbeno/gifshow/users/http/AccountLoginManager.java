/*
 * Sends mobile and email logins and mobile password resets, and stores the returned user as the
 * current account. Each public request method first checks whether a key pair exists or fetching
 * one has failed. If neither holds, it asks LoginHelper for a key pair, records the outcome in
 * keyPair or keyGenFailed, and calls itself again with the same arguments. Once past that guard,
 * it builds the form parameters, lets addSecurityParams append a signed timestamp and any captcha
 * fields, and posts to the URL chosen by resolveApiUrl. On success the user is logged, saved
 * through saveLoginUser and handed to the caller's listener; keyPair, keyGenFailed and captcha
 * persist across calls on one instance.
 */
package com.velbeno.gifshow.users.http;

import android.text.TextUtils;

import com.android.volley.Response;
import com.kuaishou.common.encryption.KeyEncoder;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.login.KeyPairCallback;
import com.velbeno.gifshow.activity.login.LoginHelper;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.http.api.ApiRequestHelper;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.util.AppUninstallWatcher;
import com.velbeno.gifshow.util.GsonRequestRunner;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

public final class AccountLoginManager extends GsonRequestRunner {

    public AccountLoginManager(BaseActivity activity) {
        super(activity);
    }

    /**
     * Null until a LoginHelper.requestKeyPair call succeeds; after that every later request on
     * this instance signs with it instead of fetching again.
     */
    KeyPair keyPair;
    /**
     * Set when the key pair fetch fails, so requests go ahead unsigned; with keyPair it is what
     * ends each method's self-call, since neither is ever cleared.
     */
    boolean keyGenFailed;

    /**
     * When aIsKwaiNetwork is true it builds oldPath with ApiType.API, otherwise newPath with
     * ApiType.HTTPS; e.g. loginByMobile(true, ...) gets n/user/login/oldMobile as an API URL.
     */
    private static String resolveApiUrl(boolean aIsKwaiNetwork, String oldPath, String newPath) {
        String path = aIsKwaiNetwork ? oldPath : newPath;
        return aIsKwaiNetwork ? ApiRequestHelper.buildRestUrl(path, ApiManager.ApiType.API) : ApiRequestHelper.buildRestUrl(path, ApiManager.ApiType.HTTPS);
    }

    public final void loginByMobile(final boolean isKwaiNetwork, final String countryCode, final String mobile, final String password, final Response.Listener<LoginUserResponse> listener, final Response.ErrorListener errorListener) {
        // Shown on every entry, including the re-entry after a key pair fetch, before either
        // branch runs.
        showProgressDialog();
        // Recursion guard: the fetch branch runs only while there is no key pair and no recorded
        // failure, so the re-entered call always takes this branch.
        if (keyPair != null || keyGenFailed) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobileCountryCode", countryCode);
            params.put("mobile", mobile);
            // Only when isKwaiNetwork is false is the password sent as its lowercase 64-character
            // hex SHA-256 digest; otherwise it is sent as typed.
            params.put("password", isKwaiNetwork ? password : org.apache.commons.codec.digest.DigestUtils.sha256Hex(password));
            // Adds raw and secret only when keyPair is set, plus any non-empty captcha fields.
            addSecurityParams(params);
            sendRequest(resolveApiUrl(isKwaiNetwork, "n/user/login/oldMobile", "n/user/login/mobile"),
                    LoginUserResponse.class, params, new Response.Listener() {
                        @Override
                        public void onResponse(Object ret) {
                            final LoginUserResponse response = (LoginUserResponse) ret;
                            StatLogger.logEvent("ks://binduserid", "login", "platform", "phone",
                                "userid", response.mUserInfo.mId);
                            // The user is stored before the caller's listener runs, so the
                            // listener already sees the saved token and profile.
                            saveLoginUser(response);
                            AppUninstallWatcher.startWatching(App.getInstance());
                            // The security login event is reported only for the non-isKwaiNetwork
                            // endpoint.
                            if (!isKwaiNetwork) {
                                AccountSecurityHelper.reportLoginEvent(38, 11);
                            }
                            // The listener is optional; with null the user is still saved and
                            // watched.
                            if (listener != null) {
                                listener.onResponse(response);
                            }
                        }
            }, errorListener);
        } else {
            // The fetch completes asynchronously; both outcomes re-enter this method with the same
            // arguments after setting state that routes it into the request branch.
            LoginHelper.requestKeyPair(new KeyPairCallback() {
                @Override
                public void onSuccess(KeyPair keyPair) {
                    AccountLoginManager.this.keyPair = keyPair;
                    loginByMobile(isKwaiNetwork, countryCode, mobile, password, listener, errorListener);
                }

                @Override
                public void onFailure(Throwable error) {
                    // Must be set before the re-entry, or the call would land in this branch again
                    // and fetch endlessly.
                    keyGenFailed = true;
                    StatLogger.logError("ks://keygen", "keygenfailed", error);
                    loginByMobile(isKwaiNetwork, countryCode, mobile, password, listener, errorListener);
                }
            });
        }
    }

    /**
     * Same flow as loginByMobile, but identifies the account by email and logs the platform as
     * email.
     */
    public final void loginByEmail(boolean isKwaiNetwork, String email, String password, final Response.Listener<LoginUserResponse> listener, final Response.ErrorListener errorListener) {
        showProgressDialog();
        if (keyPair != null || keyGenFailed) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("email", email);
            params.put("password", isKwaiNetwork ? password : org.apache.commons.codec.digest.DigestUtils.sha256Hex(password));
            addSecurityParams(params);
            sendRequest(resolveApiUrl(isKwaiNetwork, "n/user/login/oldEmail", "n/user/login/email"),
                    LoginUserResponse.class, params, new Response.Listener() {
                        @Override
                        public void onResponse(Object ret) {
                            final LoginUserResponse response = (LoginUserResponse) ret;
                            StatLogger.logEvent("ks://binduserid", "login", "platform", "email",
                                    "userid", response.mUserInfo.mId);
                            saveLoginUser(response);
                            AppUninstallWatcher.startWatching(App.getInstance());
                            if (!isKwaiNetwork) {
                                AccountSecurityHelper.reportLoginEvent(38, 11);
                            }
                            if (listener != null) {
                                listener.onResponse(response);
                            }
                        }
            }, errorListener);
        } else {
            LoginHelper.requestKeyPair(new KeyPairCallback() {
                @Override
                public void onSuccess(KeyPair keyPair) {
                    AccountLoginManager.this.keyPair = keyPair;
                    loginByEmail(isKwaiNetwork, email, password, listener, errorListener);
                }

                @Override
                public void onFailure(Throwable error) {
                    keyGenFailed = true;
                    StatLogger.logError("ks://keygen", "keygenfailed", error);
                    loginByEmail(isKwaiNetwork, email, password, listener, errorListener);
                }
            });
        }
    }

    /**
     * Unlike the login methods, the password is always hashed regardless of isKwaiNetwork, the SMS
     * mobileCode is sent, and the path is the same for both networks, with only the API type
     * differing.
     */
    public final void resetMobile(boolean isKwaiNetwork, final String countryCode, final String mobile, final String mobileCode, String password, final Response.Listener<LoginUserResponse> listener, final Response.ErrorListener errorListener) {
        showProgressDialog();
        if (keyPair != null || keyGenFailed) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobileCountryCode", countryCode);
            params.put("mobile", mobile);
            params.put("password", org.apache.commons.codec.digest.DigestUtils.sha256Hex(password));
            params.put("mobileCode", mobileCode);
            if (keyPair != null) {
                // The public key's encoded bytes are sent through KeyEncoder only when a key pair
                // exists; after a failed fetch the field is left out.
                params.put("publicKey", KeyEncoder.getInstance().encode(keyPair.getPublic().getEncoded()));
            }
            addSecurityParams(params);
            addSecurityParams(params);
            sendRequest(resolveApiUrl(isKwaiNetwork, "n/user/reset/mobile", "n/user/reset/mobile"),
                    LoginUserResponse.class, params, new Response.Listener() {
                @Override
                public void onResponse(Object ret) {
                    final LoginUserResponse response = (LoginUserResponse) ret;
                    // Logged under retrieve rather than login, so resets are counted apart from
                    // sign-ins.
                    StatLogger.logEvent("ks://binduserid", "retrieve", "platform", "phone",
                            "userid", response.mUserInfo.mId);
                    saveLoginUser(response);
                    AppUninstallWatcher.startWatching(App.getInstance());
                    if (!isKwaiNetwork) {
                        AccountSecurityHelper.reportLoginEvent(38, 11);
                    }
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }, errorListener);
        } else {
            LoginHelper.requestKeyPair(new KeyPairCallback() {
                @Override
                public void onSuccess(KeyPair keyPair) {
                    AccountLoginManager.this.keyPair = keyPair;
                    resetMobile(isKwaiNetwork, countryCode, mobile, mobileCode, password, listener, errorListener);
                }

                @Override
                public void onFailure(Throwable error) {
                    keyGenFailed = true;
                    StatLogger.logError("ks://keygen", "keygenfailed", error);
                    resetMobile(isKwaiNetwork, countryCode, mobile, mobileCode, password, listener, errorListener);
                }
            });
        }
    }

    /**
     * Pairs the current time in milliseconds (raw) with its signature made with the private key
     * (secret); if signing throws, the exception is printed and raw is sent without secret.
     */
    private void addSecurityParams(Map<String, String> params) {
        if (keyPair != null) {
            String timeStamp = String.valueOf(System.currentTimeMillis());
            params.put("raw", timeStamp);
            try {
                String sign = LoginHelper.sign(keyPair.getPrivate(), timeStamp);
                params.put("secret", sign);
            } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException | SignatureException e) {
                e.printStackTrace();
            }
        }
        // Captcha fields are read when each request is built, and an empty codeKey or code is left
        // out rather than sent blank.
        if (captcha != null) {
            if (!TextUtils.isEmpty(captcha.codeKey)) {
                params.put("codeKey", captcha.codeKey);
            }
            if (!TextUtils.isEmpty(captcha.code)) {
                params.put("code", captcha.code);
            }
        }
    }

    /**
     * Set by callers before a login or reset call; it is read, not cleared, by addSecurityParams,
     * so the same values go with every later request until replaced.
     */
    public QCurrentUser.Captcha captcha;

    /**
     * Writes the token, security token and profile fields in one edit chain finished by
     * commitEdits; the avatar and background URL collections are stored as Gson JSON strings.
     */
    public static void saveLoginUser(LoginUserResponse response) {
        App.entityInfo.apply()
                .setToken(response.mToken)
                .setSecurityToken(response.mSecurityToken)
                .saveUserId(response.mUserInfo.mId)
                .saveName(response.mUserInfo.mName)
                .saveSex(response.mUserInfo.mSex)
                .saveAvatar(response.mUserInfo.mHeadUrl)
                .setAvatars(JsonRequest.GSON.toJson(response.mUserInfo.mHeadUrls))
                .setBackground(response.mUserInfo.mProfileBgUrl)
                .setBackgrounds(JsonRequest.GSON.toJson(response.mUserInfo.mProfileBgUrls))
                .commitEdits();
    }
}
