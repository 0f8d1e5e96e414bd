/*
 * Click listener that calls the fragment's finishActivity, which hands off to the activity's back
 * handling. Rapid repeated clicks are debounced by DebouncingOnClickListener before doClick runs.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChangePhoneVerifyFragment$$ViewBinder$4 extends DebouncingOnClickListener {
    final ChangePhoneVerifyFragment$$ViewBinder binder;
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$$ViewBinder$4(ChangePhoneVerifyFragment$$ViewBinder binder, ChangePhoneVerifyFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.finishActivity();
    }
}
