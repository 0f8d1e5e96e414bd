package com.kwai.camerasdk;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraMode;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.LensFacing;

/**
 * The engine's config with the usual settings filled in, for the caller to change: the front
 * camera in video mode at 30 fps, the camera API chosen by the device, and 44.1 kHz mono 16-bit
 * audio.
 */
public final class DaenerysConfigBuilder {
  private DaenerysConfigBuilder() {
  }

  public static DaenerysConfig.Builder defaultBuilder() {
    return DaenerysConfig.newBuilder()
        .setCameraApiVersion(CameraApiVersion.kAndroidCameraAuto)
        .setUseLensFacing(LensFacing.kFront)
        .setCameraMode(CameraMode.kVideoMode)
        .setTargetFps(30)
        .setAudioSampleRate(44100)
        .setAudioChannelCount(1)
        .setAudioBytesPerSample(2);
  }
}
