package com.velbeno.gifshow.util.error;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velbeno.gifshow.util.ToastUtil;

/**
 * The usual answer to a failed request: the error's message as a toast, and a log line under the
 * caller's tag. Callers override onError (or onErrorResponse) to do more.
 */
public class ErrorReporter implements Response.ErrorListener {
    private final String tag;

    public ErrorReporter() {
        this(null, "request");
    }

    public ErrorReporter(Context context, String tag) {
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onError(error);
    }

    public void onError(VolleyError error) {
        android.util.Log.w(tag, "request failed", error);
        String message = error == null ? null : error.getMessage();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.alert(message);
        }
    }
}
