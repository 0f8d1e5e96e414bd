/*
 * Reports the click to the analytics agent, then hands it to the activity's onBackPressed, so it
 * acts like a press of the system back key.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BackClickListener implements View.OnClickListener {
	final UserInfoEditActivity activity;

	BackClickListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		activity.onBackPressed();
	}
}
