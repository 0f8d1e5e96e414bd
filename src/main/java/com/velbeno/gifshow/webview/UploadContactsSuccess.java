/*
 * On a successful contacts upload, closes the progress dialog and stores the current time in
 * AppPreferences as the last upload time. It then answers the page's callback with a success
 * result.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.util.AppPreferences;

import io.reactivex.functions.Consumer;

final class UploadContactsSuccess implements Consumer {
    final UploadContactsSubscriber subscriber;

    UploadContactsSuccess(UploadContactsSubscriber uploadContactsSubscriber) {
        this.subscriber = uploadContactsSubscriber;
    }

    @Override
    public final void accept(Object obj) {
        this.subscriber.progressDialog.dismiss();
        AppPreferences.setLastUploadContactsTime(System.currentTimeMillis());
        this.subscriber.task.callJs(this.subscriber.params.mCallback, new JsSuccessResult());
    }
}
