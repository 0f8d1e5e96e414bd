package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by PreviewStats and its Builder. Unset fields read as 0.
 */
public interface PreviewStatsOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>float avg_fps = 1;</code>
   */
  float getAvgFps();

  /**
   * <code>float min_fps = 2;</code>
   */
  float getMinFps();

  /**
   * <code>float max_fps = 3;</code>
   */
  float getMaxFps();

  /**
   * <code>int32 width = 4;</code>
   */
  int getWidth();

  /**
   * <code>int32 height = 5;</code>
   */
  int getHeight();
}
