/*
 * Debounced click handler that the view binder attaches to the QR code row. Each click it accepts
 * calls the activity's openMyQrcodeActivity.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OpenQrCodeClickListener extends DebouncingOnClickListener {
	final UserInfoEditActivity$$ViewBinder binder;
	final UserInfoEditActivity activity;

	OpenQrCodeClickListener(UserInfoEditActivity$$ViewBinder binder, UserInfoEditActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public final void doClick(View view) {
		activity.openMyQrcodeActivity();
	}
}
