package com.velbeno.plugin.magicemoji.filter;

import com.velbeno.plugin.magicemoji.sensor.MotionSource;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the native audio recognizer that turns recorded sound into triggers, which this
 * build does not have: load finds no recognizer (null), so an effect's sound triggers never fire.
 * Kept as a filter type so a chain holding one keeps its full resolution.
 */
public abstract class AudioRecognitionLoader extends GPUImageFilter implements MotionSource {
    static String faceModelPath;
    static String modelPath;

    public static void setStoragePaths(String faceModelPath, String modelPath) {
        AudioRecognitionLoader.faceModelPath = faceModelPath;
        AudioRecognitionLoader.modelPath = modelPath;
    }

    public static MotionSource load(String path, Object config) {
        return null;
    }
}
