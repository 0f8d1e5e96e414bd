/*
 * Turns a server reply that reports an error into a Volley error that carries that reply's code
 * and message. The static helpers reduce any Throwable to a log string or a numeric code.
 */
package com.velbeno.gifshow.http;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.util.http.HttpUtil.ServerException;

public class KwaiError extends VolleyError {
    public final ErrorResponse mResponse;
    public final int mErrorCode;
    public final String mErrorMessage;

    public KwaiError(ErrorResponse response) {
        mResponse = response;
        mErrorCode = response.getErrorCode();
        mErrorMessage = response.getErrorMessage();
    }

    /**
     * Each error type gets its own format. For a KwaiError with message "bad" and code 5 the
     * result is "bad;code=5;msg=bad", because getMessage returns the server message. A VolleyError
     * gets ";code=<HTTP status>" only when it has a networkResponse, and then always
     * ";networkTimeMs=". Any other Throwable yields just its message.
     */
    public static String toString(Throwable throwable) {
        return throwable instanceof KwaiError ? (throwable.getMessage() + ";code=" + ((KwaiError) throwable).mErrorCode) + ";msg=" + ((KwaiError) throwable).mErrorMessage : throwable instanceof VolleyError ? (((VolleyError) throwable).networkResponse != null ? throwable.getMessage() + ";code=" + ((VolleyError) throwable).networkResponse.statusCode : throwable.getMessage()) + ";networkTimeMs=" + ((VolleyError) throwable).getNetworkTimeMs() : throwable instanceof ServerException ? ((throwable.getMessage() + ((ServerException) throwable).getExtraErrMsg()) + ";code=" + ((ServerException) throwable).getErrorCode()) + ";msg=" + throwable.getMessage() : throwable.getMessage();
    }

    /**
     * The checks run in order: ServerException, then whatever the live plugin recognises, then
     * KwaiError. A Throwable that matches none of them gives 0.
     */
    public static int getErrorCode(Throwable throwable) {
        if (throwable instanceof ServerException) {
            return ((ServerException) throwable).getErrorCode();
        }
        if (PluginLoader.getPlugin(LivePlugin.class).isServerException(throwable)) {
            return PluginLoader.getPlugin(LivePlugin.class).convertServerException(throwable).getErrorCode();
        }
        if (throwable instanceof KwaiError) {
            return ((KwaiError) throwable).mErrorCode;
        }
        return 0;
    }

    /**
     * Returns the server's error message instead of the message Volley would give.
     */
    @Override
    public String getMessage() {
        return this.mErrorMessage;
    }
}
