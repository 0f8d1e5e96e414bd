/*
 * sendRequest first shows the dialog when showProgress is set. It then sends a KwaiRequest whose
 * two listeners each dismiss the dialog before passing the answer to the caller's listener, which
 * may be null. parseResponse decodes the body bytes into a string and gives it to the shared Gson
 * with the requested class. progressDialog is the only state, shared by every request this runner
 * sends.
 */
package com.velbeno.gifshow.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.http.KwaiRequest;
import com.velbeno.gifshow.retrofit.GsonHolder;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends one API request for an activity and reads the answer into the given class with the app's
 * Gson. With showProgress (or after showProgressDialog) a progress dialog stays over the activity
 * until the answer or the error arrives.
 */
public class GsonRequestRunner {
    protected final GifshowActivity activity;
    public boolean showProgress;
    /**
     * Non-null only while a dialog is shown; overlapping requests share it, and the first answer
     * to arrive dismisses it.
     */
    private ProgressDialogFragment progressDialog;

    public GsonRequestRunner(GifshowActivity activity) {
        this.activity = activity;
    }

    public <T> void sendRequest(String path, final Class<T> responseClass, Map<String, String> params,
                                final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        if (showProgress) {
            showProgressDialog();
        }
        new KwaiRequest<T>(path, params, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                dismissProgressDialog();
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        }) {
            @Override
            public T parseResponse(NetworkResponse response) throws UnsupportedEncodingException {
                // Uses the charset named in the response headers, or Volley's default when they
                // name none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return GsonHolder.GSON.fromJson(json, responseClass);
            }
        }.send();
    }

    public void showProgressDialog() {
        // Skips when a dialog is already up or no live activity can host one.
        if (progressDialog != null || activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialogFragment();
        // Back cannot close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show(activity.getSupportFragmentManager(), "runner");
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            // The answer may come after the activity saved its state, when a plain dismiss would
            // throw; clearing the field lets the next showProgressDialog show again.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }
}
