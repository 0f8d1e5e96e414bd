package com.kwai.imsdk.internal;

import com.kwai.imsdk.CompletionCallback;
import com.kwai.imsdk.internal.util.ErrorConsumer;

/**
 * A failed action: logged, then the callback (may be null) hears onFailure.
 */
public final class ErrorCallbackAdapter extends ErrorConsumer {
    private final CompletionCallback callback;

    public ErrorCallbackAdapter(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(Throwable throwable) {
        super.handleError(throwable);
        if (callback != null) {
            callback.onFailure();
        }
    }
}
