/*
 * Splits the display into two halves from the layout type alone. LeftCamera and RightCamera types
 * split along x, and every other type splits along y. The camera, which always fills the first
 * slot, gets the left or top half only for LeftCameraRightVideoLayout and
 * TopCameraBottomVideoLayout.
 */
package com.velbeno.gifshow.camerasdk.videosourcelayout;

/**
 * Camera and video side by side (left/right) or one above the other (top/bottom), half each.
 */
public final class StackedVideoSourceLayoutBuilder extends VideoSourceLayoutBuilder {

    public StackedVideoSourceLayoutBuilder(VideoSourceLayoutFactory.Type type, int previewWidth, int previewHeight,
                                           int displayWidth, int displayHeight, int rotation) {
        super(type, previewWidth, previewHeight, displayWidth, displayHeight, rotation);
    }

    @Override
    float[][] viewports() {
        float[] first;
        float[] second;
        boolean horizontal = type == VideoSourceLayoutFactory.Type.LeftCameraRightVideoLayout
                || type == VideoSourceLayoutFactory.Type.RightCameraLeftVideoLayout;
        if (horizontal) {
            first = new float[]{0f, 0f, 0.5f, 1f};
            second = new float[]{0.5f, 0f, 0.5f, 1f};
        } else {
            first = new float[]{0f, 0f, 1f, 0.5f};
            second = new float[]{0f, 0.5f, 1f, 0.5f};
        }
        boolean cameraFirst = type == VideoSourceLayoutFactory.Type.LeftCameraRightVideoLayout
                || type == VideoSourceLayoutFactory.Type.TopCameraBottomVideoLayout;
        // For RightCameraLeftVideoLayout, horizontal is true and cameraFirst is false, so the
        // camera gets {0.5, 0, 0.5, 1} (the right half) and the video gets {0, 0, 0.5, 1}.
        return cameraFirst ? new float[][]{first, second} : new float[][]{second, first};
    }
}
