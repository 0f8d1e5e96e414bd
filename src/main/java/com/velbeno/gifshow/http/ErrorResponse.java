/*
 * Gives the server's error code, message and URL for ResponseChecker and KwaiError to read.
 */
package com.velbeno.gifshow.http;

public interface ErrorResponse {
    int getErrorCode();

    String getErrorMessage();

    String getErrorUrl();
}
