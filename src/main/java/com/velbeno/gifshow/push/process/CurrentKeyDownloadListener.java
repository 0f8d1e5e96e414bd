/*
 * When a download completes and the base handling has run, stores the task's target file path as
 * PushReceiver2's static current key.
 */
package com.velbeno.gifshow.push.process;

import com.velbeno.download.DownloadTask;
import com.velbeno.gifshow.download.KwaiDownloadListener;

class CurrentKeyDownloadListener extends KwaiDownloadListener {
    final PushReceiver2 receiver;

    CurrentKeyDownloadListener(PushReceiver2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void completed(DownloadTask task) {
        super.completed(task);
        PushReceiver2.setCurrentKey(task.getTargetFilePath());
    }
}
