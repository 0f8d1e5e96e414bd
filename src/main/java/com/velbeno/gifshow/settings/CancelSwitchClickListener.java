/*
 * Handles the negative button of the contacts-permission dialog. It flips the switch back to the
 * opposite state with the switch's listener detached. It reaches the switch through the
 * ContactsPermissionConsumer that built the dialog.
 */
package com.velbeno.gifshow.settings;

import android.content.DialogInterface;

import com.velbeno.gifshow.widget.SlipSwitchButton;

final class CancelSwitchClickListener implements DialogInterface.OnClickListener {
    final ContactsPermissionConsumer permissionConsumer;

    CancelSwitchClickListener(ContactsPermissionConsumer permissionConsumer) {
        this.permissionConsumer = permissionConsumer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean flipped;
        // Example: the switch is on, so flipped is false and the switch turns off.
        if (this.permissionConsumer.switchButton.getSwitch()) {
            flipped = false;
        } else {
            flipped = true;
        }
        SlipSwitchButton.OnSwitchChangeListener listener = this.permissionConsumer.switchButton.getOnSwitchChangeListener();
        // With no listener set, setSwitch does not report this flip. The original listener is
        // restored right after.
        this.permissionConsumer.switchButton.setOnSwitchChangeListener(null);
        this.permissionConsumer.switchButton.setSwitch(flipped);
        this.permissionConsumer.switchButton.setOnSwitchChangeListener(listener);
    }
}
