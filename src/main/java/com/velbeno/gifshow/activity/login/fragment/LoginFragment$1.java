/*
 * Shows the account field's clear button while the field holds any text and makes it invisible
 * once the text is empty or null; LoginFragment registers this watcher on the account field in
 * onViewCreated.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.text.Editable;
import android.view.View;

import com.velbeno.gifshow.util.StringUtil;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.SimpleTextWatcher;

final class LoginFragment$1 extends SimpleTextWatcher {

    final LoginFragment fragment;

    LoginFragment$1(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        if (s != null && !StringUtil.isEmpty(s.toString())) {
            DisplayUtils.setVisibility(fragment.clearButton, View.VISIBLE, true);
        } else {
            DisplayUtils.setVisibility(fragment.clearButton, View.INVISIBLE, true);
        }
    }
}
