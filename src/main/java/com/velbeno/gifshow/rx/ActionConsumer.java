package com.velbeno.gifshow.rx;

import io.reactivex.functions.Consumer;

/**
 * A side-effect step of an Rx chain (doOnNext): it sees each result and hands it on unchanged.
 */
public abstract class ActionConsumer<T> implements Consumer<T> {
    public abstract void onResult(T result);

    @Override
    public final void accept(T result) {
        onResult(result);
    }
}
