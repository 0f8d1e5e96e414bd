package com.kwai.camerasdk.models;

import com.google.protobuf.av;

/**
 * Read access shared by FpsRange and its Builder, so callers can accept either.
 */
public interface FpsRangeOrBuilder extends av {
    int getMax();

    int getMin();
}
