package com.velbeno.gifshow.users.http;

import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.ActionResponse;

import java.util.Map;

/**
 * A POST to the API whose answer only reports the result; callers send and forget.
 */
abstract class ApiPostRequest extends JsonRequest<ActionResponse> {
    ApiPostRequest(String path, Map<String, String> params) {
        super(path, params, null, null);
    }
}
