/*
 * Forwards a click to the follow presenter so that it follows the user state captured when the
 * listener was built.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.entity.NewsState;

final class FirstItemClickListener implements View.OnClickListener {
    private final NoticeFragment.FollowPresenter holder;
    private final NewsState user;

    FirstItemClickListener(NoticeFragment.FollowPresenter holder, NewsState user) {
        this.holder = holder;
        this.user = user;
    }

    /**
     * Every click repeats the same followUser call with the same NewsState.
     */
    public final void onClick(View v) {
        this.holder.followUser(this.user);
    }
}
