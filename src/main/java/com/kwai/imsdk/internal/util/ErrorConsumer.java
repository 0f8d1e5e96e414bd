package com.kwai.imsdk.internal.util;

import io.reactivex.functions.Consumer;

/**
 * Error end of the client's Rx chains: logs the failure; subclasses tell their callback.
 */
public class ErrorConsumer implements Consumer {
    @Override
    public void accept(Object throwable) {
        handleError((Throwable) throwable);
    }

    public void handleError(Throwable throwable) {
        ImLogger.log("request failed " + throwable);
    }
}
