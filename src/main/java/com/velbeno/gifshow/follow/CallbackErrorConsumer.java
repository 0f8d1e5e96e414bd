/*
 * Error handler for the batch follow request: it reports the throwable through ErrorHandler,
 * dismisses the progress dialog and tells the callback 1, where the success consumer reports 0.
 */
package com.velbeno.gifshow.follow;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.util.ErrorHandler;

import io.reactivex.functions.Consumer;

final class CallbackErrorConsumer implements Consumer {

    private final ProgressDialogFragment dialog;
    private final FollowController.FollowCallback callback;

    CallbackErrorConsumer(ProgressDialogFragment dialog, FollowController.FollowCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        ErrorHandler.handleError(GifshowApplication.getInstance(), throwable);
        this.dialog.dismiss();
        this.callback.onResult(1);
    }
}
