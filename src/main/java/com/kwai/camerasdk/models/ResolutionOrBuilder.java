package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Implemented by both Resolution and its Builder, so readers accept either one.
 */
public interface ResolutionOrBuilder extends av {
    int getHeight();

    int getWidth();
}
