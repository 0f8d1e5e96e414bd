/*
 * Error listener for changePrivateOption. It undoes a privacy switch change that the request
 * failed to apply, then logs the failure under changeprivateoptions and shows the error to the
 * user.
 */
package com.velbeno.gifshow.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.SwitchChangeListener;

final class SettingsFragment$13 implements Response.ErrorListener {
    final SettingsFragment fragment;
    final SlipSwitchButton button;

    SettingsFragment$13(SettingsFragment fragment, SlipSwitchButton button) {
        super();
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The listener is detached while the switch is flipped back, so the revert does not run
        // onSwitchChanged and send a second change request; the listener is restored right after.
        SwitchChangeListener tmp = button.getOnSwitchChangeListener();
        button.setOnSwitchChangeListener(null);
        button.setSwitch(!button.getSwitch());
        button.setOnSwitchChangeListener(tmp);
        StatLogger.logError("changeprivateoptions", error);
        ErrorHandler.showError(App.getInstance(), error);
    }
}
