/*
 * Handles a dialog button that flips a privacy switch to the opposite of its current state. It
 * detaches the switch's change listener during the flip, so the listener is not told of it.
 */
package com.velbeno.gifshow.settings;

import android.content.DialogInterface;

import com.velbeno.gifshow.widget.SlipSwitchButton;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final PrivacySwitchHandler handler;
    final SlipSwitchButton switchButton;

    CancelClickListener(PrivacySwitchHandler privacySwitchHandler, SlipSwitchButton slipSwitchButton) {
        this.handler = privacySwitchHandler;
        this.switchButton = slipSwitchButton;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Example: a switch that is on gives false, so it turns off. A switch that is off gives
        // true.
        boolean flipped;
        if (this.switchButton.getSwitch()) {
            flipped = false;
        } else {
            flipped = true;
        }
        SlipSwitchButton.OnSwitchChangeListener listener = this.switchButton.getOnSwitchChangeListener();
        // The listener is detached first and the same one is put back last. Without this,
        // setSwitch would notify it. If the restore were skipped, the switch would lose its
        // listener.
        this.switchButton.setOnSwitchChangeListener(null);
        this.switchButton.setSwitch(flipped);
        this.switchButton.setOnSwitchChangeListener(listener);
    }
}
