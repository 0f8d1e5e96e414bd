package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Read-only accessors shared by the message and its Builder.
 */
public interface VideoSourceSubLayoutOrBuilder extends av {
    SubLayoutIndex getLayoutIndex();

    int getLayoutIndexValue();

    int getRotation();

    float getViewportHeight();

    float getViewportWidth();

    float getViewportX();

    float getViewportY();
}
