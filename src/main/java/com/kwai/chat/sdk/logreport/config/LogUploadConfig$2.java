/*
 * Records the link layer's log directory in a comma-separated preference list, so an upload can
 * find every directory used. It does nothing unless the link config, its log directory and the
 * session's log reporting switch are all present. A path already in the list is not added again.
 */
package com.kwai.chat.sdk.logreport.config;

import android.text.TextUtils;

import com.kwai.chat.kwailink.base.LinkBase;
import com.kwai.chat.sdk.internal.preference.PreferenceUtil;
import com.kwai.chat.sdk.core.SdkSession;

/**
 * 存储logRootDirs目录到本地
 */
public final class LogUploadConfig$2 implements Runnable {

	final LogUploadConfig config;

	public LogUploadConfig$2(LogUploadConfig config) {
        this.config = config;
	}

	@Override
	public final void run() {
        //判断日志目录是否已经存在,不存在存入
		boolean bool1 = true;
		if (LinkBase.getConfig() != null)
			if (LinkBase.getConfig().logDir != null)
				if(SdkSession.getInstance().getConfig().logReportEnabled) {
					// The empty default means no list exists yet, so the first directory is stored
					// alone, without a comma.
					String logRootDirs = PreferenceUtil.getString("KEY_LOG_ROOT_DIRS", "");
					if (TextUtils.isEmpty(logRootDirs))
						PreferenceUtil.putString("KEY_LOG_ROOT_DIRS", LinkBase.getConfig().logDir.getAbsolutePath());
					else {
						String[] array = logRootDirs.split(",");
						if (array != null && array.length > 0) {
							for (String item : array) {
								// Exact match on absolute paths: with a stored "/a,/b" and logDir
								// "/b" nothing is written, while logDir "/c" stores "/a,/b,/c".
								if (item.equals(LinkBase.getConfig().logDir.getAbsolutePath())) {
									bool1 = false;
									break;
								}
							}
							if (bool1)
								PreferenceUtil.putString("KEY_LOG_ROOT_DIRS", logRootDirs + "," + LinkBase.getConfig().logDir.getAbsolutePath());
						}
					}
				}

	}
}
