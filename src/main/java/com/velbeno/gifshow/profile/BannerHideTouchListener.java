package com.velbeno.gifshow.profile;

import android.view.MotionEvent;
import android.view.View;

final class BannerHideTouchListener implements View.OnTouchListener {
    final ProfileAvatarFragment.AvatarMenu menu;

    BannerHideTouchListener(ProfileAvatarFragment.AvatarMenu avatarMenu) {
        this.menu = avatarMenu;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.menu.findView(2131494645).setVisibility(View.GONE);
        return false;
    }
}
