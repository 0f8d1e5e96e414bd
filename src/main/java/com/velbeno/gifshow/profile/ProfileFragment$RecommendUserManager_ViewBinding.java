package com.velbeno.gifshow.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileFragment$RecommendUserManager_ViewBinding implements Unbinder {
    private ProfileFragment.RecommendUserManager target;

    public ProfileFragment$RecommendUserManager_ViewBinding(ProfileFragment.RecommendUserManager target, View source) {
        this.target = target;
        target.mLabel = Utils.findRequiredViewAsType(source, 2131494916, "field 'mLabel'", TextView.class);
        target.mRecommedUsersLayout = Utils.findRequiredView(source, 2131495641, "field 'mRecommedUsersLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131495450, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProfileFragment.RecommendUserManager target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mLabel = null;
        target.mRecommedUsersLayout = null;
        target.mRecyclerView = null;
    }
}
