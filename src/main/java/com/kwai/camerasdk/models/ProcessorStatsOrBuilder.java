package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * This is the read-only view shared by ProcessorStats and its Builder, so code that only reads the
 * stats can accept either one. getNameValue returns the raw stored number, which may have no
 * ProcessorName. getName maps such a number to UNRECOGNIZED.
 */
public interface ProcessorStatsOrBuilder extends
        MessageLiteOrBuilder {

  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  int getNameValue();
  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  ProcessorName getName();

  /**
   * <pre>
   * 平均处理时间
   * </pre>
   *
   * <code>optional int32 avg_ms = 101;</code>
   */
  int getAvgMs();

  /**
   * <pre>
   * 最大处理时间
   * </pre>
   *
   * <code>optional int32 max_ms = 102;</code>
   */
  int getMaxMs();

  /**
   * <pre>
   * 最小处理时间
   * </pre>
   *
   * <code>optional int32 min_ms = 103;</code>
   */
  int getMinMs();

  /**
   * <code>optional int32 mid_ms = 104;</code>
   */
  int getMidMs();

  /**
   * <code>optional int32 output_avg_fps = 201;</code>
   */
  int getOutputAvgFps();

  /**
   * <code>optional int32 output_max_fps = 202;</code>
   */
  int getOutputMaxFps();

  /**
   * <code>optional int32 output_min_fps = 203;</code>
   */
  int getOutputMinFps();

  /**
   * <code>optional int32 output_mid_fps = 204;</code>
   */
  int getOutputMidFps();

  /**
   * <code>optional int32 output_resolution_width = 301;</code>
   */
  int getOutputResolutionWidth();

  /**
   * <code>optional int32 output_resolution_height = 302;</code>
   */
  int getOutputResolutionHeight();

  /**
   * <pre>
   * 处理性能
   * </pre>
   *
   * <code>optional int32 dropped_fps = 401;</code>
   */
  int getDroppedFps();

  /**
   * <pre>
   * 输出码率
   * </pre>
   *
   * <code>optional int32 avg_bitrate = 501;</code>
   */
  int getAvgBitrate();
}
