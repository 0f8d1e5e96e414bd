/*
 * Debounced click handler that the view binder attaches to the sex row. Each click it accepts only
 * forwards to the activity's changeSex.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ChangeSexClickListener extends DebouncingOnClickListener {
	final UserInfoEditActivity$$ViewBinder binder;
	final UserInfoEditActivity activity;

	ChangeSexClickListener(UserInfoEditActivity$$ViewBinder binder, UserInfoEditActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		activity.changeSex();
	}
}
