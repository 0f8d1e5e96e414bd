/*
 * Positive-button handler of the cancel-publish confirmation: it removes the post work whose id
 * the parent listener captured, then clears the adapter's pending dialog state.
 */
package com.velbeno.gifshow.profile;

import android.content.DialogInterface;

import com.velbeno.gifshow.GifshowApplication;

final class ProfileListAdapter$2$1 implements DialogInterface.OnClickListener {
    final ProfileListAdapter$2 parent;

    ProfileListAdapter$2$1(ProfileListAdapter$2 profileListAdapter$2) {
        this.parent = profileListAdapter$2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GifshowApplication.getPostWorkManager().remove(this.parent.info.id);
        this.parent.adapter.clearPending();
    }
}
