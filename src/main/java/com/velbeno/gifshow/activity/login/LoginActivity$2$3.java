/*
 * Clears the login password field. The error listener posts it to the UI thread when the server
 * returns error 110.
 */
package com.velbeno.gifshow.activity.login;

final class LoginActivity$2$3 implements Runnable {
    final LoginActivity$2 errorListener;

    LoginActivity$2$3(LoginActivity$2 errorListener) {
        this.errorListener = errorListener;
    }

    public final void run() {
        this.errorListener.activity.mLoginPsdEt.setText("");
    }
}
