/*
 * Handles a failed private-option change. For a KwaiException it stores the error code on the
 * shared handler. Code 142 then starts a contact upload, and code 143 asks the user to bind a
 * phone. Other codes, and throwables that are not KwaiException, flip the switch back with its
 * listener detached and report through ErrorHandler. Only the non-Kwai errors are also logged.
 */
package com.velbeno.gifshow.settings;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.networking.request.model.KwaiException;

import io.reactivex.functions.Consumer;

final class OnOptionErrorListener implements Consumer {
    final ChangeOptionAction action;

    OnOptionErrorListener(ChangeOptionAction action) {
        this.action = action;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        final SlipSwitchButton switchButton = this.action.switchButton;
        PrivacySwitchHandler privacySwitchHandler = this.action.handler;
        if (e instanceof KwaiException) {
            // Stored before the switch, so RetryClickListener can repeat the same branch from a
            // later failure dialog.
            privacySwitchHandler.errorCode = ((KwaiException) e).getErrorCode();
            boolean handled = false;
            switch (privacySwitchHandler.errorCode) {
                case 142:
                    // The switch is not reverted here. The upload's failure dialog can revert it,
                    // and a successful upload reruns the pending option change.
                    privacySwitchHandler.uploadContacts(switchButton);
                    handled = true;
                    break;
                case 143:
                    // The dialog cannot be cancelled. CancelClickListener flips the switch back,
                    // and BindPhoneClickListener opens phone binding.
                    DialogUtil.createBuilder(privacySwitchHandler.activity).setCancelable(false).setTitle(2131165332).setMessage(2131166682).setNegativeButton(2131165360, new CancelClickListener(privacySwitchHandler, switchButton)).setPositiveButton(2131165761, new BindPhoneClickListener(privacySwitchHandler, switchButton)).show();
                    handled = true;
                    break;
                default:
                    break;
            }
            if (!handled) {
                boolean reverted;
                // Example: the switch is on, so reverted is false and the switch turns off. This
                // undoes the user's change without notifying the listener.
                if (switchButton.getSwitch()) {
                    reverted = false;
                } else {
                    reverted = true;
                }
                SlipSwitchButton.OnSwitchChangeListener listener = switchButton.getOnSwitchChangeListener();
                // The listener is detached so this revert does not reach it. It is restored before
                // the error is shown.
                switchButton.setOnSwitchChangeListener(null);
                switchButton.setSwitch(reverted);
                switchButton.setOnSwitchChangeListener(listener);
                ErrorHandler.handleError(GifshowApplication.getInstance(), e);
            }
        } else {
            boolean reverted;
            if (switchButton.getSwitch()) {
                reverted = false;
            } else {
                reverted = true;
            }
            SlipSwitchButton.OnSwitchChangeListener listener2 = switchButton.getOnSwitchChangeListener();
            switchButton.setOnSwitchChangeListener(null);
            switchButton.setSwitch(reverted);
            switchButton.setOnSwitchChangeListener(listener2);
            // Only errors without a server code are logged under this tag. KwaiException errors go
            // straight to ErrorHandler.
            ErrorLogger.logException("changeprivateoptions", e);
            ErrorHandler.handleError(GifshowApplication.getInstance(), e);
        }
    }
}
