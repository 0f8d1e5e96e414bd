/*
 * Callback for the phone-verification screen opened on error 1190. An OK result (-1) submits the
 * same password login again without a captcha. Any other result does nothing.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;

final class LoginActivity$2$4 implements ActivityResultCallback {
    final LoginActivity$2 errorListener;

    LoginActivity$2$4(LoginActivity$2 errorListener) {
        this.errorListener = errorListener;
    }

    public final void onResult(int resultCode, Intent data) {
        if (resultCode == -1) {
            this.errorListener.activity.submitLogin(false);
        }
    }
}
