/*
 * Success handler for a contact upload. It records the upload time. It then reruns the pending
 * option change if there is one; otherwise it marks the current user as not recommended to
 * contacts and commits.
 */
package com.velbeno.gifshow.settings;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.AppPreferences;

import io.reactivex.functions.Consumer;

final class UploadSuccessConsumer implements Consumer {
    final PrivacySwitchHandler handler;

    UploadSuccessConsumer(PrivacySwitchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        AppPreferences.setLastUploadContactsTime(System.currentTimeMillis());
        // pendingAction is never cleared in the code shown, so after any option change this branch
        // always reruns it.
        if (this.handler.pendingAction != null) {
            this.handler.pendingAction.apply(null);
        } else {
            GifshowApplication.entityInfo.setNotRecommendToContacts(true).commitEdits();
        }
    }
}
