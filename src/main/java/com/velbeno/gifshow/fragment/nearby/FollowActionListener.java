/*
 * Any activity result, whatever its request code, result code or data, makes this listener run the
 * presenter's follow-click handler again.
 */
package com.velbeno.gifshow.fragment.nearby;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class FollowActionListener implements GifshowActivity.ActivityResultListener {
    private final NearbyUserPresenter presenter;

    FollowActionListener(NearbyUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.presenter.onFollowClick();
    }
}
