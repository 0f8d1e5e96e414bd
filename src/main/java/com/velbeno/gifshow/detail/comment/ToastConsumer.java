/*
 * Success handler for CommentPresenter's block-user request. It ignores the result and shows one
 * fixed toast; the private constructor limits it to the shared INSTANCE.
 */
package com.velbeno.gifshow.detail.comment;

import com.velbeno.gifshow.util.ToastUtil;

import io.reactivex.functions.Consumer;

final class ToastConsumer implements Consumer<Object> {
    static final Consumer<Object> INSTANCE = new ToastConsumer();

    public final void accept(Object result) {
        ToastUtil.notify(2131165272, new Object[0]);
    }

    private ToastConsumer() {
        super();
    }
}
