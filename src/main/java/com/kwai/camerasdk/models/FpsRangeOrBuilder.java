/*
 * Read access to min and max shared by FpsRange and its Builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FpsRangeOrBuilder extends MessageLiteOrBuilder {
    int getMax();

    int getMin();
}
