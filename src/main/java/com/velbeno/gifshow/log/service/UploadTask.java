/*
 * Handler task for a non-real-time event from a job: it parses and stores the event, then calls
 * upload with only the job callback and no batch.
 */
package com.velbeno.gifshow.log.service;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.velbeno.bugly.Bugly;

final class UploadTask implements Runnable {

    final LogManagerImpl manager;
    final byte[] bytes;

    final LogController.JobCallback callback;

    UploadTask(LogManagerImpl logManagerImpl, byte[] bytes, LogController.JobCallback callback) {
        this.manager = logManagerImpl;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            LogEvent event = MessageNano.mergeFrom(new LogEvent(), this.bytes);
            this.manager.logWriter.insertRecord(event);
            this.manager.uploader.upload(this.callback);
        } catch (Exception e) {
            Bugly.postCatchedException(e);
            if (this.callback != null) {
                this.callback.onFinished();
            }
        }

    }

}
