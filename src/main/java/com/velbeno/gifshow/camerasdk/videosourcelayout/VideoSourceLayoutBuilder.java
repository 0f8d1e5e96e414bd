package com.velbeno.gifshow.camerasdk.videosourcelayout;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.SubLayoutIndex;
import com.kwai.camerasdk.models.VideoSourceLayout;
import com.kwai.camerasdk.models.VideoSourceSubLayout;

/**
 * Builds the same-frame layout of camera and video: sub-layout 0 is the camera, sub-layout 1 the
 * video (DaenerysCamera pushes the video's frames to kLayoutIndex1 and reads its rect back). Viewports
 * are fractions of the display.
 */
public abstract class VideoSourceLayoutBuilder {
    final VideoSourceLayoutFactory.Type type;
    final int previewWidth;
    final int previewHeight;
    final int displayWidth;
    final int displayHeight;
    final int rotation;

    VideoSourceLayoutBuilder(VideoSourceLayoutFactory.Type type, int previewWidth, int previewHeight,
                             int displayWidth, int displayHeight, int rotation) {
        this.type = type;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.rotation = rotation;
    }

    /** Camera viewport, then video viewport, each {x, y, width, height}. */
    abstract float[][] viewports();

    public final VideoSourceLayout build() {
        float[][] viewports = viewports();
        return VideoSourceLayout.newBuilder()
                .setDisplayLayoutOverride(DisplayLayout.CENTER)
                .setWidth(1f)
                .setHeight(1f)
                .addSubLayouts(subLayout(SubLayoutIndex.kLayoutIndexCamera, viewports[0]))
                .addSubLayouts(subLayout(SubLayoutIndex.kLayoutIndex1, viewports[1]))
                .build();
    }

    private VideoSourceSubLayout subLayout(SubLayoutIndex index, float[] viewport) {
        return VideoSourceSubLayout.newBuilder()
                .setLayoutIndex(index)
                .setViewportX(viewport[0])
                .setViewportY(viewport[1])
                .setViewportWidth(viewport[2])
                .setViewportHeight(viewport[3])
                .setRotation(rotation)
                .build();
    }
}
