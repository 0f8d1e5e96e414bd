/*
 * Error consumer for the contact load in PrivacySwitchHandler.uploadContacts. It ignores the error
 * itself and shows a dialog that cannot be cancelled. The negative button flips the switch back.
 * The positive button opens the system settings screen.
 */
package com.velbeno.gifshow.settings;

import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.widget.SlipSwitchButton;

import io.reactivex.functions.Consumer;

final class ContactsPermissionConsumer implements Consumer {
    final PrivacySwitchHandler handler;
    /**
     * Read later by CancelSwitchClickListener and, through a chain of listeners, by
     * ContactsUploadConsumer.
     */
    final SlipSwitchButton switchButton;

    ContactsPermissionConsumer(PrivacySwitchHandler privacySwitchHandler, SlipSwitchButton slipSwitchButton) {
        this.handler = privacySwitchHandler;
        this.switchButton = slipSwitchButton;
    }

    @Override
    public final void accept(Object obj) {
        DialogUtil.createBuilder(this.handler.activity).setCancelable(false).setTitle(2131166483).setMessage(2131166481).setNegativeButton(2131165360, new CancelSwitchClickListener(this)).setPositiveButton(2131166482, new OpenSettingsClickListener(this)).show();
    }
}
