/*
 * Error handler for the userVerifyMobile request. It runs the base ErrorReporter handling, then
 * passes the error to ChangePhoneVerifyFragment.logError for ErrorHandler.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.util.error.ErrorReporter;

final class ChangePhoneVerifyFragment$4 extends ErrorReporter {
    final ChangePhoneVerifyFragment fragment;

    ChangePhoneVerifyFragment$4(ChangePhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        ChangePhoneVerifyFragment.logError(error);
    }
}
