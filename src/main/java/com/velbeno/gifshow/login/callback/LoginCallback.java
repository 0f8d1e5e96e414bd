package com.velbeno.gifshow.login.callback;

/**
 * Told when a login step has signed the user in.
 */
public interface LoginCallback {
    void onSuccess();
}
