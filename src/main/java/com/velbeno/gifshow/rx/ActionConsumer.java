package com.velbeno.gifshow.rx;

import io.reactivex.functions.Consumer;

/**
 * A side action on each item of a stream (as doOnNext takes it), written as handle(item).
 */
public abstract class ActionConsumer implements Consumer<Object> {
    @Override
    public final void accept(Object o) {
        handle(o);
    }

    public abstract void handle(Object o);
}
