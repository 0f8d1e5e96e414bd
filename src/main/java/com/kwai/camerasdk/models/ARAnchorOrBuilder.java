package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read access shared by ARAnchor and its Builder for the repeated position field.
 */
public interface ARAnchorOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>repeated float position = 1;</code>
     */
    List<Float> getPositionList();

    /**
     * <code>repeated float position = 1;</code>
     */
    int getPositionCount();

    /**
     * <code>repeated float position = 1;</code>
     */
    float getPosition(int index);
}
