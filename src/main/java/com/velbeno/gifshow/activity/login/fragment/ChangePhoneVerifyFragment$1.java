/*
 * Error handler for the send-code request. After the base ErrorReporter handling, it re-enables
 * the get-code view that getVerifyCode disabled before sending, so the user can ask again.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.util.error.ErrorReporter;

final class ChangePhoneVerifyFragment$1 extends ErrorReporter {
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$1(ChangePhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        fragment.mVerifyCodeView.setEnabled(true);
    }
}
