/*
 * Continues the account-security confirm path once LoginHelper.requestKeyPair delivers a key pair.
 * onSuccess completes the map built by verifyPhoneConfirm with the encoded public key, two device
 * fields, a timestamp string and a secret made from the private key. It then sends the map to
 * userVerifyTrustDevice with ChangePhoneVerifyFragment$2$1 and $2$2 as handlers. A failure to
 * build the secret goes to onFailure, which logs it under a keygen tag and reports it through
 * logError.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.kuaishou.common.encryption.KeyEncoder;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.KeyPairCallback;
import com.velbeno.gifshow.activity.login.LoginHelper;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.LoginUserResponse;
import com.velbeno.gifshow.util.GsonRequestRunner;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Map;

final class ChangePhoneVerifyFragment$2 implements KeyPairCallback {
    final ChangePhoneVerifyFragment fragment;
    final Map map;
    final String phone;

    ChangePhoneVerifyFragment$2(ChangePhoneVerifyFragment fragment, Map map, String phone) {
        this.fragment = fragment;
        this.map = map;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(KeyPair keyPair) {
        // The current time in milliseconds, as a decimal string, is both sent as "raw" and used as
        // the input from which "secret" is made.
        String raw = String.valueOf(System.currentTimeMillis());
        map.put("publicKey", KeyEncoder.getInstance().encode(keyPair.getPublic().getEncoded()));
        // deviceName and deviceMod both carry the same App.deviceModel value.
        map.put("deviceName", App.deviceModel);
        map.put("deviceMod", App.deviceModel);
        map.put("raw", raw);
        try {
            map.put("secret", LoginHelper.encryptSecret(keyPair.getPrivate(), raw));
        } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException | SignatureException e) {
            // Returning right after onFailure means a map without "secret" is never sent.
            onFailure(e);
            return;
        }
        // The cast requires the host activity to be a GifshowActivity; any other activity fails
        // here with ClassCastException.
        GsonRequestRunner request = new GsonRequestRunner((GifshowActivity) fragment.getActivity());
        request.showProgress = true;
        request.sendRequest(ApiEndpoints.userVerifyTrustDevice, LoginUserResponse.class, map,
                new ChangePhoneVerifyFragment$2$1(this),
                new ChangePhoneVerifyFragment$2$2(this));
    }

    @Override
    public final void onFailure(Throwable e) {
        StatLogger.logException("ks://keygen", "keygenfailed", e);
        ChangePhoneVerifyFragment.logError(e);
    }
}
