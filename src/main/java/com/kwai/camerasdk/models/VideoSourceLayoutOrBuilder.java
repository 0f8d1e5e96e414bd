package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by the message and its Builder. getDisplayLayoutOverrideValue keeps
 * numbers the enum lacks, which getDisplayLayoutOverride reports as UNRECOGNIZED.
 */
public  interface VideoSourceLayoutOrBuilder extends
    // @@protoc_insertion_point(interface_extends:VideoSourceLayout)
    MessageLiteOrBuilder {

  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  int getDisplayLayoutOverrideValue();
  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  DisplayLayout getDisplayLayoutOverride();

  /**
   * <pre>
   * 画布宽度
   * </pre>
   *
   * <code>optional float width = 2;</code>
   */
  float getWidth();

  /**
   * <pre>
   * 画布高度
   * </pre>
   *
   * <code>optional float height = 3;</code>
   */
  float getHeight();

  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  java.util.List<VideoSourceSubLayout>
      getSubLayoutsList();
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  VideoSourceSubLayout getSubLayouts(int index);
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  int getSubLayoutsCount();
}
