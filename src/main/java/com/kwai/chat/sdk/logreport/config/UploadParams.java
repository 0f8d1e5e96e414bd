/*
 * Value holder pairing a file path with an upload speed limit.
 */
package com.kwai.chat.sdk.logreport.config;

/**
 * 上传文件的参数类
 *
 */
public final class UploadParams {
    /**
     * 文件路径
     */
    public String path;
    /**
     * 上传速度限制，默认LIMIT_NORMAL_S
     */
    public UploadSpeedLimit speedLimit = UploadSpeedLimit.LIMIT_NORMAL_S;

    public UploadParams(String path, UploadSpeedLimit limit) {
        this.path = path;
        // Replaces the LIMIT_NORMAL_S default, so passing null leaves speedLimit null.
        speedLimit = limit;
    }
}
