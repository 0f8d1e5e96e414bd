/*
 * Success callback for the contact-us request. When the response holds at least one user, it opens
 * FeedbackActivity from the owning edit screen. It also logs v_alert with contact_us true, the
 * prompt type and the current user's id.
 */
package com.velbeno.gifshow.activity;

import com.android.volley.Response;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.UsersResponse;

import java.util.HashMap;
import java.util.Map;

final class ContactUsResponseListener implements Response.Listener<UsersResponse> {
	final ContactUsClickListener clickListener;

	ContactUsResponseListener(ContactUsClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onResponse(UsersResponse response) {
		// A null or empty item list does nothing: no screen opens and nothing is logged.
		if (response.getItems() != null && !response.getItems().isEmpty()) {
			FeedbackActivity.launch(this.clickListener.activity, 5, "");
			Map<String, Object> extraInfo = new HashMap<>();
			extraInfo.put("type", clickListener.type);
			extraInfo.put("contact_us", true);
			extraInfo.put("user_id", App.entityInfo.getId());
			StatLogger.logEvent("ks://userinfoedit", "v_alert", extraInfo);
		}
	}
}
