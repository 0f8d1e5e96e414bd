package com.velbeno.gifshow.http;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;

import java.util.Map;

/** Reports a user (POST to the user report endpoint); the answer is the plain result object. */
public class UserReportRequest extends JsonRequest<Object> {
    public UserReportRequest(String path, Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        super(path, params, listener, errorListener);
    }
}
