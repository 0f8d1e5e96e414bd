/*
 * Dialog button listener for declining the contact-us prompt. It records a v_alert event on the
 * user info edit page with the prompt type, the current user's id and contact_us set to false.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;

import java.util.HashMap;
import java.util.Map;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UserInfoEditActivity activity;
	final String type;

	CancelClickListener(UserInfoEditActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	@Instrumented
	public final void onClick(DialogInterface dialogInterface, int i) {
		VdsAgent.onClick(this, dialogInterface, i);
		Map<String, Object> extraInfo = new HashMap<>();
		extraInfo.put("type", type);
		// False separates this branch from ContactUsResponseListener, which logs the same event
		// with true.
		extraInfo.put("contact_us", false);
		extraInfo.put("user_id", App.entityInfo.getId());
		StatLogger.logEvent("ks://userinfoedit", "v_alert", extraInfo);
	}
}
