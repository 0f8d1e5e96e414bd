/*
 * Read-only access to the two Point coordinates, shared by Point and its Builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PointOrBuilder extends
        MessageLiteOrBuilder {

    float getX();

    float getY();
}
