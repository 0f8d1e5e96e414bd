/*
 * Dialog button listener for the contact-us choice. It sends a user-info request and leaves the
 * follow-up to ContactUsResponseListener, which opens feedback and logs the event only when users
 * come back. Request errors go to ErrorReporter.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.util.error.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

final class ContactUsClickListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;
	final String type;

	ContactUsClickListener(UserInfoEditActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	@Instrumented
	public final void onClick(DialogInterface dialogInterface, int i) {
		VdsAgent.onClick(this, dialogInterface, i);
		Map<String, String> params = new HashMap<>();
		// The request carries a single fixed user id, and one request is sent per click.
		params.put("userIds", "90041");
		new ContactUsRequest(this, ApiEndpoints.userInfo, params, new ContactUsResponseListener(this), new ErrorReporter()).send();
	}
}
