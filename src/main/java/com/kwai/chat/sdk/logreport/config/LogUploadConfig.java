/*
 * Process-wide singleton holding log upload settings: root directories, upload parameters, a size
 * limit and the path of the archive to upload.
 */
package com.kwai.chat.sdk.logreport.config;

import android.os.Environment;

public final class LogUploadConfig {
    /**
     * 通过getInstance()方法获取实例
     */
    private static LogUploadConfig instance = new LogUploadConfig();

    /**
     * 日志文件根目录
     */
    public String[] rootDirs;
    /**
     * 日志上传参数
     */
    public UploadParams uploadParams;
    public boolean uploadPending;
    /**
     * 限制上传日志大小(1M)
     */
    public int sizeLimit = 1 * 1024 * 1024;
    private String fileName = "log.zip";//默认上传文件名称


    private LogUploadConfig() {
    }

    public static LogUploadConfig getInstance() {
        return instance;
    }

    /**
     * 上传日志文件路径
     */
    public final String getLogFilePath() {
        // External storage root plus "/log.zip": a root of /sdcard gives /sdcard/log.zip.
        return Environment.getExternalStorageDirectory() + "/" + fileName;
    }


}
