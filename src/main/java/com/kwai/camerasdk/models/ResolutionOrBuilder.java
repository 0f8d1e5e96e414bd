/*
 * Read access to width and height, shared by Resolution and its Builder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ResolutionOrBuilder extends MessageLiteOrBuilder {
    int getHeight();

    int getWidth();
}
