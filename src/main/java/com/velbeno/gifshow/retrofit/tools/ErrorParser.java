package com.velbeno.gifshow.retrofit.tools;

import com.velbeno.networking.request.model.KwaiException;

/**
 * Reads what went wrong from an error of an API call: the server's result code and message when
 * the server answered with an error, else the exception's own message and code 0. A cursor of
 * "no_more" (or none) means the list has no further page.
 */
public final class ErrorParser {
    public static int getErrorCode(Throwable error) {
        return error instanceof KwaiException ? ((KwaiException) error).getErrorCode() : 0;
    }

    public static String getErrorMessage(Throwable error) {
        if (error == null) {
            return "";
        }
        String message = error.getMessage();
        return message != null ? message : error.getClass().getName();
    }

    public static boolean hasMore(String cursor) {
        return cursor != null && cursor.length() > 0 && !"no_more".equals(cursor);
    }
}
