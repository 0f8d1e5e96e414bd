package com.kwai.camerasdk.models;

/**
 * How the camera SDK's face detector follows faces: fast tracking or the slower, steadier one.
 */
public enum FaceDetectMode {
    kTrackingFast,
    kTrackingRobust
}
