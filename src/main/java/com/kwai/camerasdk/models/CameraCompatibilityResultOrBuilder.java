/*
 * Read-only view shared by the message and its Builder, so code can read the camera list, the
 * suggested API version (raw or as an enum) and the encoder flag from either one.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface CameraCompatibilityResultOrBuilder extends
    MessageLiteOrBuilder {

  List<CameraApiCheckResult> 
      getCamerasList();
  int getCamerasCount();
  CameraApiCheckResult getCameras(int index);

  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  int getPreferedCameraApiVersionValue();
  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  CameraApiVersion getPreferedCameraApiVersion();

  /**
   * <pre>
   * 是否使用硬件编码器
   * </pre>
   */
  boolean getUseHardwareEncoder();
}
