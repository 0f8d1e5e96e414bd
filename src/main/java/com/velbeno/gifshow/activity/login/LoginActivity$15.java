/*
 * Volley success listener for password login. Whatever the response contains, it runs the
 * activity's shared success steps, which end by closing the screen.
 */
package com.velbeno.gifshow.activity.login;

import com.android.volley.Response;

final class LoginActivity$15 implements Response.Listener {
    final LoginActivity activity;

    LoginActivity$15(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void onResponse(Object response) {
        this.activity.finishLoginSuccess();
    }
}
