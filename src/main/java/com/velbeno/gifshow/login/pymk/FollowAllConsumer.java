/*
 * Runs as the success callback of the follow-all request and closes the page through
 * PymkFragment.exitPage.
 */
package com.velbeno.gifshow.login.pymk;

import io.reactivex.functions.Consumer;

final class FollowAllConsumer implements Consumer<Object> {

    final PymkFragment fragment;

    FollowAllConsumer(PymkFragment pymkFragment) {
        this.fragment = pymkFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.exitPage();
    }
}
