/*
 * accept ignores the error object and posts a new PermissionErrorTask through
 * HandlerUtils.postDelayed, so the alert appears 500 ms after each error received.
 */
package com.velbeno.gifshow.record.view;

import com.velbeno.utility.HandlerUtils;

import io.reactivex.functions.Consumer;

// Shows a delayed toast when the permission request failed.
final class PermissionErrorConsumer implements Consumer {
    final CaptureView captureView;

    PermissionErrorConsumer(CaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public final void accept(Object error) {
        HandlerUtils.postDelayed(new PermissionErrorTask(this), 500);
    }
}
