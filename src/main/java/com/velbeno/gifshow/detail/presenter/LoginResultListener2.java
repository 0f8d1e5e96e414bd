/*
 * Passes the login screen's result back to the LikePresenter given by cancelScrollTimer, which
 * then retries the unlike after a successful login.
 */
package com.velbeno.gifshow.detail.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class LoginResultListener2 implements GifshowActivity.ActivityResultListener {
    private final LikePresenter owner;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LikePresenter owner = this.owner;
        // Only request code 513 with RESULT_OK retries; any other result is ignored.
        if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            owner.cancelScrollTimer();
        }
    }

    LoginResultListener2(LikePresenter owner) {
        this.owner = owner;
    }
}
