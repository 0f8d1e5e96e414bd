/*
 * Passes each activity result's result code, with the reload flag fixed at construction, to
 * ProfileFragment.onReloadResult; the request code and Intent are not forwarded.
 */
package com.velbeno.gifshow.profile;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class ReloadResultForwarder implements GifshowActivity.ActivityResultListener {
    private final ProfileFragment fragment;
    private final boolean reload;

    ReloadResultForwarder(ProfileFragment profileFragment, boolean z) {
        this.fragment = profileFragment;
        this.reload = z;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        this.fragment.onReloadResult(this.reload, i2);
    }
}
