package com.velbeno.gifshow.settings;

import android.content.DialogInterface;

import com.velbeno.gifshow.widget.SlipSwitchButton;

/**
 * Same effect as CancelClickListener, reached from the failed-upload retry dialog.
 */
final class ToggleClickListener implements DialogInterface.OnClickListener {
    final PrivacySwitchHandler handler;
    final SlipSwitchButton switchButton;

    ToggleClickListener(PrivacySwitchHandler privacySwitchHandler, SlipSwitchButton slipSwitchButton) {
        this.handler = privacySwitchHandler;
        this.switchButton = slipSwitchButton;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Flips the switch without notifying its listener.
        boolean flipped = true;
        SlipSwitchButton.OnSwitchChangeListener listener = this.switchButton.getOnSwitchChangeListener();
        this.switchButton.setOnSwitchChangeListener(null);
        SlipSwitchButton slipSwitchButton = this.switchButton;
        // Example: the switch is on, so flipped becomes false; if it is off, flipped stays true.
        if (this.switchButton.getSwitch()) {
            flipped = false;
        }
        slipSwitchButton.setSwitch(flipped);
        this.switchButton.setOnSwitchChangeListener(listener);
    }
}
