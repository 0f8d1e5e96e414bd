/*
 * Activity-result listener that ignores the request code, result code and intent, and reruns the
 * presenter's onFollowClick whenever any result is delivered.
 */
package com.velbeno.gifshow.fragment.user;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class FollowClickListener implements GifshowActivity.ActivityResultListener {

    private final SimpleUserPresenter presenter;

    FollowClickListener(SimpleUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.presenter.onFollowClick();
    }
}
