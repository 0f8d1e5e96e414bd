/*
 * Holder params extended with one MessageClickCallback, which the message presenters cast their
 * params to and call on taps.
 */
package com.velbeno.gifshow.message.presenter;

import com.velbeno.gifshow.message.MessageClickCallback;
import com.velbeno.gifshow.recycler.PresenterViewHolder.HolderParams;

public final class ListenerHolder extends HolderParams {
    /**
     * May be null; each use in these presenters checks it first.
     */
    public MessageClickCallback listener;

    public ListenerHolder(HolderParams holderParams, MessageClickCallback messageClickCallback) {
        super(holderParams);
        this.listener = messageClickCallback;
    }
}
