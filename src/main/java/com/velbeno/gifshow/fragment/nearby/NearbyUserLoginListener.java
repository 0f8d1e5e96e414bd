package com.velbeno.gifshow.fragment.nearby;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Back from the login that a follow tap asked for: once logged in, the follow goes ahead.
 */
final class NearbyUserLoginListener implements GifshowActivity.ActivityResultListener {
    final NearbyUserPresenter presenter;

    NearbyUserLoginListener(NearbyUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (GifshowApplication.entityInfo.hasToken()) {
            presenter.onFollowClick();
        }
    }
}
