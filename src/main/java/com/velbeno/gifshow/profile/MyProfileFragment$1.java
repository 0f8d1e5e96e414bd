/*
 * Loads the profile background once the content view has a nonzero width after a layout pass, then
 * sets loadingFlag so that later layout passes skip the load.
 */
package com.velbeno.gifshow.profile;

import android.view.ViewTreeObserver;

final class MyProfileFragment$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    MyProfileFragment$1(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    public final void onGlobalLayout() {
        if (this.fragment.contentView.getWidth() != 0 && !this.fragment.loadingFlag) {
            this.fragment.resetBackground();
            this.fragment.loadingFlag = true;
        }
    }
}
