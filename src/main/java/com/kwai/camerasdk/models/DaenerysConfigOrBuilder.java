/*
 * Read-only view of a protobuf-lite configuration message for capture and recording. It covers
 * audio codec, bitrate, channels, sample format and profile; preview size limits and cropping;
 * encoder choice and frame rates; camera API, lens and mode; and face-detection exposure settings.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DaenerysConfigOrBuilder extends MessageLiteOrBuilder {
    /**
     * Each enum-typed field has a paired ...Value getter that returns the raw wire number, which
     * can hold a number the enum declares no constant for.
     */
    AudioCodecType getAudioCodec();

    int getAudioCodecValue();

    int getAudioBitrateKbps();

    int getAudioChannelCount();

    int getAudioBytesPerSample();

    int getAudioSampleRate();

    AudioProfile getAudioProfile();

    int getAudioProfileValue();

    int getResolutionMinPreviewSize();

    int getResolutionMaxPreviewSize();

    int getResolutionPreviewWidth();

    int getResolutionPreviewHeight();

    boolean getResolutionPreviewSizeCanCrop();

    int getSoftwareEncoderRecordingTargetFps();

    boolean getUseHardwareEncoder();

    int getHardwareEncoderRecordingTargetFps();

    boolean getLockResolutionWhileRecording();

    boolean getEnableAdaptiveResolution();

    CameraApiVersion getCameraApiVersion();

    int getCameraApiVersionValue();

    LensFacing getUseLensFacing();

    int getUseLensFacingValue();

    GLSyncTestResult getGlsyncTestResult();

    int getGlsyncTestResultValue();

    boolean getEnableRecordRawVideo();

    int getTargetFps();

    CameraMode getCameraMode();

    int getCameraModeValue();

    int getVideoBitrateKbps();

    boolean getEnableFaceDetectAutoExposure();

    int getFaceDetectorMinFaceSize();
}
