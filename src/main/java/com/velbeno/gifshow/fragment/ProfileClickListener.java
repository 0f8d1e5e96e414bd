/*
 * Opens the profile of a notice's user when its avatar frame is tapped, using the presenter's
 * activity at click time.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.entity.UserEntry;

final class ProfileClickListener implements View.OnClickListener {
    private final NoticeDetailFragment.NoticeActionPresenter presenter;
    private final UserEntry notice;

    ProfileClickListener(NoticeDetailFragment.NoticeActionPresenter presenter, UserEntry notice) {
        this.presenter = presenter;
        this.notice = notice;
    }

    public final void onClick(View v) {
        // The activity is read on each click instead of being stored, so the presenter's current
        // activity is used.
        NoticeDetailFragment.openProfile(this.presenter.getActivity(), this.notice);
    }
}
