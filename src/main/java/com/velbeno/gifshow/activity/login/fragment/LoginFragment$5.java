/*
 * Positive-button handler of the weak-password dialog built in LoginFragment.confirmPassword. It
 * calls the callback's onCancel, so the caller does not go on, and logs a password_check stat
 * event with the page uri and continued set to false.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.log.StatLogger;

final class LoginFragment$5 implements DialogInterface.OnClickListener {

    final LoginFragment fragment;
    final ContinueCallback callback;
    final String pageUri;

    LoginFragment$5(LoginFragment loginFragment, ContinueCallback continueCallback, String s) {
        fragment = loginFragment;
        callback = continueCallback;
        pageUri = s;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        callback.onCancel();
        StatLogger.logEvent("ks://password_check", "stat", new Object[] {
            "page_uri", pageUri, "continued", Boolean.valueOf(false)
        });
    }
}
