package com.velbeno.networking.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * A response parsed to nothing (null), so that its listener never receives null.
 */
public class ParseNullError extends VolleyError {

    public ParseNullError(NetworkResponse response) {
        super(response);
    }
}
