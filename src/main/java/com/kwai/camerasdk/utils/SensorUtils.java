/*
 * Feeds device motion sensors to a native engine handle. The constructor looks up the default
 * linear-acceleration, gyroscope, gravity and rotation-vector sensors and registers this object
 * for them. onSensorChanged then converts each event by sensor type and pushes it to native. The
 * disposed flag means "not registered": init registers only while it is true, and release and
 * onPause unregister and set it. onResume therefore re-registers.
 */
package com.kwai.camerasdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Keep;

import com.kwai.camerasdk.annotations.ReadFromNative;

@Keep
@ReadFromNative
public class SensorUtils implements SensorEventListener, SensorController {
    static {
        // Runs when the class is initialised, so the libraries are loaded before any native method
        // below can be called.
        CameraSDKSoLoader.loadNative();
    }

    /**
     * Standard gravity in m/s²; dividing gravity readings by it expresses them in units of g.
     */
    private static final float G = 9.81f;

    private SensorManager sensorManager;
    private long daenerys = 0;

    private Sensor gyro_sensor_;
    private Sensor accelertion_sensor_;
    private Sensor rotation_sensor_;
    private Sensor gravity_sensor_;

    /**
     * Starts true so that the init call in the constructor performs the first registration.
     */
    private volatile boolean disposed = true;

    public SensorUtils(Context context, long mDaenerys) {
        daenerys = mDaenerys;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelertion_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        gyro_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        gravity_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        rotation_sensor_ = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        init();
    }

    /**
     * Returns early when already unregistered, whereas onPause always unregisters; both leave
     * disposed true, so onResume registers again.
     */
    public void release() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, gyro_sensor_);
            sensorManager.unregisterListener(this, accelertion_sensor_);
            sensorManager.unregisterListener(this, rotation_sensor_);
            sensorManager.unregisterListener(this, gravity_sensor_);
        }
    }

    public void onPause() {
        disposed = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, gyro_sensor_);
            sensorManager.unregisterListener(this, accelertion_sensor_);
            sensorManager.unregisterListener(this, rotation_sensor_);
            sensorManager.unregisterListener(this, gravity_sensor_);
        }
    }

    public void onResume() {
        init();
    }

    /**
     * The guard prevents a second registration when onResume is called while already active.
     */
    private void init() {
        if (!disposed) {
            return;
        }
        disposed = false;
        if (sensorManager != null) {
            try {
                sensorManager.registerListener(this, accelertion_sensor_,
                        SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, gyro_sensor_,
                        SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, rotation_sensor_,
                        SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, gravity_sensor_,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                // If registration throws, the error is printed and disposed stays false, so init
                // will not try again until after a pause or release.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getDisplayOrientationAngle() {
        // Turns the native value into 360 minus it: for example 90 becomes 270, and 0 becomes 360
        // rather than 0.
        return 360 - nativeGetSensorOrientation90(daenerys);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Drops events that arrive after unregistering.
        if (disposed) {
            return;
        }
        if (sensorEvent.sensor == null) {
            return;
        }

        if (sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
            // Each gravity axis is negated and divided by G. For example, a device lying flat
            // reports about 9.81 on z, which is sent as -1.
            nativeSensorUpdateOrientation(daenerys, -sensorEvent.values[0] / G,
                    -sensorEvent.values[1] / G, -sensorEvent.values[2] / G);
        } else if (sensorEvent.sensor.getType() ==  Sensor.TYPE_GYROSCOPE) {
            nativeSensorUpdateRotationRate(daenerys, sensorEvent.values[0],
                    sensorEvent.values[1], sensorEvent.values[2]);
        } else if (sensorEvent.sensor.getType() ==  Sensor.TYPE_LINEAR_ACCELERATION) {
            nativeSensorUpdateAcceleration(daenerys,
                    sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
        } else if (sensorEvent.sensor.getType() ==  Sensor.TYPE_ROTATION_VECTOR) {
            // Receives w, x, y, z from getQuaternionFromVector, in the order they are passed on to
            // native.
            float quaternion[] = new float[4];
            // Calculate the quaternion.
            if (sensorEvent.values.length > 4) {
                // Copy at most 16 values into a separate buffer before computing the quaternion.
                float[] truncatedRotationVector = new float[16];
                if (sensorEvent.values.length <= 16) {
                    System.arraycopy(sensorEvent.values, 0, truncatedRotationVector, 0,
                            sensorEvent.values.length);
                } else {
                    System.arraycopy(sensorEvent.values, 0, truncatedRotationVector, 0, 16);
                }
                SensorManager.getQuaternionFromVector(quaternion, truncatedRotationVector);
            } else {
                SensorManager.getQuaternionFromVector(quaternion, sensorEvent.values);
            }

            nativeSensorUpdateQuaternion(daenerys,
                    quaternion[0], quaternion[1], quaternion[2], quaternion[3]);

            // With 16 entries, Android fills a 4x4 row-major matrix. Here index 9 and index 10 are
            // row 2, columns 1 and 2, index 8 is row 2, column 0, and indices 4 and 0 are column 0
            // of rows 1 and 0. This call gets the full values array, not the truncated copy.
            float[] mat = new float[16];
            SensorManager.getRotationMatrixFromVector(mat, sensorEvent.values);
            float yaw = (float) Math.atan2(mat[9], mat[10]);
            float cosYaw = (float) Math.cos(yaw);
            float sinYaw = (float) Math.sin(yaw);
            float secondaryRotationMatrixEntry;
            // Since yaw is atan2(mat[9], mat[10]), either division gives the non-negative length
            // sqrt(mat[9]² + mat[10]²). For example, mat[9]=0 and mat[10]=1 give yaw 0 and an
            // entry of 1.
            if (Math.abs(cosYaw) < 0.01f)
                // cos(yaw) is close to 0, so divide mat[9] by sin(yaw) instead
                // to avoid dividing by a value near 0.
                secondaryRotationMatrixEntry = mat[9] / sinYaw;
            else
                secondaryRotationMatrixEntry = mat[10] / cosYaw;
            // Using that non-negative length as the second argument keeps pitch within -90 to 90
            // degrees (in radians).
            float pitch = (float) Math.atan2(-mat[8], secondaryRotationMatrixEntry);
            float roll = (float) Math.atan2(mat[4], mat[0]);
            // Pitch is sent negated; yaw and roll are sent as computed.
            nativeSensorUpdateRotation(daenerys, yaw, -pitch, roll);
        }

    }

    private native void nativeSensorUpdateOrientation(long daenerys,
                     float orientation_x, float orientation_y, float orientation_z);

    private native void nativeSensorUpdateRotationRate(long daenerys,
                     float rotate_x, float rotate_y, float rotate_z);

    private native void nativeSensorUpdateAcceleration(long daenerys,
                     float accel_x, float accel_y, float accel_z);

    private native void nativeSensorUpdateQuaternion(long daenerys,
                     float w, float x, float y, float z);

    private native void nativeSensorUpdateRotation(long daenerys,
                     float yaw, float pitch, float roll);

    private native int nativeGetSensorOrientation90(long daenerys);
}
