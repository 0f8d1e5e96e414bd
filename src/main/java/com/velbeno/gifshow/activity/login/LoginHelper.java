package com.velbeno.gifshow.activity.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * The device key pair of a login: its public key goes to the server with the login, and the
 * private key signs the request's timestamp.
 */
public final class LoginHelper {
    private static final String KEY_ALGORITHM = "EC";
    private static final String SIGN_ALGORITHM = "SHA256withECDSA";

    private LoginHelper() {
    }

    /**
     * Makes a new key pair off the main thread and answers on the main thread.
     */
    public static void requestKeyPair(final KeyPairCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
                    generator.initialize(256);
                    final KeyPair keyPair = generator.generateKeyPair();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(keyPair);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }, "login-key-pair").start();
    }

    /**
     * The text's UTF-8 bytes signed with the private key, Base64 without line breaks.
     */
    public static String sign(PrivateKey privateKey, String text) throws InvalidKeyException, NoSuchAlgorithmException,
            UnsupportedEncodingException, SignatureException {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(text.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    public static String encryptSecret(PrivateKey privateKey, String raw) throws InvalidKeyException, NoSuchAlgorithmException,
            UnsupportedEncodingException, SignatureException {
        return sign(privateKey, raw);
    }
}
