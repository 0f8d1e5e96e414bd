/*
 * Handles long presses on the avatar by showing the ID dialog. Returning true consumes the event,
 * so no click follows the long press.
 */
package com.velbeno.gifshow.profile;

import android.view.View;

final class MyProfileFragment$2 implements View.OnLongClickListener {
    MyProfileFragment$2(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    public final boolean onLongClick(View view) {
        this.fragment.showIdDialog();
        return true;
    }
}
