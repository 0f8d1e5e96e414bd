/*
 * Retry click handler that asks the application's post-work manager to retry the work whose id was
 * captured with this listener; nothing on the adapter changes here.
 */
package com.velbeno.gifshow.profile;

import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.postwork.PostWorkInfo;

final class ProfileListAdapter$3 implements View.OnClickListener {
    final ProfileListAdapter adapter;
    final PostWorkInfo info;

    ProfileListAdapter$3(ProfileListAdapter profileListAdapter, PostWorkInfo postWorkInfo) {
        this.adapter = profileListAdapter;
        this.info = postWorkInfo;
    }

    @Override
    public final void onClick(View view) {
        GifshowApplication.getPostWorkManager().retry(this.info.id);
    }
}
