/*
 * Success handler for the send-code request. It keeps the get-code view disabled and starts a
 * countdown for the interval read from AppPreferences, with ticks and the end handled by
 * ChangePhoneVerifyFragment$5$1.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.Response;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.AppPreferences;

final class ChangePhoneVerifyFragment$5 implements Response.Listener<ActionResponse> {
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$5(ChangePhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(ActionResponse response) {
        // The isAdded check skips the view changes and the countdown when the fragment is no
        // longer attached by the time the response arrives.
        if (fragment.isAdded()) {
            fragment.mVerifyCodeView.setEnabled(false);
            fragment.loginManager.startCountdown(AppPreferences.getPhonecodeInterval(), new ChangePhoneVerifyFragment$5$1(this));
        }
    }
}
