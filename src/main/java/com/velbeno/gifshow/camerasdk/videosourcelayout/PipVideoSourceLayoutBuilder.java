package com.velbeno.gifshow.camerasdk.videosourcelayout;

/**
 * Camera over the whole display, the video in a small window at the top left, a third of the
 * display wide and shaped like the preview (portrait).
 */
public final class PipVideoSourceLayoutBuilder extends VideoSourceLayoutBuilder {
    private static final float WINDOW_WIDTH = 1f / 3f;
    private static final float MARGIN = 0.03f;

    public PipVideoSourceLayoutBuilder(VideoSourceLayoutFactory.Type type, int previewWidth, int previewHeight,
                                       int displayWidth, int displayHeight, int rotation) {
        super(type, previewWidth, previewHeight, displayWidth, displayHeight, rotation);
    }

    @Override
    float[][] viewports() {
        float aspect = Math.min(previewWidth, previewHeight) > 0
                ? Math.max(previewWidth, previewHeight) / (float) Math.min(previewWidth, previewHeight) : 16f / 9f;
        float height = displayHeight > 0 ? WINDOW_WIDTH * aspect * displayWidth / displayHeight : WINDOW_WIDTH;
        float top = MARGIN * (displayHeight > 0 ? displayWidth / (float) displayHeight : 1f);
        return new float[][]{{0f, 0f, 1f, 1f}, {MARGIN, top, WINDOW_WIDTH, Math.min(height, 1f - top)}};
    }
}
