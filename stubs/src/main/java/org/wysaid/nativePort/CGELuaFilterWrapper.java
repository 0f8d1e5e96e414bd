// Stand-in for org.wysaid.nativePort.CGELuaFilterWrapper of wysaid's CGE image engine (effects run by
// a Lua script in native code), which no registry serves. Without the native engine no script can be
// created: create() returns null, as it does when the engine fails, and callers then pass frames
// through. The members below exist for the calls the code makes on a created wrapper.
package org.wysaid.nativePort;

import java.nio.FloatBuffer;

public class CGELuaFilterWrapper {
    /** Told when the script starts or stops needing the face image. */
    public interface RequestFaceImageCallback {
        void requestFaceImage(boolean needFaceImage);
    }

    private CGELuaFilterWrapper() {
    }

    public static CGELuaFilterWrapper create(String resourceDir, String configName) {
        return null;
    }

    public void setCacheManager(Object cacheManager) {
    }

    public void setRequestFaceImageCallback(RequestFaceImageCallback callback) {
    }

    public void onInit() {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void updateCurrentTime(float seconds) {
    }

    public void updateMusicTime(float seconds) {
    }

    public void updateCurrentVolume(float volume) {
    }

    public void updateGameInfo(int score, int state) {
    }

    public boolean shouldGameStart() {
        return false;
    }

    public boolean shouldGamePause() {
        return false;
    }

    public boolean shouldGameResume() {
        return false;
    }

    public boolean shouldGameReset() {
        return false;
    }

    public boolean shouldGameStop() {
        return false;
    }

    public void updateSensorRotate(float radians) {
    }

    public void render(int texture) {
    }

    public void reset() {
    }

    public void release() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean needFace() {
        return false;
    }

    public void updateFaceCount(int count) {
    }

    public void updateFaceOrient(int index, float yaw, float pitch, float roll) {
    }

    public void setFace(FloatBuffer points, int count) {
    }

    public boolean needPose() {
        return false;
    }

    public void updateIsPoseValid(boolean valid) {
    }

    public void setPose(FloatBuffer points, int count) {
    }

    public void setGestureInfo(FloatBuffer gesture) {
    }

    public void onTouchBegin(float[] points, int count) {
    }

    public void onTouchMove(float[] points, int count) {
    }

    public void onTouchEnd(float[] points, int count) {
    }

    public void updateFilterIntensity(float intensity) {
    }

    public void updateFaceImage(int texture, int width, int height, FloatBuffer points, float yaw, float pitch,
            float roll) {
    }

    public void updateFacePropertys(int count, FloatBuffer properties) {
    }
}
