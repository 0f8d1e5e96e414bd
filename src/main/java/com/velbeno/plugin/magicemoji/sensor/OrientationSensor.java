/*
 * Maps accelerometer readings to a coarse device orientation in degrees. The constructor registers
 * the listener only when an accelerometer exists, and records whether registration succeeded. stop
 * unregisters only in that case. orientation is volatile so another thread can read the latest
 * value.
 */
package com.velbeno.plugin.magicemoji.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held, from the accelerometer: orientation is 0, 90, 180 or 270
 * degrees (270 until the first reading, the portrait camera's default).
 */
public class OrientationSensor implements SensorEventListener {
    public final Context context;
    public boolean registered;
    public volatile int orientation = 270;

    public OrientationSensor(Context context) {
        this.context = context;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (registered) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                registered = false;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with the larger gravity component decides: x=9.8, y=0.3 gives 0, while x=-0.2,
        // y=-9.7 gives 90. Equal magnitudes fall to the y branch.
        if (Math.abs(x) > Math.abs(y)) {
            orientation = x > 0 ? 0 : 180;
        } else {
            orientation = y > 0 ? 270 : 90;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
