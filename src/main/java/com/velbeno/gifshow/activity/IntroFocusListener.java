/*
 * Blocks direct editing of the intro field for verified users. When the field gains focus, it
 * shows the feedback dialog of type info and clears focus again.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import com.velbeno.gifshow.App;

final class IntroFocusListener implements View.OnFocusChangeListener {
	final UserInfoEditActivity activity;

	IntroFocusListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (App.entityInfo.isVerified()) {
			if (hasFocus) {
				this.activity.showFeedbackDialog("info");
				activity.mIntroText.clearFocus();
			}
		}
	}
}
