/*
 * Runs as a ProgressTask in two halves. doInBackground builds the login form from the
 * LoginVerifyActivity's platform fields and typed captcha, signs a time string and blocks on the
 * HTTPS call, keeping any failure in error and returning null. onPostExecute then either shows
 * that error, loads a new captcha image, or stores the logged-in user.
 */
package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.networking.request.callback.ModelDataMapper;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the platform login again with the captcha the user typed (or none, for a new image),
 * signed with the key pair's private key. A new captcha replaces the image; a login ends the
 * screen with RESULT_OK.
 */
final class CountryCallback extends ProgressTask<Void, LoginUserResponse> {
    final LoginVerifyActivity activity;
    final KeyPair keyPair;
    Throwable error;

    CountryCallback(LoginVerifyActivity activity, BaseActivity host, KeyPair keyPair) {
        super(host);
        this.activity = activity;
        this.keyPair = keyPair;
    }

    @Override
    protected LoginUserResponse doInBackground(Void... params) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", activity.platform);
        map.put("access_token", activity.token);
        // A missing secret or open id is sent as an empty string, so both keys are always in the
        // form.
        map.put("access_token_secret", activity.tokenSecret == null ? "" : activity.tokenSecret);
        map.put("open_id", activity.openId == null ? "" : activity.openId);
        if (activity.vCodeInfo.mVCode != null) {
            map.put("vcode", activity.vCodeInfo.mVCode);
        }
        try {
            // The signed text is the current time in milliseconds; it goes in clear as raw beside
            // its signature under secret.
            String raw = String.valueOf(System.currentTimeMillis());
            map.put("secret", LoginHelper.sign(keyPair.getPrivate(), raw));
            map.put("raw", raw);
            // Blocking is fitting here because doInBackground runs off the main thread; a failed
            // call throws into the catch below.
            return (LoginUserResponse) GifshowApplication.getHttpsService().thirdPlatformLogin(map)
                    .map(new ModelDataMapper<LoginUserResponse>()).blockingFirst();
        } catch (Throwable e) {
            // Catching Throwable turns every failure (signing, network, mapping) into a null
            // result, with the cause kept for onPostExecute.
            error = e;
            return null;
        }
    }

    @Override
    public void onPostExecute(LoginUserResponse response) {
        super.onPostExecute(response);
        if (response == null) {
            showError(error);
            return;
        }
        // A code URI in the response means another captcha is wanted. A fresh VCodeInfo replaces
        // the old one, dropping the typed code, and the screen stays open.
        if (!TextUtils.isEmpty(response.mCodeUri)) {
            activity.vCodeInfo = new QCurrentUser.VCodeInfo();
            activity.vCodeInfo.mVCodeContent = response.mCodeUri;
            activity.loadVCodeImage();
            return;
        }
        // The user and the response's client salt are stored before RESULT_OK is set, so the
        // caller finds them saved when it gets the result.
        AccountLoginManager.saveLoginUser(response);
        GifshowApplication.entityInfo.apply().setClientSalt(response.mTokenClientSalt).commitEdits();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
