/*
 * Immutable record of one decode: a fixed format label whatever the input, the elapsed
 * milliseconds and a size description, printed by toString.
 */
package com.velbeno.gifshow.image.tools;

/**
 * 图片解码性能统计
 */
public final class DecodeProfile {
    /**
     * 解码格式
     */
    public final String format;
    /**
     * 解码时长
     */
    public final long consumeMs;
    /**
     * 图片大小
     */
    public final String bitmapSize;

    public DecodeProfile(Long consumeMs, String bitmapSize) {
        this.format = "_QY265";
        // Null inputs are replaced, consumeMs by -1 and bitmapSize on the next line by an empty
        // string, so no field ever holds null.
        this.consumeMs = (consumeMs == null) ? -1 : consumeMs;
        this.bitmapSize = (bitmapSize == null) ? "" : bitmapSize;
    }

    @Override
    public final String toString() {
        return String.format("DecodeProfile, format::%s, consumeMs:%d, bitmapSize:%s", format, consumeMs, bitmapSize);
    }
}
