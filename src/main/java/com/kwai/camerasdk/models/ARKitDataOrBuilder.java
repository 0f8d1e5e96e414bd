package com.kwai.camerasdk.models;

import com.google.protobuf.av;

import java.util.List;

/**
 * Read-only view implemented by both ARKitData and its Builder.
 */
public interface ARKitDataOrBuilder extends av {
    ARAnchor getArAnchor();

    ARCameraTransformPerRow getArCameraTransformRow(int i);

    int getArCameraTransformRowCount();

    List<ARCameraTransformPerRow> getArCameraTransformRowList();

    boolean hasArAnchor();
}
