/*
 * Handles the positive button of the contacts-permission dialog. It opens the system settings
 * screen with request code 1001, and SettingsResultListener handles the return.
 */
package com.velbeno.gifshow.settings;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final ContactsPermissionConsumer permissionConsumer;

    OpenSettingsClickListener(ContactsPermissionConsumer permissionConsumer) {
        this.permissionConsumer = permissionConsumer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The Intent action string is the one for the Android system settings screen.
        this.permissionConsumer.handler.activity.startActivityForCallback(new Intent("android.settings.SETTINGS"), 1001, new SettingsResultListener(this));
    }
}
