package com.velbeno.gifshow.magicemoji.beauty.params;

import com.velbeno.gifshow.magicemoji.model.FaceData2;

/**
 * A filter of the effect chain that follows the camera: the faces found in each frame, which
 * camera is in use, the preview size and its rotation. MagicEmojiFilter2 hands these on; a filter
 * takes only what it needs.
 */
public interface BeautyParamsProvider {
    default void setFaces(FaceData2[] faces) {
    }

    default void setFrontCamera(boolean frontCamera) {
    }

    default void setTextureSize(int width, int height) {
    }

    default void setRotation(int rotation) {
    }
}
