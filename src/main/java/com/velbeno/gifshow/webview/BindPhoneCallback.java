/*
 * Reports the outcome of the bind-phone screen back to the page. When that screen returns, the
 * page's callback gets a success result on RESULT_OK. Any other result code, including a cancel,
 * gives an error result with code 0.
 */
package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class BindPhoneCallback implements GifshowActivity.ActivityResultListener {
    final BindPhoneTask task;
    final JsCallbackParams params;

    BindPhoneCallback(BindPhoneTask bindPhoneTask, JsCallbackParams jsCallbackParams) {
        this.task = bindPhoneTask;
        this.params = jsCallbackParams;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.task.callJs(this.params.mCallback, new JsSuccessResult());
        } else {
            this.task.callJs(this.params.mCallback, new JsErrorResult(0, 2131166814));
        }
    }
}
