package com.velbeno.gifshow.profile;

import android.content.DialogInterface;

import com.velbeno.gifshow.follow.FollowController;

final class ProfileUnfollowListener implements DialogInterface.OnClickListener {
    final FollowController controller;
    final ProfileFragment fragment;

    ProfileUnfollowListener(ProfileFragment profileFragment, FollowController followController) {
        this.fragment = profileFragment;
        this.controller = followController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 2131166709) {
            this.controller.unfollow(true);
            this.fragment.pendingUnfollow = true;
            this.fragment.followSwitch.setChecked(false);
            this.fragment.refreshFollowState();
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
