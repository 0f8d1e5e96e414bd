package com.velbeno.plugin.magicemoji.filter.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device's rotation (rotation-vector sensor) as a 4x4 rotation matrix; the identity
 * until the first reading.
 */
public class DeviceSensorTracker implements SensorEventListener {
    private final SensorManager sensorManager;
    private final float[] matrix = new float[16];

    public DeviceSensorTracker(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1f;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /** The latest rotation matrix (the reading nearest the given frame time is the latest one). */
    public synchronized float[] getRotationMatrix(long timestamp) {
        return matrix.clone();
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
