/*
 * Text watcher on the login password field. While the field is empty, the forgot-password button
 * shows and the submit and clear buttons are gone. Any text reverses all three, so forgot-password
 * and submit take turns in the same place.
 */
package com.velbeno.gifshow.activity.login;

import android.text.Editable;

import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.SimpleTextWatcher;

final class LoginActivity$9 extends SimpleTextWatcher {
    final LoginActivity activity;

    LoginActivity$9(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void afterTextChanged(Editable s) {
        if (s == null || StringUtils.isEmpty(s.toString())) {
            DisplayUtils.setVisibility(this.activity.mForgetPsdBtn, 0, true);
            DisplayUtils.setVisibility(this.activity.loginSubmitButton, 8, false);
            DisplayUtils.setVisibility(this.activity.mLoginClearLayout, 8, false);
            return;
        }
        DisplayUtils.setVisibility(this.activity.mForgetPsdBtn, 8, false);
        DisplayUtils.setVisibility(this.activity.loginSubmitButton, 0, true);
        DisplayUtils.setVisibility(this.activity.mLoginClearLayout, 0, true);
    }
}
