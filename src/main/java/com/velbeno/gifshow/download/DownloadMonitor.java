package com.velbeno.gifshow.download;

import com.velbeno.download.DownloadTask;
import com.velbeno.gifshow.log.ErrorLogger;

/**
 * Hears every download (DownloadConfig.monitor) and logs the ones that fail, with their url.
 */
public class DownloadMonitor extends KwaiDownloadListener {
    @Override
    public void error(DownloadTask task, Throwable e) {
        ErrorLogger.logError("download", e, "url", task.getUrl(), "file", task.getTargetFilePath());
    }
}
