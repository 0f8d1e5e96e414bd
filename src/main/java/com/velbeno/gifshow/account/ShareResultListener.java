/*
 * Resumes a photo share after login: PhotoShareController.startShare registers it with the login
 * flow, and it calls startShare again with the stored request code.
 */
package com.velbeno.gifshow.account;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class ShareResultListener implements GifshowActivity.ActivityResultListener {
    private final PhotoShareController controller;
    private final int requestCode;

    @Override
    public final void onActivityResult(int resultRequestCode, int resultCode, Intent data) {
        PhotoShareController photoShareController = this.controller;
        int code = this.requestCode;
        // Only request code 513 with RESULT_OK retries; cancelled or failed logins do
        // nothing.
        if (resultRequestCode == 513 && resultCode == Activity.RESULT_OK) {
            photoShareController.startShare(code);
        }
    }

    /**
     * Holds the controller to resume and the request code to pass back to startShare.
     */
    ShareResultListener(PhotoShareController photoShareController, int requestCode) {
        this.controller = photoShareController;
        this.requestCode = requestCode;
    }
}
