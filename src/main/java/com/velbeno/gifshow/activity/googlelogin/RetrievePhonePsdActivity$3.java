/*
 * Handles errors from the reset request and keeps that request's arguments so it can send them
 * again. It logs the error, then either passes it to ErrorHandler or sends the request again with
 * the first argument true. The retry uses the same success listener but a plain ErrorReporter, so
 * a second failure is only reported and not tried a third time.
 */
package com.velbeno.gifshow.activity.googlelogin;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.error.ErrorReporter;

final class RetrievePhonePsdActivity$3 implements Response.ErrorListener {
  final RetrievePhonePsdActivity activity;
  final AccountLoginManager requester;
  final String countryCode;
  final String phone;
  final String verifyCode;
  final String password;
  final Response.Listener responseListener;

   RetrievePhonePsdActivity$3(RetrievePhonePsdActivity activity, AccountLoginManager requester, String countryCode, String phone, String verifyCode, String password, Response.Listener responseListener) {
    this.activity = activity;
    this.requester = requester;
    this.countryCode = countryCode;
    this.phone = phone;
    this.verifyCode = verifyCode;
    this.password = password;
    this.responseListener = responseListener;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    StatLogger.logError("retrive", error);
    // Only a KwaiError with a non-null mResponse goes to ErrorHandler. Any other VolleyError, or a
    // KwaiError without a response, falls through to the retry below.
    if (((error instanceof KwaiError)) && (((KwaiError)error).mResponse != null))
    {
      ErrorHandler.handleError(null, error);
      return;
    }
    // Retry the same request with the flag set when the server gave no parsed response.
    requester.resetMobile(true, countryCode, phone, verifyCode, password, responseListener, new ErrorReporter());
  }
}
