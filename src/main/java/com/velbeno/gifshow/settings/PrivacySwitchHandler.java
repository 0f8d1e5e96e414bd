/*
 * Coordinates privacy-switch changes for one activity. changePrivateOption stores a
 * ChangeOptionAction as the pending action and runs it at once. Some failures lead to
 * uploadContacts, which loads the contacts, encodes them and uploads them. A successful upload
 * then reruns the pending action. The listener classes in this package share this object to reach
 * the activity, the last error code and the pending action.
 */
package com.velbeno.gifshow.settings;

import com.google.common.base.Function;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.ContactHelper;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public final class PrivacySwitchHandler {
    /**
     * The last KwaiException code from an option change. It starts at 0. Only 142 and 143 lead to
     * an action in RetryClickListener.
     */
    int errorCode;
    /**
     * Replaced on each change and not cleared in this class, so any later successful upload reruns
     * the latest change.
     */
    Function<Void, Void> pendingAction;
    GifshowActivity activity;

    public PrivacySwitchHandler(GifshowActivity activity) {
        this.activity = activity;
    }

    public final void changePrivateOption(SlipSwitchButton switchButton, String option, boolean value) {
        // Read before the request so OnOptionSavedListener can set the switch to it.
        boolean switchValueBeforeChanged = switchButton.getSwitch();
        this.pendingAction = new ChangeOptionAction(this, option, value, switchButton, switchValueBeforeChanged);
        this.pendingAction.apply(null);
    }

    final void uploadContacts(final SlipSwitchButton switchButton) {
        // The loaded JSON string is uploaded. A load error goes to ContactsPermissionConsumer,
        // which shows a dialog offering to open system settings.
        ContactHelper.loadContacts((Map) null).subscribe(new Consumer() {
            @Override
            public final void accept(Object o) {
                String json = (String) o;
                try {
                    // UTF-8 bytes are Base64 encoded before the upload. The catch covers the
                    // checked encoding exception and anything thrown while subscribing. Those
                    // failures are only printed and logged.
                    GifshowApplication.getHttpsService().uploadContacts(new Base64().encodeToString(json.getBytes("UTF-8")), false).map(new ModelDataMapper()).subscribe(new UploadSuccessConsumer(PrivacySwitchHandler.this), new UploadErrorSubscriber(PrivacySwitchHandler.this, switchButton));
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    ErrorLogger.logException("postcontact2", e);
                }
            }
        }, new ContactsPermissionConsumer(this, switchButton));
    }
}
