/*
 * Success handler for a single follow request: it logs result 7 for action 31, then applies the
 * follow to the user, passing along the silent flag captured at construction.
 */
package com.velbeno.gifshow.follow;

import io.reactivex.functions.Consumer;

final class FollowSuccessConsumer implements Consumer {

    private final FollowController controller;
    private final boolean silent;

    FollowSuccessConsumer(FollowController controller, boolean silent) {
        this.controller = controller;
        this.silent = silent;
    }

    @Override
    public final void accept(Object actionResponse) {
        this.controller.logFollowResult(31, 7);
        this.controller.onFollowSuccess(true, this.silent);
    }
}
