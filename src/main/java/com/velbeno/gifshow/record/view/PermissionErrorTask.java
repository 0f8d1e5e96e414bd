/*
 * Delayed task created by PermissionErrorConsumer after an error; running it shows the
 * camera_error string through ToastUtil.alert with no format arguments.
 */
package com.velbeno.gifshow.record.view;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.async.BaseTask;

final class PermissionErrorTask extends BaseTask {
    final PermissionErrorConsumer consumer;

    PermissionErrorTask(PermissionErrorConsumer permissionErrorConsumer) {
        this.consumer = permissionErrorConsumer;
    }

    @Override
    protected final void doRun() {
        ToastUtil.alert(R.string.camera_error, new Object[0]);
    }
}
