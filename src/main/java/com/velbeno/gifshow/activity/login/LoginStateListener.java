package com.velbeno.gifshow.activity.login;

/**
 * Told whether the input of a form is complete enough to submit.
 */
public interface LoginStateListener {
    void onValid();

    void onInvalid();
}
