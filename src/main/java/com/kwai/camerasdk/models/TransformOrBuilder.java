package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Read side shared by Transform and its Builder; unset fields read as 0 or false.
 */
public interface TransformOrBuilder extends av {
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
