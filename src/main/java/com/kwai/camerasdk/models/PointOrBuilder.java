package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Read-only getters shared by Point and its Builder, so callers accept either.
 */
public interface PointOrBuilder extends
        av {

    float getX();

    float getY();
}
