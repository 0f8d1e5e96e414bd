package com.velbeno.gifshow.activity.login.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.users.http.AccountLoginManager;
import com.velbeno.gifshow.util.error.ErrorReporter;

/**
 * Holds every submitted value so that the same reset can be sent again.
 */
final class RetrievePsdByPhoneFragment$4
    implements Response.ErrorListener
{

    final RetrievePsdByPhoneFragment fragment;
    final AccountLoginManager manager;
    final String countryCode;
    final String phone;
    final String confirmPw;
    final String newPassword;
    final Response.Listener listener;

    RetrievePsdByPhoneFragment$4(RetrievePsdByPhoneFragment retrievePsdByPhoneFragment,
            AccountLoginManager accountLoginManager, String s, String s1, String s2, String s3,
            Response.Listener listener1)
    {
        fragment = retrievePsdByPhoneFragment;
        manager = accountLoginManager;
        countryCode = s;
        phone = s1;
        confirmPw = s2;
        newPassword = s3;
        listener = listener1;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror)
    {
        StatLogger.logError("retrive", volleyerror);
        // Try again unless the server itself answered with an error response.
        if (!(volleyerror instanceof KwaiError) || ((KwaiError) volleyerror).mResponse == null)
        {
            // The retry passes true and an ErrorReporter instead of this listener, so a second
            // failure is not retried. A KwaiError that carries a response is reported instead.
            manager.resetMobile(true, countryCode, phone, confirmPw, newPassword, listener, new ErrorReporter());
        }
        else
        {
            new ErrorReporter().onErrorResponse(volleyerror);
        }
    }
}
