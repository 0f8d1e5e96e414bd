package com.velbeno.gifshow.record.view;

import com.tbruyelle.rxpermissions2.Permission;
import com.velbeno.utility.HandlerUtils;

import io.reactivex.functions.Consumer;

// Shows a delayed toast when the storage permission was not granted.
final class PermissionResultConsumer implements Consumer {
    final CaptureView captureView;

    PermissionResultConsumer(CaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public final void accept(Object permission) {
        // The toast is posted with a 500 ms delay, and only for a result whose granted is false;
        // otherwise nothing happens.
        if (!((Permission) permission).granted) {
            HandlerUtils.postDelayed(new PermissionDeniedTask(this), 500);
        }
    }
}
