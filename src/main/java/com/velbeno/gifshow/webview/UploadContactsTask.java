/*
 * Starts a contacts upload for the page. It shows a progress dialog, tagged runner, while
 * ContactHelper loads the contacts, and UploadContactsSubscriber then uploads them. The dialog and
 * the page's callback params travel with the subscriber, so the success and error handlers can
 * close the dialog and answer.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.util.ContactHelper;

import java.io.Serializable;
import java.util.Map;

final class UploadContactsTask extends JsTask {
    final JsBridge bridge;

    UploadContactsTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsCallbackParams params = (JsCallbackParams) serializableParams;
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setTitle(this.bridge.activity.getString(2131166046));
        dialogFragment.show(this.bridge.activity.getSupportFragmentManager(), "runner");
        ContactHelper.loadContacts((Map) null).subscribe(new UploadContactsSubscriber(this, dialogFragment, params));
    }
}
