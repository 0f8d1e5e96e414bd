/*
 * Failure handler for a single follow request: it logs result 8 for action 31, then has the
 * controller roll back the user and post the failure event.
 */
package com.velbeno.gifshow.follow;

import io.reactivex.functions.Consumer;

final class FollowErrorConsumer implements Consumer {

    private final FollowController controller;

    FollowErrorConsumer(FollowController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        this.controller.logFollowResult(31, 8);
        this.controller.onFollowError(throwable);
    }
}
