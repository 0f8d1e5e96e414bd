/*
 * Three upload speed tiers, each carrying an int that getValue returns.
 */
package com.kwai.chat.sdk.logreport.config;

/**
 * 上传速度限制枚举
 *
 */
public enum UploadSpeedLimit {
    /**
     * 无限制
     */
    NO_LIMIT(0),
    /**
     * 正常上传
     */
    LIMIT_NORMAL_S(1000),
    /**
     * 慢速上传
     */
    LIMIT_SLOW_S(2000);

    /**
     * Set once by the constructor for each constant.
     */
    int value;

    UploadSpeedLimit(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
