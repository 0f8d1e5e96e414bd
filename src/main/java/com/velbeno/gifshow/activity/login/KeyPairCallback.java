package com.velbeno.gifshow.activity.login;

import java.security.KeyPair;

/**
 * Answer of LoginHelper.requestKeyPair, on the main thread.
 */
public interface KeyPairCallback {
    void onSuccess(KeyPair keyPair);

    void onFailure(Throwable throwable);
}
