/*
 * Bridges the result of the outer share activity launched by shareQRCodeImage to the caller's
 * ShareCallback: RESULT_OK becomes onSuccess, and RESULT_CANCELED becomes onCancel.
 */
package com.velbeno.gifshow.share.local;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.share.ShareCallback;
import com.velbeno.gifshow.share.ShareException;

import java.util.HashMap;

final class LocalSharePlatformAdapter$6 implements ActivityResultCallback {
    final LocalSharePlatformAdapter adapter;
    /**
     * May be null, in which case every branch of onResult does nothing.
     */
    final ShareCallback callback;

    LocalSharePlatformAdapter$6(LocalSharePlatformAdapter adapter, ShareCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, Intent data) {
        // Any other code than RESULT_OK and RESULT_CANCELED becomes an error
        // carrying a generic ShareException.
        if (resultCode == Activity.RESULT_OK) {
            if (callback != null) {
                ShareCallback shareCallback = callback;
                new HashMap();
                shareCallback.onSuccess();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                ShareCallback shareCallback = callback;
                new HashMap();
                shareCallback.onCancel();
            }
        } else if (callback != null) {
            ShareCallback shareCallback = callback;
            ShareException e = new ShareException("Unknown Exception");
            new HashMap();
            shareCallback.onError(e);
        }
    }
}
