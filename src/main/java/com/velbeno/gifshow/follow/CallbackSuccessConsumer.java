package com.velbeno.gifshow.follow;

import io.reactivex.functions.Consumer;

/**
 * Reports 0 for a successful batch follow. It holds no dialog, so the progress dialog is not
 * dismissed here.
 */
final class CallbackSuccessConsumer implements Consumer {

    private final FollowController.FollowCallback callback;

    CallbackSuccessConsumer(FollowController.FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object actionResponse) {
        this.callback.onResult(0);
    }
}
