/*
 * Read access to the four edges, shared by Rect and its Builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface RectOrBuilder extends MessageLiteOrBuilder {
    float getBottom();

    float getLeft();

    float getRight();

    float getTop();
}
