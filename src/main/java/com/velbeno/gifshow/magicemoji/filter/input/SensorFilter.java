package com.velbeno.gifshow.magicemoji.filter.input;

/**
 * An effect driven by a device sensor: which sensor (android.hardware.Sensor type), the key its
 * readings are kept under, and the latest values.
 */
public interface SensorFilter {
    int getSensorType();

    String getSensorTag();

    void setSensorValues(float[] values);
}
