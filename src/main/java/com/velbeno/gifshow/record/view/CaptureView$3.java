/*
 * Error handler of the storage permission request: any error, whatever its value, posts the
 * storage-denied alert task to the main thread after 500 ms.
 */
package com.velbeno.gifshow.record.view;

import com.velbeno.utility.AppUtils;

import io.reactivex.functions.Consumer;

final class CaptureView$3 implements Consumer {

    final CaptureView captureView;

    @Override
    public final void accept(Object error)
    {
        AppUtils.postOnMainThreadDelayed(new CaptureView$3$1(this), 500L);
    }

    CaptureView$3(CaptureView captureview)
    {
        captureView = captureview;
    }
}
