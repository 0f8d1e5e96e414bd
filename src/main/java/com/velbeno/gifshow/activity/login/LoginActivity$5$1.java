/*
 * Callback for phone verification during a platform login. An OK result (-1) retries the server
 * login with the same platform. Any other result logs the platform out, so the next tap on its
 * button goes through the platform's sign-in again.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;

final class LoginActivity$5$1 implements ActivityResultCallback {
    final LoginActivity$5 task;

    LoginActivity$5$1(LoginActivity$5 task) {
        this.task = task;
    }

    public final void onResult(int resultCode, Intent data) {
        if (resultCode == -1) {
            this.task.activity5.loginWithPlatform(this.task.platform);
        } else {
            this.task.platform.logout();
        }
    }
}
