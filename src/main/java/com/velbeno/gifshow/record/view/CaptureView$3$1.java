/*
 * Main-thread task that shows the storage-denied alert; CaptureView$3 posts it 500 ms after the
 * permission request reports an error.
 */
package com.velbeno.gifshow.record.view;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.async.BaseTask;

final class CaptureView$3$1 extends BaseTask {

    final CaptureView$3 consumer;

    @Override
    protected final void doRun()
    {
        ToastUtil.alert(R.string.record_storage_denied, new Object[0]);
    }

    CaptureView$3$1(CaptureView$3 consumer)
    {
        this.consumer = consumer;
    }
}
