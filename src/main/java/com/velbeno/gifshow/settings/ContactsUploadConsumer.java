/*
 * Handles the contacts JSON loaded after the user comes back from system settings. Null or empty
 * data shows the upload-failure dialog. Otherwise the text is encoded to UTF-8 bytes, then to
 * Base64, and uploaded with the same success and error handlers that PrivacySwitchHandler uses.
 */
package com.velbeno.gifshow.settings;

import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

import org.apache.commons.codec.binary.Base64;

final class ContactsUploadConsumer implements Consumer {
    final SettingsResultListener resultListener;

    ContactsUploadConsumer(SettingsResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void accept(Object obj) {
        String data = (String) obj;
        // The handler and switch are reached back through SettingsResultListener,
        // OpenSettingsClickListener and ContactsPermissionConsumer. All of them hold the same
        // instances.
        final PrivacySwitchHandler privacySwitchHandler = this.resultListener.settingsClickListener.permissionConsumer.handler;
        final SlipSwitchButton switchButton = this.resultListener.settingsClickListener.permissionConsumer.switchButton;
        // TextUtils.isEmpty is true for both null and "", so both show the dialog. Its retry
        // button acts on the errorCode left by the last option change.
        if (TextUtils.isEmpty(data)) {
            DialogUtil.createBuilder(privacySwitchHandler.activity).setCancelable(false).setMessage(2131166684).setNegativeButton(2131165360, new ToggleClickListener(privacySwitchHandler, switchButton)).setPositiveButton(2131166534, new RetryClickListener(privacySwitchHandler, switchButton)).show();
            return;
        }
        // Same upload as PrivacySwitchHandler.uploadContacts, with the same success and error
        // handlers.
        try {
            // The catch is needed because getBytes with a charset name declares a checked
            // UnsupportedEncodingException. Anything caught is printed and logged under
            // "postcontact2". No dialog is shown, and the switch stays as it is.
            GifshowApplication.getHttpsService().uploadContacts(new Base64().encodeToString(data.getBytes("UTF-8")), false).map(new ModelDataMapper()).subscribe(new UploadSuccessConsumer(privacySwitchHandler), new UploadErrorSubscriber(privacySwitchHandler, switchButton));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            ErrorLogger.logException("postcontact2", e);
        }
    }
}
