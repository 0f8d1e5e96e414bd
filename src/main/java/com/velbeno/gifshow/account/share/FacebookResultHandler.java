package com.velbeno.gifshow.account.share;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.activity.GifshowActivity;

import java.util.HashMap;

/**
 * Maps the result of the fallback send intent. RESULT_OK is success and every other code is a
 * cancel, so onError is never called. A null listener is allowed and then no callback is made.
 */
final class FacebookResultHandler implements GifshowActivity.ActivityResultListener {
    private final FacebookShare platform;
    private final SharePlatform.ShareListener listener;

    FacebookResultHandler(FacebookShare facebookShare, SharePlatform.ShareListener shareListener) {
        this.platform = facebookShare;
        this.listener = shareListener;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FacebookShare facebookShare = this.platform;
        SharePlatform.ShareListener shareListener = this.listener;
        if (resultCode == Activity.RESULT_OK) {
            if (shareListener != null) {
                shareListener.onSuccess(facebookShare, new HashMap());
            }
        } else if (shareListener != null) {
            shareListener.onCancel(facebookShare, new HashMap<>());
        }
    }
}
