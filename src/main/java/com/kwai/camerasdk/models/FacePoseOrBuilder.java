/*
 * Read access to pitch, yaw and roll, shared by FacePose and its Builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FacePoseOrBuilder extends MessageLiteOrBuilder {
    float getPitch();

    float getRoll();

    float getYaw();
}
