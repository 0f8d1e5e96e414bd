package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by FaceData and FaceData.Builder, so reading code works on either. Message
 * getters return default instances, never null, so callers use the has methods to test presence.
 */
public interface FaceDataOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>float track_id = 1;</code>
   * @return The trackId.
   */
  float getTrackId();

  /**
   * <code>float index = 2;</code>
   * @return The index.
   */
  float getIndex();

  /**
   * <code>float confidence = 3;</code>
   * @return The confidence.
   */
  float getConfidence();

  /**
   * <code>Rect rect = 4;</code>
   */
  boolean hasRect();
  /**
   * <code>Rect rect = 4;</code>
   * @return The rect.
   */
  Rect getRect();

  /**
   * <code>FacePose pose = 5;</code>
   */
  boolean hasPose();
  /**
   * <code>FacePose pose = 5;</code>
   * @return The pose.
   */
  FacePose getPose();

  /**
   * <code>FaceLandmark landmark = 6;</code>
   */
  boolean hasLandmark();
  /**
   * <code>FaceLandmark landmark = 6;</code>
   * @return The landmark.
   */
  FaceLandmark getLandmark();

  /**
   * <code>Rect original_rect = 7;</code>
   */
  boolean hasOriginalRect();
  /**
   * <code>Rect original_rect = 7;</code>
   * @return The originalRect.
   */
  Rect getOriginalRect();
}
