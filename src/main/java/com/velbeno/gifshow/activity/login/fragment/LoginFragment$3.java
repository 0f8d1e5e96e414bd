/*
 * Password-field focus listener, installed only when the fragment has a focusChangeListener. It
 * switches the field's input type as focus is gained or lost, then passes the event on to that
 * listener.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.view.View;

final class LoginFragment$3 implements View.OnFocusChangeListener {

    final LoginFragment fragment;

    LoginFragment$3(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // Plain text while the password field has focus, masked otherwise.
        if (flag) {
            fragment.passwordEdit.setInputType(0x91);
        } else {
            fragment.passwordEdit.setInputType(129);
        }
        if (fragment.focusChangeListener != null) {
            fragment.focusChangeListener.onFocusChange(view, flag);
        }
    }
}
