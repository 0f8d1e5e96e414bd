/*
 * Runnable that starts a log upload with no flag check, holding the config it was built with.
 */
package com.kwai.chat.sdk.logreport.config;

import com.kwai.chat.sdk.logreport.upload.LogUploader;

public final class LogUploadConfig$3 implements Runnable {

	final LogUploadConfig config;

	public LogUploadConfig$3(LogUploadConfig config) {
        this.config = config;
	}
	
	@Override
	public final void run() {
        LogUploader.upload();
	}
}
