/*
 * Forwards each edit of the verification-code input to
 * ChangePhoneVerifyFragment.afterVerifyTextChanged, so the confirm view's enabled state follows
 * the input. Only the after-change callback does any work. The other two TextWatcher callbacks are
 * empty.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class ChangePhoneVerifyFragment$$ViewBinder$1 implements TextWatcher {
    final ChangePhoneVerifyFragment$$ViewBinder binder;
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$$ViewBinder$1(ChangePhoneVerifyFragment$$ViewBinder binder, ChangePhoneVerifyFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        fragment.afterVerifyTextChanged(s);
    }
}
