package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.hardware.Camera;

import com.kwai.kscnnrenderlib.KSRenderObj;

/**
 * What SalientFrameFilter's body detection needs: the salient-region model, the camera's
 * orientation and facing, and who hears of the region found. The model runs in the native CNN
 * library; this build's model config (YCNNModelInfo.YCNNModelConfig) has no salient model, so
 * model stays null and nothing is detected.
 */
final class SalientDetector {
    KSRenderObj model;
    final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    boolean frontCamera = true;
    Object listener;

    SalientDetector(Context context) {
        cameraInfo.orientation = 270;
    }
}
