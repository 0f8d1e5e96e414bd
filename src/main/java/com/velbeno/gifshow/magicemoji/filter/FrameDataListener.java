package com.velbeno.gifshow.magicemoji.filter;

/**
 * A filter that reads the camera's raw preview bytes.
 */
public interface FrameDataListener {
    void onFrameData(byte[] data, int offset);
}
