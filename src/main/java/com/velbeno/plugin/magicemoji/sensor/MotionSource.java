package com.velbeno.plugin.magicemoji.sensor;

/**
 * Finds a trigger in the camera's frames: detectMotion gives its code, or a negative value when
 * there is none.
 */
public interface MotionSource {
    int detectMotion(byte[] data, int width, int rotation);
}
