package com.velbeno.networking.exception;

import com.android.volley.VolleyError;

/**
 * A response handler found no answer to hand on (a null body).
 */
public class InterceptNullError extends VolleyError {

    public InterceptNullError() {
        super("response is null");
    }
}
