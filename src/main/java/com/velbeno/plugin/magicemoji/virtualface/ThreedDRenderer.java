package com.velbeno.plugin.magicemoji.virtualface;

import android.view.MotionEvent;
import android.view.View;

import com.velbeno.plugin.magicemoji.data.gesture.IGestureProvider;

/**
 * Stand-in for the native 3D scene renderer of the magic faces (virtual faces and objects, the
 * football game), which this build does not have. It renders nothing: init reports that no scene
 * could be loaded and update that no frame was drawn (0), so MagicEmojiThreeDFilter draws the
 * camera frame unchanged.
 */
public class ThreedDRenderer {

    public boolean init(int width, int height, String modelDir, String resourceDir, String basePath,
                        String assetDir, float beautyLevel, float beautyRange) {
        return false;
    }

    public void setEcsScene(String scenePath) {
    }

    public void setScene(String name, String scenePath) {
    }

    public void setDecorationNameForAllVirtualObjects(String name) {
    }

    public void setDecorationNameForAllVirtualFaces(String name) {
    }

    public void setFaceNameForAllVirtualFaces(String name) {
    }

    public void configWithFile(String path) {
    }

    public void setExternalTex2DRes(String name, int textureId, int width, int height, boolean flip) {
    }

    /** Pitch, yaw and roll of the device; all 0 without the renderer. */
    public static float[] extractDeviceRotationFromMatrix(org.wysaid.a.a matrix, boolean frontFacing) {
        return new float[3];
    }

    public void setDeviceRotation(float x, float y, float z) {
    }

    public void setChangeFaceTexId(int index) {
    }

    public int update(int timestamp, int textureId, boolean mirrored, int previewWidth, int previewHeight,
                      int outputWidth, int outputHeight, float beautyLevel, float beautyRange) {
        return 0;
    }

    public void setFaceData(UserData userData) {
    }

    public void setExpressionData(int[] expressions) {
    }

    public void updateAnimojiData(long data, int faceCount) {
    }

    public void setDeviceCameraFacing(boolean frontFacing, boolean mirrored) {
    }

    public boolean updateTouchInput(View view, MotionEvent event) {
        return false;
    }

    public void updatePoseKeypoints(float[] joints) {
    }

    public void updateHandGestureInput(IGestureProvider.KSHandGesture gesture) {
    }

    public void restartScene() {
    }

    public int getFootballScore() {
        return 0;
    }

    public int getFootballStatus() {
        return 0;
    }

    public void startFootballGame() {
    }

    public void pauseFootballGame() {
    }

    public void resumeFootballGame() {
    }

    public void resetFootballGame() {
    }

    public void forceFootballGameOver() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
