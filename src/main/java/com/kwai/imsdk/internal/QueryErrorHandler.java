package com.kwai.imsdk.internal;

import com.kwai.imsdk.DataCallback;
import com.kwai.imsdk.internal.util.ErrorConsumer;

/**
 * A failed query: logged, then the callback (may be null) hears onFailure.
 */
public final class QueryErrorHandler extends ErrorConsumer {
    private final DataCallback callback;

    public QueryErrorHandler(DataCallback callback) {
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
