package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Read accessors shared by FacePose and its Builder, so either one can be passed.
 */
public interface FacePoseOrBuilder extends av {
    float getPitch();

    float getRoll();

    float getYaw();
}
