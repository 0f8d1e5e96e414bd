package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Implemented by both Rect and its Builder, so readers accept either one.
 */
public interface RectOrBuilder extends av {
    float getBottom();

    float getLeft();

    float getRight();

    float getTop();
}
