/*
 * Click listener for the confirm view that calls the fragment's verifyPhoneConfirm. Because it
 * extends ButterKnife's DebouncingOnClickListener, rapid repeated clicks are debounced before
 * doClick runs.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChangePhoneVerifyFragment$$ViewBinder$3 extends DebouncingOnClickListener {
    final ChangePhoneVerifyFragment$$ViewBinder binder;
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$$ViewBinder$3(ChangePhoneVerifyFragment$$ViewBinder binder, ChangePhoneVerifyFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.verifyPhoneConfirm();
    }
}
