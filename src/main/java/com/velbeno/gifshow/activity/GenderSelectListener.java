/*
 * Turns a tap in the gender list into a one-letter code passed to the activity's setGender.
 * Position 0 gives F, 1 gives M and 2 gives U, so the list order must match this mapping.
 */
package com.velbeno.gifshow.activity;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GenderSelectListener implements AdapterView.OnItemClickListener {
	final UserInfoEditActivity activity;


	GenderSelectListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Positions above 2 are ignored.
		switch (position) {
			case 0:
				activity.setGender("F");
				break;

			case 1:
				activity.setGender("M");
				break;

			case 2:
				activity.setGender("U");
				break;

		}
	}
}
