/*
 * Error handler for the trusted-device request. It runs the base ErrorReporter handling, then
 * passes the error to ChangePhoneVerifyFragment.logError for ErrorHandler.
 */
package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.util.error.ErrorReporter;

final class ChangePhoneVerifyFragment$2$2 extends ErrorReporter {
    final ChangePhoneVerifyFragment$2 outer;

    ChangePhoneVerifyFragment$2$2(ChangePhoneVerifyFragment$2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        ChangePhoneVerifyFragment.logError(error);
    }
}
