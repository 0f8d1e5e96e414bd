/*
 * The last handler in a request's response chain. A null response throws InterceptNullError. A
 * response that is an ErrorResponse with a code other than 1 is first handed to
 * AccountActionRouter with its message and URL, then rejected as a KwaiError. Any other response
 * passes through unchanged.
 */
package com.velbeno.gifshow.http.interceptor;

import com.velbeno.gifshow.http.ErrorResponse;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.http.api.AccountActionRouter;
import com.velbeno.networking.ResponseHandler;
import com.velbeno.networking.exception.InterceptNullError;

public final class ResponseChecker<T> extends ResponseHandler<T> {
    @Override
    public final void handle(T response) throws KwaiError, InterceptNullError {
        if (response == null) {
            throw new InterceptNullError();
        }
        if (response instanceof ErrorResponse) {
            int errorCode = ((ErrorResponse) response).getErrorCode();
            // Only code 1 counts as success. For example, code 109 is routed and then thrown, and
            // a response that is not an ErrorResponse is never checked.
            if (errorCode != 1) {
                AccountActionRouter.handleAccountCode(errorCode, ((ErrorResponse) response).getErrorMessage(), ((ErrorResponse) response).getErrorUrl());
                throw new KwaiError((ErrorResponse) response);
            }
        }
    }
}
