/*
 * One step in a post-parse chain; handle may throw to reject a parsed result.
 */
package com.velbeno.networking;

import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.networking.exception.InterceptNullError;

public abstract class ResponseHandler<T> {

    public ResponseHandler<T> next;

    public abstract void handle(T t) throws KwaiError, InterceptNullError;
}
