/*
 * Two outcomes of a password check prompt: the user cancels or continues.
 */
package com.velbeno.gifshow.activity.googlelogin;

public interface PasswordCheckCallback {
    void onCancel();

    void onContinue();
}
