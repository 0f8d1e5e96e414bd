package com.velbeno.gifshow.fragment.user;

import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

/**
 * The follow button of a user row: shown only for another user whom the signed-in user does not
 * follow yet. The click itself is SimpleUserPresenter's.
 */
public final class FollowPresenter extends RecyclerPresenter<Object> {
    @Override
    protected void onBind(Object model, Object callerContext) {
        boolean show = model instanceof User && !((User) model).isFollowing()
                && !TextUtils.equals(GifshowApplication.entityInfo.getId(), ((User) model).getId());
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
