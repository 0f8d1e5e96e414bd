/*
 * Hands every activity result's request and result codes to ProfileFragment.handleResult; the
 * returned Intent is dropped, so result data is not passed on.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class FragmentResultForwarder implements GifshowActivity.ActivityResultListener {
    private final ProfileFragment fragment;

    FragmentResultForwarder(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        this.fragment.handleResult(i, i2);
    }
}
