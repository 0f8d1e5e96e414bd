/*
 * Text watcher on the login account field. As the user types, it switches the form between phone
 * and e-mail mode and shows or hides the field's clear button.
 */
package com.velbeno.gifshow.activity.login;

import android.text.Editable;

import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.SimpleTextWatcher;

final class LoginActivity$10 extends SimpleTextWatcher {
    final LoginActivity activity;

    LoginActivity$10(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void afterTextChanged(Editable s) {
        String inputText;
        // A null Editable is treated as empty text, and the check below puts empty text in phone
        // mode.
        if (s == null) {
            inputText = "";
        } else {
            inputText = s.toString();
        }
        // Digits only means a phone number, anything else is treated as an e-mail
        if (StringUtils.isEmpty(inputText) || LoginActivity.digitsPattern.matcher(inputText).find()) {
            this.activity.accountType = 0;
            this.activity.mCountryCodeLyaout.setVisibility(0);
            this.activity.mEmailTitleLayout.setVisibility(8);
        } else {
            this.activity.accountType = 1;
            this.activity.mCountryCodeLyaout.setVisibility(8);
            this.activity.mEmailTitleLayout.setVisibility(0);
        }
        // The clear button is made invisible (4) rather than gone, so it keeps its space and the
        // field does not shift. It shows again as soon as the field has any text.
        if (s == null || StringUtils.isEmpty(s.toString())) {
            DisplayUtils.setVisibility(this.activity.mLoginNameClearLayout, 4, true);
        } else {
            DisplayUtils.setVisibility(this.activity.mLoginNameClearLayout, 0, true);
        }
    }
}
