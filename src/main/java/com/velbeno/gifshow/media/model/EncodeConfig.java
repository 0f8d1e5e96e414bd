package com.velbeno.gifshow.media.model;

import java.io.Serializable;

/**
 * How recorded and edited videos are encoded: size, frame delay (ms between frames), encoder
 * choice and x264 tuning. The server sends it (EncodeConfigResponse); AppPreferences keeps it as
 * JSON. The defaults stand until the server's config has been read.
 */
public class EncodeConfig implements Serializable {
    private long id;
    private int width = 540;
    private int height = 960;
    private int delay = 40;
    private boolean useHardwareEncode;
    private boolean allowHardwareEncodeTest;
    private boolean forceDisableOpenglSync;
    private int gopSize;
    private int meRange;
    private boolean use265Encode;
    /** A String.format template of the key-frame interval and the quality; empty for the defaults. */
    private String x264Params;

    public long getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isUseHardwareEncode() {
        return useHardwareEncode;
    }

    public void setUseHardwareEncode(boolean useHardwareEncode) {
        this.useHardwareEncode = useHardwareEncode;
    }

    public boolean isAllowHardwareEncodeTest() {
        return allowHardwareEncodeTest;
    }

    public boolean isForceDisableOpenglSync() {
        return forceDisableOpenglSync;
    }

    public void setGopSize(int gopSize) {
        this.gopSize = gopSize;
    }

    public void setMeRange(int meRange) {
        this.meRange = meRange;
    }

    public boolean isUse265Encode() {
        return use265Encode;
    }

    public String getX264Params() {
        return x264Params;
    }

    public void setX264Params(String x264Params) {
        this.x264Params = x264Params;
    }
}
