/*
 * Keeps one Android sensor listener per sensor tag asked for by the SensorFilter entries of a
 * filter group, and feeds their latest readings back into those filters. registerSensors adds
 * listeners for tags not yet in the map. updateSensorData copies the stored readings into the
 * filters and stamps pose listeners with the current time. unregisterSensors removes every
 * listener and empties the map. All three share mSensorDataMap, so a tag is registered again only
 * after an unregister.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.magicemoji.filter.input.PoseInputListener;
import com.velbeno.gifshow.magicemoji.filter.input.SensorFilter;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.plugin.magicemoji.sensor.SensorData;
import com.velbeno.utility.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class SensorDataCollector {

    private SensorManager mSensorManager;

    /**
     * Maps each sensor tag to its listener, its last accuracy and its last values. Filters with
     * the same tag share one entry.
     */
    private Map<Object, SensorData> mSensorDataMap = new HashMap<>();

    public SensorDataCollector(SensorManager mSensorManager) {
        this.mSensorManager = mSensorManager;
    }

    public final void updateSensorData(MagicEmojiFilter2 filterGroup) {
        // Needs an initialized group, while registerSensors only needs a non-null one.
        if (filterGroup == null || !filterGroup.isInitialized()) {
            Log.b("SensorDataCollector", "registerSensorFor() wrong arg filterGroup is not ready");
            return;
        }
        List<GPUImageFilter> filters = filterGroup.getFilters();
        for (GPUImageFilter gpuFilter : filters) {
            if (gpuFilter instanceof SensorFilter) {
                final SensorFilter filter = (SensorFilter) gpuFilter;
                final SensorData sensorData = mSensorDataMap.get(filter.getSensorTag());
                // A filter keeps its old values until a non-empty reading has arrived for its tag.
                if (sensorData != null && sensorData.values != null && sensorData.values.length > 0) {
                    Log.b("SensorDataCollector", "updateSensorDataForFilters: " + sensorData.values);
                    filter.setSensorValues(sensorData.values);
                }
            }
            // Not an else, because one filter can be both a SensorFilter and a PoseInputListener.
            // Each pose listener gets the wall-clock time of this call in milliseconds.
            if (gpuFilter instanceof PoseInputListener)  {
                final PoseInputListener listener = (PoseInputListener) gpuFilter;
                listener.setFrameTimestamp(System.currentTimeMillis());
            }
        }
    }

    public final void registerSensors(MagicEmojiFilter2 filterGroup) {

        if (filterGroup == null) {
            Log.b("SensorDataCollector", "registerSensorFor() wrong arg filterGroup is not ready");
            return;
        }

        List<GPUImageFilter> filters = filterGroup.getFilters();
        for (GPUImageFilter gpuFilter : filters) {
            if (gpuFilter instanceof SensorFilter) {
                final SensorFilter filter = (SensorFilter) gpuFilter;
                int sensorType = filter.getSensorType();
                String sensorTag = filter.getSensorTag();
                // An existing entry means a listener is already registered for this tag, so any
                // further filter with the tag reuses that data.
                if (this.mSensorDataMap.get(sensorTag) == null) {
                    Log.b("SensorDataCollector",
                            "registerSensor() called with: sensorType = [" + sensorType + "], sensorTag = ["
                                    + sensorTag + "]");
                    SensorData sensorData = new SensorData();
                    final int finalSensorType = sensorType;
                    final SensorData finalSensorData = sensorData;
                    sensorData.listener = new SensorEventListener() {
                        @Override
                        public final void onSensorChanged(SensorEvent event) {
                            // Readings are kept only for the requested sensor type, and only while
                            // the last reported accuracy is non-zero (0 is
                            // SensorManager.SENSOR_STATUS_UNRELIABLE). The event's array is stored
                            // by reference.
                            if (event.sensor.getType() == finalSensorType && finalSensorData.accuracy != 0) {
                                finalSensorData.values = event.values;
                            }
                        }

                        @Override
                        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
                            if (sensor.getType() == finalSensorType) {
                                finalSensorData.accuracy = accuracy;
                            }
                        }
                    };
                    // Added before registering, so a failed registration still blocks retries for
                    // this tag until unregisterSensors clears the map.
                    mSensorDataMap.put(sensorTag, sensorData);
                    try {
                        // A rate of 1 is SensorManager.SENSOR_DELAY_GAME. getDefaultSensor returns
                        // null when the device lacks that sensor type.
                        mSensorManager.registerListener(sensorData.listener,
                                mSensorManager.getDefaultSensor(sensorType), 1);
                    } catch (Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }
            }
        }
    }

    public final void unregisterSensors() {
        Log.b("SensorDataCollector", "unregisterSensors() called");
        for (SensorData sensorData : mSensorDataMap.values()) {
            if (sensorData != null) {
                mSensorManager.unregisterListener(sensorData.listener);
            }
        }
        // Clearing the map lets the next registerSensors call register every tag anew.
        mSensorDataMap.clear();
    }

}
