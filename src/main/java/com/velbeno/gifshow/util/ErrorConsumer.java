/*
 * Handles an error from the crop pipeline by printing its stack trace through ThrowableExtension;
 * it changes no job status and posts no event.
 */
package com.velbeno.gifshow.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    final MultiplePhotosWorkManager manager;

    public ErrorConsumer(MultiplePhotosWorkManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void accept(Object error) {
        ThrowableExtension.printStackTrace((Throwable)error);
    }
}
