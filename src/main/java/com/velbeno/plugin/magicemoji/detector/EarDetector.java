package com.velbeno.plugin.magicemoji.detector;

import android.content.Context;

import com.velbeno.plugin.magicemoji.sensor.OrientationSensor;

/**
 * What the ear landmark pass needs besides the faces: how the device is held and whether the
 * preview is mirrored.
 */
public class EarDetector extends OrientationSensor {
    public boolean mirrored;

    public EarDetector(Context context) {
        super(context);
    }

    public void release() {
        stop();
    }
}
