/*
 * Read accessors for one camera's capability report: its identity, facing and API version, its
 * hardware support level, several feature flags and numeric limits, and indexed and whole-list
 * access to the supported picture, preview and video resolutions and preview fps ranges. Each
 * enum-typed value also has an int getter, and the camera id is also offered as raw bytes.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface CameraApiCheckResultOrBuilder extends MessageLiteOrBuilder {
    CameraApiVersion getApiVersion();

    /**
     * Raw int behind getApiVersion; the same pairing holds for getCameraFacingValue and
     * getHardwareSupportLevelValue.
     */
    int getApiVersionValue();

    CameraFacing getCameraFacing();

    int getCameraFacingValue();

    String getCameraId();

    ByteString getCameraIdBytes();

    float getExposureCompensationStep();

    HardwareSupportLevel getHardwareSupportLevel();

    int getHardwareSupportLevelValue();

    boolean getIsAutoExposureLockSupported();

    boolean getIsAutoWhiteBalanceLockSupported();

    boolean getIsVideoStabilizationSupported();

    int getMaxNumFocusAreas();

    int getMaxNumMeteringAreas();

    Resolution getSupportedPictureResolution(int i);

    int getSupportedPictureResolutionCount();

    List<Resolution> getSupportedPictureResolutionList();

    FpsRange getSupportedPreviewFpsRange(int i);

    int getSupportedPreviewFpsRangeCount();

    List<FpsRange> getSupportedPreviewFpsRangeList();

    Resolution getSupportedPreviewResolution(int i);

    int getSupportedPreviewResolutionCount();

    List<Resolution> getSupportedPreviewResolutionList();

    Resolution getSupportedVideoResolution(int i);

    int getSupportedVideoResolutionCount();

    List<Resolution> getSupportedVideoResolutionList();
}
