/*
 * Maps processing-stage names to fixed numbers in the protobuf-lite enum form: forNumber turns a
 * number into a constant and getNumber goes the other way. The numbers are sparse, with gaps
 * between stages. UNRECOGNIZED covers values that have no constant.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum ProcessorName
    implements Internal.EnumLite {
  /**
   * <code>kNone = 0;</code>
   */
  kNone(0),
  kVideoSource(10),
  kFrameAdapter(20),
  kFaceDetector(30),
  kGlPreProcessor1(41),
  kPreviewRenderer(50),
  kVideoEncoder(60),
  kRawVideoEncoder(61),
  kAudioEncoder(70),
  kRawAudioEncoder(71),
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>kNone = 0;</code>
   */
  public static final int kNone_VALUE = 0;
  public static final int kVideoSource_VALUE = 10;
  public static final int kFrameAdapter_VALUE = 20;
  public static final int kFaceDetector_VALUE = 30;
  public static final int kGlPreProcessor1_VALUE = 41;
  public static final int kPreviewRenderer_VALUE = 50;
  public static final int kVideoEncoder_VALUE = 60;
  public static final int kRawVideoEncoder_VALUE = 61;
  public static final int kAudioEncoder_VALUE = 70;
  public static final int kRawAudioEncoder_VALUE = 71;


  @Override
  public final int getNumber() {
    // UNRECOGNIZED has no real number to report, so asking for it throws instead of returning -1.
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
  public static ProcessorName valueOf(int value) {
    return forNumber(value);
  }

  public static ProcessorName forNumber(int value) {
    // Only the ten listed numbers map back; any other number, such as 40 or -1, returns null
    // rather than UNRECOGNIZED.
    switch (value) {
      case 0: return kNone;
      case 10: return kVideoSource;
      case 20: return kFrameAdapter;
      case 30: return kFaceDetector;
      case 41: return kGlPreProcessor1;
      case 50: return kPreviewRenderer;
      case 60: return kVideoEncoder;
      case 61: return kRawVideoEncoder;
      case 70: return kAudioEncoder;
      case 71: return kRawAudioEncoder;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ProcessorName>
      internalGetValueMap() {
    // Lets protobuf runtime code resolve numbers through forNumber, with the same null result for
    // unknown numbers.
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ProcessorName> internalValueMap =
        new Internal.EnumLiteMap<ProcessorName>() {
          public ProcessorName findValueByNumber(int number) {
            return ProcessorName.forNumber(number);
          }
        };

  private final int value;

  private ProcessorName(int value) {
    this.value = value;
  }
}
