package com.velbeno.plugin.magicemoji.sensor;

import android.hardware.SensorEventListener;

/**
 * One registered sensor: its listener, its last reported accuracy and latest values.
 */
public final class SensorData {
    public SensorEventListener listener;
    public int accuracy;
    public float[] values;
}
