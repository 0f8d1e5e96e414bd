/*
 * Forwards an activity result to ShareActivity, which refreshes its login state only on RESULT_OK;
 * the request code and returned Intent are ignored, so any OK result triggers the refresh.
 */
package com.velbeno.gifshow.activity.share;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class ShareActivityResultListener implements GifshowActivity.ActivityResultListener {

    private final ShareActivity activity;

    ShareActivityResultListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareActivity shareActivity = activity;
        if (resultCode == Activity.RESULT_OK) {
            shareActivity.updateLoginState();
        }
    }
}
