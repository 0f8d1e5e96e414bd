package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Runs the unlike again after a login started by LikePresenter.
 */
final class LoginResultListener2 implements GifshowActivity.ActivityResultListener {
    private final LikePresenter owner;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LikePresenter owner = this.owner;
        // Only request code 513 with RESULT_OK (-1) retries; any other result is ignored.
        if (requestCode == 513 && resultCode == -1) {
            owner.cancelScrollTimer();
        }
    }

    LoginResultListener2(LikePresenter owner) {
        this.owner = owner;
    }
}
