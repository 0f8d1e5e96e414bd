/*
 * Protobuf lite enum naming four YUV color-range choices, BT.601 and BT.709 each in video and full
 * range, numbered 0 to 3, plus UNRECOGNIZED. getNumber and forNumber translate between constants
 * and wire numbers, and internalValueMap lets the protobuf runtime do the same lookup.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

/**
 *
 * kBt601VideoRange 是BT.601 Video Range
 * kBt601FullRange 是BT.601 Full Range
 * kBt709VideoRange 是BT.709 Video Range
 * kBt709FullRange 是BT.709 Full Range
 */
public enum ColorSpace
    implements Internal.EnumLite {
  /**
   * <code>kBt601VideoRange = 0;</code>
   */
  kBt601VideoRange(0),
  /**
   * <code>kBt601FullRange = 1;</code>
   */
  kBt601FullRange(1),
  /**
   * <code>kBt709VideoRange = 2;</code>
   */
  kBt709VideoRange(2),
  /**
   * <code>kBt709FullRange = 3;</code>
   */
  kBt709FullRange(3),
  /**
   * Marks a number with no constant; asking it for its number throws IllegalArgumentException.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>kBt601VideoRange = 0;</code>
   */
  public static final int kBt601VideoRange_VALUE = 0;
  /**
   * <code>kBt601FullRange = 1;</code>
   */
  public static final int kBt601FullRange_VALUE = 1;
  /**
   * <code>kBt709VideoRange = 2;</code>
   */
  public static final int kBt709VideoRange_VALUE = 2;
  /**
   * <code>kBt709FullRange = 3;</code>
   */
  public static final int kBt709FullRange_VALUE = 3;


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
  public static ColorSpace valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Only 0 to 3 map to constants; for example, forNumber(3) gives kBt709FullRange and forNumber(4)
   * gives null.
   */
  public static ColorSpace forNumber(int value) {
    switch (value) {
      case 0: return kBt601VideoRange;
      case 1: return kBt601FullRange;
      case 2: return kBt709VideoRange;
      case 3: return kBt709FullRange;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ColorSpace>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Wraps forNumber so the runtime can resolve numbers read from the wire.
   */
  private static final Internal.EnumLiteMap<
      ColorSpace> internalValueMap =
        new Internal.EnumLiteMap<ColorSpace>() {
          public ColorSpace findValueByNumber(int number) {
            return ColorSpace.forNumber(number);
          }
        };

  private final int value;

  private ColorSpace(int value) {
    this.value = value;
  }
}
