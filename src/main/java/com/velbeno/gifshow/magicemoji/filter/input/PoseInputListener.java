package com.velbeno.gifshow.magicemoji.filter.input;

/**
 * An effect fed with the time of the sensor readings it follows.
 */
public interface PoseInputListener {
    void setFrameTimestamp(long timestamp);
}
