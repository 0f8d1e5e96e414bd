/*
 * Read-only view implemented by both ARKitData and its Builder: indexed and whole-list access to
 * the transform rows, plus the anchor and its presence check.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ARKitDataOrBuilder extends MessageLiteOrBuilder {
    ARAnchor getArAnchor();

    ARCameraTransformPerRow getArCameraTransformRow(int i);

    int getArCameraTransformRowCount();

    List<ARCameraTransformPerRow> getArCameraTransformRowList();

    boolean hasArAnchor();
}
