/*
 * Gates an action on password strength: a password that PasswordValidator accepts goes straight to
 * the callback's onContinue, while a rejected one shows a cancelable alert offering to back out or
 * go on anyway. Each button reports its choice to the callback and logs a password_check event
 * with the page name and whether the user continued.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.PasswordValidator;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;

public final class PasswordCheckDialog {
    public static void showPasswordCheck(final GifshowActivity activity, final String pageName, String password, final PasswordCheckCallback callback) {
        if (!PasswordValidator.isValid(password)) {
            // With no activity there is nowhere to show the alert, so neither callback method runs
            // and the call does nothing.
            if (activity != null) {
                AlertDialogBuilder builder = DialogUtil.createBuilder(activity);
                builder.setTitle((CharSequence) null).setMessage(R.string.nx);
                builder.setCancelable(true);
                // The positive button backs out: it calls onCancel and logs continued as false.
                builder.setPositiveButton(R.string.nw, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        callback.onCancel();
                        StatLogger.logEvent("ks://password_check", "stat", "page_uri", pageName, "continued", Boolean.valueOf(false));
                    }
                });
                // The negative button goes ahead despite the warning, calling onContinue and
                // logging continued as true.
                builder.setNegativeButton(R.string.nt, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        callback.onContinue();
                        StatLogger.logEvent("ks://password_check", "stat", "page_uri", pageName, "continued", Boolean.valueOf(true));
                    }
                });
                builder.show();
                return;
            }
            return;
        }
        // No event is logged on this path.
        callback.onContinue();
    }
}
