/*
 * Debounced click handler that the view binder attaches to the nickname row. Each click it accepts
 * only forwards to the activity's changeNickName.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChangeNickNameClickListener extends DebouncingOnClickListener {
	final UserInfoEditActivity$$ViewBinder binder;
	final UserInfoEditActivity activity;

	ChangeNickNameClickListener(UserInfoEditActivity$$ViewBinder binder, UserInfoEditActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	/**
	 * Butter Knife's debouncing base class filters rapid repeat taps before doClick runs.
	 */
	@Override
	public final void doClick(View view) {
		activity.changeNickName();
	}
}
