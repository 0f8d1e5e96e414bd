/*
 * Volley JSON request typed to UsersResponse. It leaves sending, parsing and delivery to the
 * JsonRequest base and the two listeners, and only adds a reference to the click listener that
 * created it.
 */
package com.velbeno.gifshow.activity;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.UsersResponse;

import java.util.Map;

final class ContactUsRequest extends JsonRequest<UsersResponse> {
	final ContactUsClickListener owner;

	ContactUsRequest(ContactUsClickListener owner, String url, Map<String, String> params, Response.Listener<UsersResponse> responseListener, Response.ErrorListener errorListener) {
		super(url, params, responseListener, errorListener);
		this.owner = owner;
	}
}
