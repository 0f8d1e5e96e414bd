package com.velbeno.gifshow.fragment.user;

import android.view.View;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

/**
 * Follow button of a user row: shown while the user is not followed, hidden once followed.
 */
public final class FollowPresenter extends RecyclerPresenter<User> {
    @Override
    protected final void onBind(User user, Object callerContext) {
        super.onBind(user, callerContext);
        view.setVisibility(user.isFollowing() ? View.GONE : View.VISIBLE);
    }
}
