/*
 * Handles errors from the send-verify-code request. It lets the base reporter deal with the error,
 * then re-enables the get-code button that getVerifyCode disabled, so the user can ask for a code
 * again.
 */
package com.velbeno.gifshow.activity.googlelogin;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.util.error.ErrorReporter;

final class RetrievePhoneItemFragment$1 extends ErrorReporter {
  final RetrievePhoneItemFragment fragment;

   RetrievePhoneItemFragment$1(RetrievePhoneItemFragment fragment) { this.fragment = fragment; }

  @Override
  public final void onErrorResponse(VolleyError error) {
          super.onErrorResponse(error);
          fragment.mGetVerifyCodeView.setEnabled(true);
        }
}
