/*
 * Click handler that the phone form's binder attaches to the country selector view; ButterKnife's
 * DebouncingOnClickListener filters rapid repeat clicks, then doClick forwards to the fragment's
 * selectCountryCode.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginPhoneItemFragment$$ViewBinder$1 extends DebouncingOnClickListener {
    final LoginPhoneItemFragment$$ViewBinder binder;
    final LoginPhoneItemFragment target;

    LoginPhoneItemFragment$$ViewBinder$1(LoginPhoneItemFragment$$ViewBinder binder, LoginPhoneItemFragment loginPhoneItemFragment) {
        this.binder = binder;
        this.target = loginPhoneItemFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.selectCountryCode();
    }
}
