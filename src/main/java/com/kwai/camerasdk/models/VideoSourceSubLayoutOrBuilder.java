/*
 * Read-only view of a sub-layout, shared by the message and its Builder so callers can read either
 * one through one type.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface VideoSourceSubLayoutOrBuilder extends MessageLiteOrBuilder {
    SubLayoutIndex getLayoutIndex();

    int getLayoutIndexValue();

    int getRotation();

    float getViewportHeight();

    float getViewportWidth();

    float getViewportX();

    float getViewportY();
}
