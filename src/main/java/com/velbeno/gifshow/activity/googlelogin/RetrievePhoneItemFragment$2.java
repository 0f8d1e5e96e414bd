/*
 * Handles a successful send-verify-code request. It keeps the get-code button disabled and starts
 * a countdown of the configured phone-code interval, whose ticks and finish are handled by
 * RetrievePhoneItemFragment$2$1.
 */
package com.velbeno.gifshow.activity.googlelogin;

import com.android.volley.Response;
import com.velbeno.gifshow.util.AppPreferences;

final class RetrievePhoneItemFragment$2 implements Response.Listener {

    final RetrievePhoneItemFragment fragment;

    RetrievePhoneItemFragment$2(RetrievePhoneItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        fragment.mGetVerifyCodeView.setEnabled(false);
        fragment.loginHelper.startCountdown(AppPreferences.getPhonecodeInterval(), new RetrievePhoneItemFragment$2$1(this));
    }
}
