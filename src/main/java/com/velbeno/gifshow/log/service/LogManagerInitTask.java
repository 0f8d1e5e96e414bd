/*
 * Runs on the manager's handler thread to build its record store from the config's store path, and
 * then its uploader, which is given that store, the config and the config's upload URL.
 */
package com.velbeno.gifshow.log.service;

import android.content.Context;

import com.velbeno.gifshow.log.LogConfig;
import com.velbeno.gifshow.log.LogUploader;
import com.velbeno.gifshow.log.store.LogRecordStore;

final class LogManagerInitTask implements Runnable {

    final LogManagerImpl manager;
    final Context context;
    final LogConfig config;

    LogManagerInitTask(LogManagerImpl uploader, Context context, LogConfig config) {
        this.manager = uploader;
        this.context = context;
        this.config = config;
    }

    @Override
    public final void run() {
        // The store is assigned first because the next line passes it to the uploader.
        this.manager.logWriter = new LogRecordStore(this.context.getApplicationContext(), this.config.getStorePath());
        this.manager.uploader = new LogUploader(this.context.getApplicationContext(), this.manager.logWriter, this.config.getUploadUrl(), this.config);
    }

}
