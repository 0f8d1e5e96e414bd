/*
 * Protobuf lite enum with two modes numbered 0 and 1 plus UNRECOGNIZED, converting between
 * constants and wire numbers in both directions.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

/**
 *
 * kPictureMode 图片模式
 * kVideoMode 视频模式
 */
public enum CameraMode
    implements Internal.EnumLite {
  /**
   * <code>kPictureMode = 0;</code>
   */
  kPictureMode(0),
  /**
   * <code>kVideoMode = 1;</code>
   */
  kVideoMode(1),
  /**
   * Stands for numbers with no constant; its -1 is never handed out, since getNumber throws for it
   * and forNumber(-1) returns null.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>kPictureMode = 0;</code>
   */
  public static final int kPictureMode_VALUE = 0;
  /**
   * <code>kVideoMode = 1;</code>
   */
  public static final int kVideoMode_VALUE = 1;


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
  public static CameraMode valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Returns null, not UNRECOGNIZED, for any number other than 0 or 1, so callers must map null
   * themselves.
   */
  public static CameraMode forNumber(int value) {
    switch (value) {
      case 0: return kPictureMode;
      case 1: return kVideoMode;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<CameraMode>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets the protobuf runtime look up constants by number through forNumber.
   */
  private static final Internal.EnumLiteMap<
      CameraMode> internalValueMap =
        new Internal.EnumLiteMap<CameraMode>() {
          public CameraMode findValueByNumber(int number) {
            return CameraMode.forNumber(number);
          }
        };

  private final int value;

  private CameraMode(int value) {
    this.value = value;
  }
}
