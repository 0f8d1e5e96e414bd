/*
 * Handler task for a real-time event from a job: it parses the bytes into a LogEvent, stores the
 * event, and uploads it alone in a one-event batch, passing the job callback to the uploader.
 */
package com.velbeno.gifshow.log.service;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.base.packages.ClientLog.LogEventBatch;
import com.velbeno.bugly.Bugly;

final class PriorityUploadTask implements Runnable {
    final LogManagerImpl manager;
    final byte[] bytes;

    final LogController.JobCallback callback;

    PriorityUploadTask(LogManagerImpl logManagerImpl, byte[] bytes, LogController.JobCallback callback) {
        this.manager = logManagerImpl;
        this.bytes = bytes;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            LogEvent event = MessageNano.mergeFrom(new LogEvent(), this.bytes);
            this.manager.logWriter.insertRecord(event);
            LogEventBatch batch = new LogEventBatch();
            batch.events = new LogEvent[]{event};
            this.manager.uploader.upload(batch, this.callback);
        } catch (Exception e) {
            Bugly.postCatchedException(e);
            if (this.callback != null) {
                this.callback.onFinished();
            }
        }

    }
}
