/*
 * Main-thread task that shows the storage-denied alert; CaptureView$2 posts it 500 ms after
 * storage permission is refused.
 */
package com.velbeno.gifshow.record.view;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.async.BaseTask;

final class CaptureView$2$1 extends BaseTask {

    final CaptureView$2 consumer;

    @Override
    protected final void doRun()
    {
        ToastUtil.alert(R.string.record_storage_denied, new Object[0]);
    }

    CaptureView$2$1(CaptureView$2 consumer)
    {
        this.consumer = consumer;
    }
}
