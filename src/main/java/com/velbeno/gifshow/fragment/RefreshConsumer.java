package com.velbeno.gifshow.fragment;

import io.reactivex.functions.Consumer;

/**
 * Stateless, so one shared instance serves every page request.
 */
final class RefreshConsumer implements Consumer {
    static final Consumer INSTANCE = new RefreshConsumer();

    private RefreshConsumer() {
    }

    public final void accept(Object response) {
        // Nothing to do with each loaded response
    }
}
