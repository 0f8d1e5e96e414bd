/*
 * Click listener for the get-code view that calls the fragment's getVerifyCode. Because it extends
 * ButterKnife's DebouncingOnClickListener, rapid repeated clicks are debounced before doClick
 * runs.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChangePhoneVerifyFragment$$ViewBinder$2 extends DebouncingOnClickListener {
    final ChangePhoneVerifyFragment$$ViewBinder binder;
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$$ViewBinder$2(ChangePhoneVerifyFragment$$ViewBinder binder, ChangePhoneVerifyFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.getVerifyCode();
    }
}
