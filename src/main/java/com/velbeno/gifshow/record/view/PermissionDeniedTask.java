/*
 * Delayed task created by PermissionResultConsumer for a denied permission; running it shows the
 * camera_error string through ToastUtil.alert with an empty argument array.
 */
package com.velbeno.gifshow.record.view;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.async.BaseTask;

final class PermissionDeniedTask extends BaseTask {
    final PermissionResultConsumer consumer;

    PermissionDeniedTask(PermissionResultConsumer permissionResultConsumer) {
        this.consumer = permissionResultConsumer;
    }

    @Override
    protected final void doRun() {
        ToastUtil.alert(R.string.camera_error, new Object[0]);
    }
}
