package com.velbeno.gifshow.activity;

import android.content.SharedPreferences;
import android.util.Base64;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.TrustDeviceInfo;
import com.velbeno.gifshow.log.StatLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.concurrent.Callable;

/**
 * The account security centre's state: whether device verification is on for the logged-in user
 * (1 on, -1 off, 0 not known yet), kept per user, and the events of the centre.
 */
public final class AccountSecurityHelper {
    private static final String PAGE = "ks://account_security";

    private AccountSecurityHelper() {
    }

    /**
     * The centre is there for a logged-in account.
     */
    public static boolean isAccountSecurityEnabled() {
        return GifshowApplication.entityInfo.hasToken();
    }

    public static int getTrustDeviceStatus() {
        return prefs().getInt(key(), 0);
    }

    public static void setTrustDeviceStatus(int status) {
        prefs().edit().putInt(key(), status).apply();
    }

    public static void logEvent(int action, int page) {
        StatLogger.logEvent(PAGE, "device_verify", "action", action, "page", page);
    }

    public static void logEvent(int action, int page, Throwable error) {
        StatLogger.logEventError(PAGE, "device_verify", error, "action", action, "page", page);
    }

    public static void logEvent(int action, String deviceName, TrustDeviceInfo device) {
        StatLogger.logEvent(PAGE, "trust_device", "action", action, "name", deviceName, "device", device == null ? null : device.mId);
    }

    /** A login that passed the security checks: action and page, as logEvent takes them. */
    public static void reportLoginEvent(int action, int page) {
        StatLogger.logEvent(PAGE, "login", "action", action, "page", page);
    }

    /** A fresh RSA key pair for signing login requests, made off the main thread. */
    public static Observable<KeyPair> generateKeyPair() {
        return Observable.fromCallable(new Callable<KeyPair>() {
            @Override
            public KeyPair call() throws NoSuchAlgorithmException {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                return generator.generateKeyPair();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /** Answer of generateKeyPair(KeyPairCallback), on the main thread. */
    public interface KeyPairCallback {
        void onKeyGenerated(KeyPair keyPair);

        void onError(Throwable error);
    }

    /** generateKeyPair() for a callback, answered on the main thread. */
    public static void generateKeyPair(final KeyPairCallback callback) {
        generateKeyPair().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KeyPair>() {
            @Override
            public void accept(KeyPair keyPair) {
                callback.onKeyGenerated(keyPair);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /** The text's SHA256withRSA signature with the key, in Base64. */
    public static String sign(PrivateKey key, String text) throws UnsupportedEncodingException, SignatureException, InvalidKeyException, NoSuchAlgorithmException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(text.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static SharedPreferences prefs() {
        return GifshowApplication.getPreferences("account_security");
    }

    private static String key() {
        return "trust_device_status_" + GifshowApplication.entityInfo.getId();
    }
}
