/*
 * Runnable posted by scrollToFocusedInput that smoothly scrolls the scroll wrapper to a
 * precomputed vertical offset, with x held at 0.
 */
package com.velbeno.gifshow.activity.login;

final class LoginActivity$13 implements Runnable {
    final LoginActivity activity;
    final int scrollY;

    LoginActivity$13(LoginActivity loginActivity, int i) {
        this.activity = loginActivity;
        this.scrollY = i;
    }

    public final void run() {
        this.activity.mAdjustWrapper.smoothScrollTo(0, this.scrollY);
    }
}
