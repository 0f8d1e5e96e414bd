/*
 * Read-only view of the nine transform values, implemented by both the Transform message and its
 * Builder so callers can read either without building first.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface TransformOrBuilder extends MessageLiteOrBuilder {
    float getCropHeightFrac();

    float getCropWidthFrac();

    float getCropXFrac();

    float getCropYFrac();

    boolean getMirror();

    int getRotation();

    int getScaledHeight();

    int getScaledWidth();

    boolean getVerticalFlip();
}
