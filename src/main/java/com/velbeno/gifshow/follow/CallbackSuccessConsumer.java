package com.velbeno.gifshow.follow;

import com.velbeno.gifshow.fragment.ProgressDialogFragment;

import io.reactivex.functions.Consumer;

/**
 * On a successful batch follow, the progress dialog is dismissed, then 0 is reported.
 */
final class CallbackSuccessConsumer implements Consumer {

    private final ProgressDialogFragment dialog;
    private final FollowController.FollowCallback callback;

    CallbackSuccessConsumer(ProgressDialogFragment dialog, FollowController.FollowCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void accept(Object actionResponse) {
        this.dialog.dismiss();
        this.callback.onResult(0);
    }
}
