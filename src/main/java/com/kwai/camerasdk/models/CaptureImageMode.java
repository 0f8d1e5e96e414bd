/*
 * Protobuf lite enum of four frame-selection modes for image capture, numbered 0 to 3 with no
 * gaps, plus UNRECOGNIZED for wire numbers that match none of them. forNumber and getNumber
 * convert between constants and numbers, and internalValueMap exposes forNumber to the protobuf
 * runtime.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

/**
 *
 * kCaptureLastFrame 使用已经拿到的上一帧图像
 * kCaptureNextFrame 下一帧图像
 * kCaptureSpecificFrame 采集过程中指定帧图像
 * kCaptureRecordingFirstFrame 视频录制中第一帧图像
 */
public enum CaptureImageMode
    implements Internal.EnumLite {
  /**
   * <code>kCaptureLastFrame = 0;</code>
   */
  kCaptureLastFrame(0),
  /**
   * <code>kCaptureNextFrame = 1;</code>
   */
  kCaptureNextFrame(1),
  /**
   * <code>kCaptureSpecificFrame = 2;</code>
   */
  kCaptureSpecificFrame(2),
  /**
   * <code>kCaptureRecordingFirstFrame = 3;</code>
   */
  kCaptureRecordingFirstFrame(3),
  /**
   * Has no usable number: getNumber throws for it, and forNumber never returns it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>kCaptureLastFrame = 0;</code>
   */
  public static final int kCaptureLastFrame_VALUE = 0;
  /**
   * <code>kCaptureNextFrame = 1;</code>
   */
  public static final int kCaptureNextFrame_VALUE = 1;
  /**
   * <code>kCaptureSpecificFrame = 2;</code>
   */
  public static final int kCaptureSpecificFrame_VALUE = 2;
  /**
   * <code>kCaptureRecordingFirstFrame = 3;</code>
   */
  public static final int kCaptureRecordingFirstFrame_VALUE = 3;


  /**
   * Returns the number given in the constant's declaration, for example 2 for
   * kCaptureSpecificFrame.
   */
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static CaptureImageMode valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number outside 0 to 3, negative ones included, gives null rather than UNRECOGNIZED.
   */
  public static CaptureImageMode forNumber(int value) {
    switch (value) {
      case 0: return kCaptureLastFrame;
      case 1: return kCaptureNextFrame;
      case 2: return kCaptureSpecificFrame;
      case 3: return kCaptureRecordingFirstFrame;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<CaptureImageMode>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Declared after the method that returns it, yet it is still assigned during class
   * initialization, before any outside caller can reach internalGetValueMap.
   */
  private static final Internal.EnumLiteMap<
      CaptureImageMode> internalValueMap =
        new Internal.EnumLiteMap<CaptureImageMode>() {
          public CaptureImageMode findValueByNumber(int number) {
            return CaptureImageMode.forNumber(number);
          }
        };

  private final int value;

  private CaptureImageMode(int value) {
    this.value = value;
  }
}
