/*
 * Success handler for ChangeOptionAction. It sets the switch to the state recorded when
 * changePrivateOption was called.
 */
package com.velbeno.gifshow.settings;

import com.velbeno.gifshow.widget.SlipSwitchButton;

import io.reactivex.functions.Consumer;

final class OnOptionSavedListener implements Consumer {
    final ChangeOptionAction action;

    OnOptionSavedListener(ChangeOptionAction action) {
        this.action = action;
    }

    @Override
    public final void accept(Object obj) {
        // Sets the switch without notifying its listener.
        SlipSwitchButton.OnSwitchChangeListener listener = this.action.switchButton.getOnSwitchChangeListener();
        this.action.switchButton.setOnSwitchChangeListener(null);
        // This value was read in changePrivateOption before the request was sent, so the switch
        // returns to the state it had at that moment.
        this.action.switchButton.setSwitch(this.action.switchValueBeforeChanged);
        this.action.switchButton.setOnSwitchChangeListener(listener);
    }
}
