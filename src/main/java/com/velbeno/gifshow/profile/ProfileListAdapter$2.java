/*
 * Click handler on a post-work item that asks for confirmation before cancelling it, with the
 * confirm button wired to ProfileListAdapter$2$1.
 */
package com.velbeno.gifshow.profile;

import android.view.View;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.util.DialogUtil;

final class ProfileListAdapter$2 implements View.OnClickListener {
    final ProfileListAdapter adapter;
    final PostWorkInfo info;

    ProfileListAdapter$2(ProfileListAdapter profileListAdapter, PostWorkInfo postWorkInfo) {
        this.adapter = profileListAdapter;
        this.info = postWorkInfo;
    }

    @Override
    public final void onClick(View view) {
        // Pending state is cleared before the new dialog and id replace it.
        this.adapter.clearPending();
        this.adapter.dialog = DialogUtil.buildConfirmDialog((GifshowActivity) this.adapter.fragment.getActivity(), null, this.adapter.fragment.getString(R.string.publish_cancel_hint), new ProfileListAdapter$2$1(this), null);
        // The id is recorded after the dialog is built, tying the open dialog to this work item.
        this.adapter.pendingId = this.info.id;
    }
}
