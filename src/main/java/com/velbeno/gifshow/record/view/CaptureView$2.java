/*
 * Consumes the result of CaptureView's storage permission request. A result that is not granted
 * posts the storage-denied alert task to the main thread after 500 ms, and a granted one does
 * nothing.
 */
package com.velbeno.gifshow.record.view;

import com.tbruyelle.rxpermissions2.Permission;
import com.velbeno.utility.AppUtils;

import io.reactivex.functions.Consumer;

final class CaptureView$2 implements Consumer {


    final CaptureView captureView;

    @Override
    public final void accept(Object permission)
    {
        if (!((Permission) permission).granted)
        {
            AppUtils.postOnMainThreadDelayed(new CaptureView$2$1(this), 500L);
        }
    }

    CaptureView$2(CaptureView captureview)
    {
        captureView = captureview;
    }
}
