/*
 * Result listener for the system settings screen. It ignores the request code, result code and
 * data, and loads the contacts again. The JSON goes to ContactsUploadConsumer, and errors are
 * dropped by NoopConsumer.
 */
package com.velbeno.gifshow.settings;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.ContactHelper;

import java.util.Map;

final class SettingsResultListener implements GifshowActivity.ActivityResultListener {
    /**
     * Passed on to ContactsUploadConsumer, which reads the handler and switch through it.
     */
    final OpenSettingsClickListener settingsClickListener;

    SettingsResultListener(OpenSettingsClickListener settingsClickListener) {
        this.settingsClickListener = settingsClickListener;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContactHelper.loadContacts((Map) null).subscribe(new ContactsUploadConsumer(this), new NoopConsumer(this));
    }
}
