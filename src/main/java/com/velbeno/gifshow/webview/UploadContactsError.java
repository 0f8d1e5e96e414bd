/*
 * Handles a failed contacts upload by closing the progress dialog the task opened and answering
 * the page's callback with error code 412.
 */
package com.velbeno.gifshow.webview;

import io.reactivex.functions.Consumer;

final class UploadContactsError implements Consumer {
    final UploadContactsSubscriber subscriber;

    UploadContactsError(UploadContactsSubscriber uploadContactsSubscriber) {
        this.subscriber = uploadContactsSubscriber;
    }

    @Override
    public final void accept(Object obj) {
        this.subscriber.progressDialog.dismiss();
        this.subscriber.task.callJs(this.subscriber.params.mCallback, new JsErrorResult(412, 2131166250));
    }
}
