/*
 * Read-only accessors for the repeated float field, shared by the message and its Builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ARCameraTransformPerRowOrBuilder extends MessageLiteOrBuilder {
    float getPosition(int i);

    int getPositionCount();

    List<Float> getPositionList();
}
