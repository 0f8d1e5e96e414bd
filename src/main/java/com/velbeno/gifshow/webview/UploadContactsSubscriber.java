/*
 * Takes the loaded contacts as one string, encodes it and uploads it through the HTTPS service.
 * The upload's outcome goes to UploadContactsSuccess or UploadContactsError, which both read the
 * task, progress dialog and callback params kept here.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.functions.Consumer;

final class UploadContactsSubscriber implements Consumer {
    final UploadContactsTask task;
    final ProgressDialogFragment progressDialog;
    final JsCallbackParams params;

    UploadContactsSubscriber(UploadContactsTask uploadContactsTask, ProgressDialogFragment progressDialogFragment, JsCallbackParams jsCallbackParams) {
        this.task = uploadContactsTask;
        this.progressDialog = progressDialogFragment;
        this.params = jsCallbackParams;
    }

    @Override
    public final void accept(Object obj) {
        String contacts = (String) obj;
        String encodedData = "";
        try {
            // The UTF-8 bytes are Base64 encoded, so "ab" becomes "YWI="; if encoding throws, the
            // empty string is uploaded instead.
            encodedData = new org.apache.commons.codec.binary.Base64().encodeToString(contacts.getBytes("UTF-8"));
        } catch (Throwable th) {
        }
        GifshowApplication.getHttpsService().uploadContacts(encodedData, false).map(new ModelDataMapper()).subscribe(new UploadContactsSuccess(this), new UploadContactsError(this));
    }
}
