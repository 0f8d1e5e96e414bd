/*
 * Holds one face's values as a protobuf lite message: three floats (track id, index, confidence)
 * and four nested messages (two Rect fields, a FacePose and a FaceLandmark). The message's own
 * setters are private, so every change goes through Builder, which calls copyOnWrite and then the
 * matching private method on its wrapped instance. writeTo and getSerializedSize apply the same
 * skip rules, zero floats and null messages, so the bytes written match the size reported. Every
 * static parseFrom and parseDelimitedFrom overload passes DEFAULT_INSTANCE to the library, and
 * dynamicMethod does the tag-by-tag reading in MERGE_FROM_STREAM.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code FaceData}
 */
public final class FaceData extends GeneratedMessageLite<FaceData, FaceData.Builder> implements FaceDataOrBuilder {
  /**
   * Within this class, new instances are made only in the static block and for
   * NEW_MUTABLE_INSTANCE. All fields start at 0F or null, which is the empty message.
   */
  private FaceData() {
  }

  /**
   * Field number of track_id on the wire. Combined with the fixed32 wire type 5 it gives tag (1 <<
   * 3) | 5 = 13, the value MERGE_FROM_STREAM matches.
   */
  public static final int TRACK_ID_FIELD_NUMBER = 1;
  /**
   * 0F counts as unset, so writeTo and getSerializedSize skip it and a zero track id reads back as
   * 0F without ever being written.
   */
  private float trackId_;

  /**
   * <code>float track_id = 1;</code>
   * @return The trackId.
   */
  @Override
  public final float getTrackId() {
    return trackId_;
  }

  /**
   * <code>float track_id = 1;</code>
   * @param value The trackId to set.
   */
  private void setTrackId(float value) {

    trackId_ = value;
  }

  /**
   * <code>float track_id = 1;</code>
   */
  private void clearTrackId() {

    // Clearing to 0F has the same effect as never setting the field, because zero is not
    // serialized.
    trackId_ = 0F;
  }

  /**
   * Field 2, read as tag (2 << 3) | 5 = 21.
   */
  public static final int INDEX_FIELD_NUMBER = 2;
  /**
   * As with trackId_, 0F is treated as absent.
   */
  private float index_;

  /**
   * <code>float index = 2;</code>
   * @return The index.
   */
  @Override
  public final float getIndex() {
    return index_;
  }

  /**
   * <code>float index = 2;</code>
   * @param value The index to set.
   */
  private void setIndex(float value) {

    index_ = value;
  }

  /**
   * <code>float index = 2;</code>
   */
  private void clearIndex() {

    index_ = 0F;
  }

  /**
   * Field 3, read as tag (3 << 3) | 5 = 29.
   */
  public static final int CONFIDENCE_FIELD_NUMBER = 3;
  /**
   * As with the other floats, 0F is treated as absent.
   */
  private float confidence_;

  /**
   * <code>float confidence = 3;</code>
   * @return The confidence.
   */
  @Override
  public final float getConfidence() {
    return confidence_;
  }

  /**
   * <code>float confidence = 3;</code>
   * @param value The confidence to set.
   */
  private void setConfidence(float value) {

    confidence_ = value;
  }

  /**
   * <code>float confidence = 3;</code>
   */
  private void clearConfidence() {

    confidence_ = 0F;
  }

  /**
   * Field 4 is length-delimited (wire type 2), so its tag is (4 << 3) | 2 = 34.
   */
  public static final int RECT_FIELD_NUMBER = 4;
  /**
   * Null means unset. hasRect tests for null, while getRect substitutes Rect's default instance so
   * that callers never receive null.
   */
  private Rect rect_;

  /**
   * <code>Rect rect = 4;</code>
   */
  @Override
  public final boolean hasRect() {
    return rect_ != null;
  }

  /**
   * <code>Rect rect = 4;</code>
   * @return The rect.
   */
  @Override
  public final Rect getRect() {
    // hasRect is the only way to tell an unset rect from one that is set but empty, because both
    // return a default-looking Rect here.
    return rect_ == null ? Rect.getDefaultInstance() : rect_;
  }

  /**
   * <code>Rect rect = 4;</code>
   */
  private void setRect(Rect value) {
    // Null is rejected here. Use clearRect to unset the field.
    if (value == null) {
      throw new NullPointerException();
    }
    rect_ = value;

  }

  /**
   * <code>Rect rect = 4;</code>
   */
  private void setRect(
      Rect.Builder builderForValue) {
    // The builder is built at this moment, so later changes to that builder do not reach this
    // field.
    rect_ = builderForValue.build();

  }

  /**
   * <code>Rect rect = 4;</code>
   */
  private void mergeRect(Rect value) {
    // Merging only happens when a non-default rect is already held. Otherwise value simply
    // replaces it. For example, with rect_ unset, mergeRect(r) leaves rect_ equal to r; with rect_
    // holding fields, the fields set in r overwrite or add to a copy of rect_.
    if (rect_ != null &&
        rect_ != Rect.getDefaultInstance()) {
      // buildPartial skips the initialization check on the merged result.
      rect_ =
          Rect.newBuilder(rect_).mergeFrom(value).buildPartial();
    } else {
      rect_ = value;
    }

  }

  /**
   * <code>Rect rect = 4;</code>
   */
  private void clearRect() {
    // Resetting to null makes hasRect false and makes writeTo omit field 4.
    rect_ = null;

  }

  /**
   * Field 5, read as tag (5 << 3) | 2 = 42.
   */
  public static final int POSE_FIELD_NUMBER = 5;
  /**
   * Null means unset, and getPose substitutes FacePose's default instance.
   */
  private FacePose pose_;

  /**
   * <code>FacePose pose = 5;</code>
   */
  @Override
  public final boolean hasPose() {
    return pose_ != null;
  }

  /**
   * <code>FacePose pose = 5;</code>
   * @return The pose.
   */
  @Override
  public final FacePose getPose() {
    return pose_ == null ? FacePose.getDefaultInstance() : pose_;
  }

  /**
   * <code>FacePose pose = 5;</code>
   */
  private void setPose(FacePose value) {
    if (value == null) {
      throw new NullPointerException();
    }
    pose_ = value;

  }

  /**
   * <code>FacePose pose = 5;</code>
   */
  private void setPose(
      FacePose.Builder builderForValue) {
    pose_ = builderForValue.build();

  }

  /**
   * <code>FacePose pose = 5;</code>
   */
  private void mergePose(FacePose value) {
    // Uses the same rule as mergeRect: replace when the field is unset or holds the default
    // instance, otherwise merge value into a copy.
    if (pose_ != null &&
        pose_ != FacePose.getDefaultInstance()) {
      pose_ =
          FacePose.newBuilder(pose_).mergeFrom(value).buildPartial();
    } else {
      pose_ = value;
    }

  }

  /**
   * <code>FacePose pose = 5;</code>
   */
  private void clearPose() {
    pose_ = null;

  }

  /**
   * Field 6, read as tag (6 << 3) | 2 = 50.
   */
  public static final int LANDMARK_FIELD_NUMBER = 6;
  /**
   * Null means unset, and getLandmark substitutes FaceLandmark's default instance.
   */
  private FaceLandmark landmark_;

  /**
   * <code>FaceLandmark landmark = 6;</code>
   */
  @Override
  public final boolean hasLandmark() {
    return landmark_ != null;
  }

  /**
   * <code>FaceLandmark landmark = 6;</code>
   * @return The landmark.
   */
  @Override
  public final FaceLandmark getLandmark() {
    return landmark_ == null ? FaceLandmark.getDefaultInstance() : landmark_;
  }

  /**
   * <code>FaceLandmark landmark = 6;</code>
   */
  private void setLandmark(FaceLandmark value) {
    if (value == null) {
      throw new NullPointerException();
    }
    landmark_ = value;

  }

  /**
   * <code>FaceLandmark landmark = 6;</code>
   */
  private void setLandmark(
      FaceLandmark.Builder builderForValue) {
    landmark_ = builderForValue.build();

  }

  /**
   * <code>FaceLandmark landmark = 6;</code>
   */
  private void mergeLandmark(FaceLandmark value) {
    // Uses the same replace-or-merge rule as mergeRect.
    if (landmark_ != null &&
        landmark_ != FaceLandmark.getDefaultInstance()) {
      landmark_ =
          FaceLandmark.newBuilder(landmark_).mergeFrom(value).buildPartial();
    } else {
      landmark_ = value;
    }

  }

  /**
   * <code>FaceLandmark landmark = 6;</code>
   */
  private void clearLandmark() {
    landmark_ = null;

  }

  /**
   * Field 7, read as tag (7 << 3) | 2 = 58. It is a second Rect field, stored, merged and cleared
   * independently of rect_.
   */
  public static final int ORIGINAL_RECT_FIELD_NUMBER = 7;
  private Rect originalRect_;

  /**
   * <code>Rect original_rect = 7;</code>
   */
  @Override
  public final boolean hasOriginalRect() {
    return originalRect_ != null;
  }

  /**
   * <code>Rect original_rect = 7;</code>
   * @return The originalRect.
   */
  @Override
  public final Rect getOriginalRect() {
    return originalRect_ == null ? Rect.getDefaultInstance() : originalRect_;
  }

  /**
   * <code>Rect original_rect = 7;</code>
   */
  private void setOriginalRect(Rect value) {
    if (value == null) {
      throw new NullPointerException();
    }
    originalRect_ = value;

  }

  /**
   * <code>Rect original_rect = 7;</code>
   */
  private void setOriginalRect(
      Rect.Builder builderForValue) {
    originalRect_ = builderForValue.build();

  }

  /**
   * <code>Rect original_rect = 7;</code>
   */
  private void mergeOriginalRect(Rect value) {
    // Uses the same replace-or-merge rule as mergeRect, applied to originalRect_ only.
    if (originalRect_ != null &&
        originalRect_ != Rect.getDefaultInstance()) {
      originalRect_ =
          Rect.newBuilder(originalRect_).mergeFrom(value).buildPartial();
    } else {
      originalRect_ = value;
    }

  }

  /**
   * <code>Rect original_rect = 7;</code>
   */
  private void clearOriginalRect() {
    originalRect_ = null;

  }

  /**
   * Writes fields in ascending field number. Each presence test must match the one in
   * getSerializedSize, or the reported size will differ from the bytes written.
   */
  @Override
  public final void writeTo(CodedOutputStream output)
      throws java.io.IOException {
    // In Java, -0.0F != 0F is false, so negative zero is skipped like zero. NaN != 0F is true, so
    // NaN is written.
    if (trackId_ != 0F) {
      output.writeFloat(1, trackId_);
    }
    if (index_ != 0F) {
      output.writeFloat(2, index_);
    }
    if (confidence_ != 0F) {
      output.writeFloat(3, confidence_);
    }
    if (rect_ != null) {
      // The null check has passed, so getRect returns rect_ itself and not the default instance.
      output.writeMessage(4, getRect());
    }
    if (pose_ != null) {
      output.writeMessage(5, getPose());
    }
    if (landmark_ != null) {
      output.writeMessage(6, getLandmark());
    }
    if (originalRect_ != null) {
      output.writeMessage(7, getOriginalRect());
    }
  }

  /**
   * The size is computed once and cached in memoizedSerializedSize, where -1 means not yet
   * computed.
   */
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Example: trackId_ = 2.5F and confidence_ = 0.9F, with everything else unset, gives 5 + 5 =
    // 10 bytes, since each float costs one tag byte plus four fixed bytes.
    if (trackId_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(1, trackId_);
    }
    if (index_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(2, index_);
    }
    if (confidence_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(3, confidence_);
    }
    if (rect_ != null) {
      // Each nested message costs its tag byte, a varint length, and then its own serialized size.
      size += CodedOutputStream
        .computeMessageSize(4, getRect());
    }
    if (pose_ != null) {
      size += CodedOutputStream
        .computeMessageSize(5, getPose());
    }
    if (landmark_ != null) {
      size += CodedOutputStream
        .computeMessageSize(6, getLandmark());
    }
    if (originalRect_ != null) {
      size += CodedOutputStream
        .computeMessageSize(7, getOriginalRect());
    }
    // After this point later calls return the cached value without recomputing.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype for the parsed
   * message, which is then filled through MERGE_FROM_STREAM.
   */
  public static FaceData parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static FaceData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static FaceData parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static FaceData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  /**
   * Treats the whole stream as one message. When several messages share one stream, use
   * parseDelimitedFrom.
   */
  public static FaceData parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static FaceData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes, so messages written with
   * writeDelimitedTo can be read back one at a time.
   */
  public static FaceData parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static FaceData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FaceData parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static FaceData parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static FaceData parseFrom(ByteBuffer buf)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf);
  }

  public static FaceData parseFrom(ByteBuffer buf, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buf, extensionRegistry);
  }

  /**
   * A new builder starts from the immutable default and gets its own instance from copyOnWrite
   * before its first change.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(FaceData prototype) {
    // Merges the prototype's set fields onto the default, which yields a builder holding a copy of
    // the prototype's values.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code FaceData}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        FaceData, Builder> implements
      FaceDataOrBuilder {
    // Construct using FaceData.newBuilder()
    private Builder() {
      // The builder wraps DEFAULT_INSTANCE until its first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>float track_id = 1;</code>
     * @return The trackId.
     */
    @Override
    public final float getTrackId() {
      // Reads go straight to the wrapped instance and need no copy.
      return instance.getTrackId();
    }
    /**
     * <code>float track_id = 1;</code>
     * @param value The trackId to set.
     * @return This builder for chaining.
     */
    public final Builder setTrackId(float value) {
      // copyOnWrite must run before the change, so that a message already returned by build() is
      // not altered.
      copyOnWrite();
      instance.setTrackId(value);
      return this;
    }
    /**
     * <code>float track_id = 1;</code>
     * @return This builder for chaining.
     */
    public final Builder clearTrackId() {
      copyOnWrite();
      instance.clearTrackId();
      return this;
    }

    /**
     * <code>float index = 2;</code>
     * @return The index.
     */
    @Override
    public final float getIndex() {
      return instance.getIndex();
    }
    /**
     * <code>float index = 2;</code>
     * @param value The index to set.
     * @return This builder for chaining.
     */
    public final Builder setIndex(float value) {
      copyOnWrite();
      instance.setIndex(value);
      return this;
    }
    /**
     * <code>float index = 2;</code>
     * @return This builder for chaining.
     */
    public final Builder clearIndex() {
      copyOnWrite();
      instance.clearIndex();
      return this;
    }

    /**
     * <code>float confidence = 3;</code>
     * @return The confidence.
     */
    @Override
    public final float getConfidence() {
      return instance.getConfidence();
    }
    /**
     * <code>float confidence = 3;</code>
     * @param value The confidence to set.
     * @return This builder for chaining.
     */
    public final Builder setConfidence(float value) {
      // Uses the same copy-then-delegate pattern as setTrackId.
      copyOnWrite();
      instance.setConfidence(value);
      return this;
    }
    /**
     * <code>float confidence = 3;</code>
     * @return This builder for chaining.
     */
    public final Builder clearConfidence() {
      copyOnWrite();
      instance.clearConfidence();
      return this;
    }

    /**
     * <code>Rect rect = 4;</code>
     */
    @Override
    public final boolean hasRect() {
      return instance.hasRect();
    }
    /**
     * <code>Rect rect = 4;</code>
     * @return The rect.
     */
    @Override
    public final Rect getRect() {
      return instance.getRect();
    }
    /**
     * <code>Rect rect = 4;</code>
     */
    public final Builder setRect(Rect value) {
      copyOnWrite();
      // A null value makes the instance's setRect throw NullPointerException.
      instance.setRect(value);
      return this;
      }
    /**
     * <code>Rect rect = 4;</code>
     */
    public final Builder setRect(
        Rect.Builder builderForValue) {
      copyOnWrite();
      instance.setRect(builderForValue);
      return this;
    }
    /**
     * <code>Rect rect = 4;</code>
     */
    public final Builder mergeRect(Rect value) {
      copyOnWrite();
      // Follows FaceData.mergeRect: replace when unset or default, merge otherwise.
      instance.mergeRect(value);
      return this;
    }
    /**
     * <code>Rect rect = 4;</code>
     */
    public final Builder clearRect() {
      copyOnWrite();
      instance.clearRect();
      return this;
    }

    /**
     * <code>FacePose pose = 5;</code>
     */
    @Override
    public final boolean hasPose() {
      return instance.hasPose();
    }
    /**
     * <code>FacePose pose = 5;</code>
     * @return The pose.
     */
    @Override
    public final FacePose getPose() {
      return instance.getPose();
    }
    /**
     * <code>FacePose pose = 5;</code>
     */
    public final Builder setPose(FacePose value) {
      copyOnWrite();
      // Uses the same copy-then-delegate pattern as setRect, and null is rejected the same way.
      instance.setPose(value);
      return this;
      }
    /**
     * <code>FacePose pose = 5;</code>
     */
    public final Builder setPose(
        FacePose.Builder builderForValue) {
      copyOnWrite();
      instance.setPose(builderForValue);
      return this;
    }
    /**
     * <code>FacePose pose = 5;</code>
     */
    public final Builder mergePose(FacePose value) {
      copyOnWrite();
      // Follows FaceData.mergePose.
      instance.mergePose(value);
      return this;
    }
    /**
     * <code>FacePose pose = 5;</code>
     */
    public final Builder clearPose() {
      copyOnWrite();
      instance.clearPose();
      return this;
    }

    /**
     * <code>FaceLandmark landmark = 6;</code>
     */
    @Override
    public final boolean hasLandmark() {
      return instance.hasLandmark();
    }
    /**
     * <code>FaceLandmark landmark = 6;</code>
     * @return The landmark.
     */
    @Override
    public final FaceLandmark getLandmark() {
      return instance.getLandmark();
    }
    /**
     * <code>FaceLandmark landmark = 6;</code>
     */
    public final Builder setLandmark(FaceLandmark value) {
      copyOnWrite();
      // A null value makes the instance's setLandmark throw NullPointerException.
      instance.setLandmark(value);
      return this;
      }
    /**
     * <code>FaceLandmark landmark = 6;</code>
     */
    public final Builder setLandmark(
        FaceLandmark.Builder builderForValue) {
      copyOnWrite();
      instance.setLandmark(builderForValue);
      return this;
    }
    /**
     * <code>FaceLandmark landmark = 6;</code>
     */
    public final Builder mergeLandmark(FaceLandmark value) {
      copyOnWrite();
      // Follows FaceData.mergeLandmark.
      instance.mergeLandmark(value);
      return this;
    }
    /**
     * <code>FaceLandmark landmark = 6;</code>
     */
    public final Builder clearLandmark() {
      copyOnWrite();
      instance.clearLandmark();
      return this;
    }

    /**
     * <code>Rect original_rect = 7;</code>
     */
    @Override
    public final boolean hasOriginalRect() {
      return instance.hasOriginalRect();
    }
    /**
     * <code>Rect original_rect = 7;</code>
     * @return The originalRect.
     */
    @Override
    public final Rect getOriginalRect() {
      return instance.getOriginalRect();
    }
    /**
     * <code>Rect original_rect = 7;</code>
     */
    public final Builder setOriginalRect(Rect value) {
      copyOnWrite();
      // A null value makes the instance's setOriginalRect throw NullPointerException.
      instance.setOriginalRect(value);
      return this;
      }
    /**
     * <code>Rect original_rect = 7;</code>
     */
    public final Builder setOriginalRect(
        Rect.Builder builderForValue) {
      copyOnWrite();
      instance.setOriginalRect(builderForValue);
      return this;
    }
    /**
     * <code>Rect original_rect = 7;</code>
     */
    public final Builder mergeOriginalRect(Rect value) {
      copyOnWrite();
      // Follows FaceData.mergeOriginalRect and leaves rect_ untouched.
      instance.mergeOriginalRect(value);
      return this;
    }
    /**
     * <code>Rect original_rect = 7;</code>
     */
    public final Builder clearOriginalRect() {
      copyOnWrite();
      // Resetting originalRect_ to null makes hasOriginalRect false.
      instance.clearOriginalRect();
      return this;
    }
  }
  /**
   * The lite runtime calls this single dispatch point for instance creation, builders, merging,
   * stream parsing, the default instance and the parser. Any method without a case falls through
   * to the UnsupportedOperationException at the end.
   */
  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh empty instance, the kind used as a builder's copy or a parse target.
        return new FaceData();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // There are no repeated or map fields, so nothing needs freezing.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        FaceData other = (FaceData) arg1;
        // Each float is passed with a flag for whether it is non-zero on each side, which lets the
        // visitor tell set values from unset ones.
        trackId_ = visitor.visitFloat(trackId_ != 0F, trackId_,
            other.trackId_ != 0F, other.trackId_);
        index_ = visitor.visitFloat(index_ != 0F, index_,
            other.index_ != 0F, other.index_);
        confidence_ = visitor.visitFloat(confidence_ != 0F, confidence_,
            other.confidence_ != 0F, other.confidence_);
        // Nested messages are passed as raw references, where null means unset.
        rect_ = visitor.visitMessage(rect_, other.rect_);
        pose_ = visitor.visitMessage(pose_, other.pose_);
        landmark_ = visitor.visitMessage(landmark_, other.landmark_);
        originalRect_ = visitor.visitMessage(originalRect_, other.originalRect_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        // The loop runs until readTag returns 0 at the end of input, or until skipField returns
        // false.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Tags not matched below go to input.skipField. A false result ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
                case 13: {
                    // A later tag 13 overwrites the earlier value, so the last occurrence wins.
                    trackId_ = input.readFloat();
                  break;
                }
                case 21: {
                    index_ = input.readFloat();
                  break;
                }
                case 29: {
                    confidence_ = input.readFloat();
                  break;
                }
                case 34: {
                  // If rect was already read, the new occurrence is merged into it and does not
                  // replace it. For example, two field-4 entries with different fields set end up
                  // as one Rect holding both.
                  Rect.Builder subBuilder = null;
                  if (rect_ != null) {
                    subBuilder = rect_.toBuilder();
                  }
                  rect_ = input.readMessage(Rect.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(rect_);
                    rect_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 42: {
                  // Uses the same merge-on-repeat handling as field 4.
                  FacePose.Builder subBuilder = null;
                  if (pose_ != null) {
                    subBuilder = pose_.toBuilder();
                  }
                  pose_ = input.readMessage(FacePose.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(pose_);
                    pose_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 50: {
                  // Uses the same merge-on-repeat handling, applied to landmark_.
                  FaceLandmark.Builder subBuilder = null;
                  if (landmark_ != null) {
                    subBuilder = landmark_.toBuilder();
                  }
                  landmark_ = input.readMessage(FaceLandmark.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(landmark_);
                    landmark_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 58: {
                  // Uses the same merge-on-repeat handling, applied to originalRect_ independently
                  // of rect_.
                  Rect.Builder subBuilder = null;
                  if (originalRect_ != null) {
                    subBuilder = originalRect_.toBuilder();
                  }
                  originalRect_ = input.readMessage(Rect.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(originalRect_);
                    originalRect_ = subBuilder.buildPartial();
                  }

                  break;
                }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors escape as a RuntimeException that carries this partly filled message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O errors are first wrapped in InvalidProtocolBufferException with the same
            // message text.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // MERGE_FROM_STREAM falls through to here after its loop, so it also returns
        // DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER. The lock is taken only while PARSER is
        // still null, and one parser is shared after that.
        if (PARSER == null) {
          synchronized (FaceData.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }
  /**
   * The shared, immutable empty message.
   */
  private static final FaceData DEFAULT_INSTANCE;
  static {
    FaceData defaultInstance = new FaceData();

    // Frozen before publication, so builders that start from it copy before writing.
    defaultInstance.makeImmutable();
    DEFAULT_INSTANCE = defaultInstance;
  }

  public static FaceData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Created lazily on the first GET_PARSER request.
   */
  private static volatile Parser<FaceData> PARSER;

  public static Parser<FaceData> parser() {
    // getParserForType reaches the GET_PARSER case of dynamicMethod.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
