package com.velbeno.gifshow.camera.context;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sensor readings (orientation, accelerometer, gravity, gyroscope) taken while a work
 * records. CaptureProject.initRecorderSensors registers it when sensorManager is null; stop
 * unregisters it.
 */
public final class SensorCollector implements SensorEventListener {
    public SensorManager sensorManager;
    /** One entry a reading: sensor type, timestamp (ns), then the values. Guarded by itself. */
    public final List<float[]> sensorData = new ArrayList<>();

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] reading = new float[event.values.length + 2];
        reading[0] = event.sensor.getType();
        reading[1] = event.timestamp;
        System.arraycopy(event.values, 0, reading, 2, event.values.length);
        synchronized (sensorData) {
            sensorData.add(reading);
        }
    }

    @Override
    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }
}
