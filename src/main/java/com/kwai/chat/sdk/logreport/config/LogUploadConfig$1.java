/*
 * Runnable that starts a log upload only when a stored preference flag is set; it holds the
 * LogUploadConfig it was built with.
 */
package com.kwai.chat.sdk.logreport.config;

import com.kwai.chat.components.mylogger.Logger;
import com.kwai.chat.sdk.internal.preference.PreferenceUtil;
import com.kwai.chat.sdk.logreport.upload.LogUploader;

public final class LogUploadConfig$1 implements Runnable {
	
	final LogUploadConfig config;
	
	public LogUploadConfig$1(LogUploadConfig config) {
        this.config = config;
	}

	@Override
	public final void run() {
		Logger.d("upload file checkNeedUploadLog");
        //bool1=true 立即上传日志
        boolean bool1 = (PreferenceUtil.getInt("KEY_NEED_UPLOAD_LOG", 0) != 0) ? true : false;
        // Any nonzero stored value triggers the upload, and the 0 default means a missing key
        // never does.
        if (bool1) LogUploader.upload();
	}
}
