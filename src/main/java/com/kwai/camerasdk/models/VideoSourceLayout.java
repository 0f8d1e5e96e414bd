package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.CodedInputStream;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 **
 *画布布局相关描述
 * </pre>
 *
 * Protobuf type {@code VideoSourceLayout}
 */
public  final class VideoSourceLayout extends
        GeneratedMessageLite<VideoSourceLayout, VideoSourceLayout.Builder> implements
        // @@protoc_insertion_point(message_implements:VideoSourceLayout)
        VideoSourceLayoutOrBuilder {
  /**
   * The list starts as the shared empty list, so the sub-layout getters never return null and a
   * count of zero needs no special case. Scalar fields start at zero.
   */
  private VideoSourceLayout() {
    subLayouts_ = emptyProtobufList();
  }
  public static final int DISPLAY_LAYOUT_OVERRIDE_FIELD_NUMBER = 1;
  private int displayLayoutOverride_;
  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  public final int getDisplayLayoutOverrideValue() {
    // Raw wire number, kept even when DisplayLayout has no constant for it.
    return this.displayLayoutOverride_;
  }
  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  public final DisplayLayout getDisplayLayoutOverride() {
    // A number with no matching constant comes back as UNRECOGNIZED, never null. Use
    // getDisplayLayoutOverrideValue to read the exact number.
    DisplayLayout result = DisplayLayout.forNumber(this.displayLayoutOverride_);
    return result == null ? DisplayLayout.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  private void setDisplayLayoutOverrideValue(int value) {
      
    // Any int is accepted without a range check, so enum numbers unknown here survive a round
    // trip.
    this.displayLayoutOverride_ = value;
  }
  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  private void setDisplayLayoutOverride(DisplayLayout value) {
    // Null is rejected before the field is touched, so the old value stays on failure.
    if (value == null) {
      throw new NullPointerException();
    }
    
    this.displayLayoutOverride_ = value.getNumber();
  }
  /**
   * <pre>
   * 本地预览覆盖布局
   * </pre>
   *
   * <code>optional .DisplayLayout display_layout_override = 1;</code>
   */
  private void clearDisplayLayoutOverride() {
    
    displayLayoutOverride_ = 0;
  }

  public static final int WIDTH_FIELD_NUMBER = 2;
  private float width_;
  /**
   * <pre>
   * 画布宽度
   * </pre>
   *
   * <code>optional float width = 2;</code>
   */
  public final float getWidth() {
    return this.width_;
  }
  /**
   * <pre>
   * 画布宽度
   * </pre>
   *
   * <code>optional float width = 2;</code>
   */
  private void setWidth(float value) {
    
    this.width_ = value;
  }
  /**
   * <pre>
   * 画布宽度
   * </pre>
   *
   * <code>optional float width = 2;</code>
   */
  private void clearWidth() {
    
    // A cleared width is 0F, which writeTo leaves out of the output.
    width_ = 0F;
  }

  public static final int HEIGHT_FIELD_NUMBER = 3;
  private float height_;
  /**
   * <pre>
   * 画布高度
   * </pre>
   *
   * <code>optional float height = 3;</code>
   */
  public final float getHeight() {
    return this.height_;
  }
  /**
   * <pre>
   * 画布高度
   * </pre>
   *
   * <code>optional float height = 3;</code>
   */
  private void setHeight(float value) {
    
    this.height_ = value;
  }
  /**
   * <pre>
   * 画布高度
   * </pre>
   *
   * <code>optional float height = 3;</code>
   */
  private void clearHeight() {
    
    height_ = 0F;
  }

  public static final int SUB_LAYOUTS_FIELD_NUMBER = 4;
  private Internal.ProtobufList<VideoSourceSubLayout> subLayouts_;
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  public final java.util.List<VideoSourceSubLayout> getSubLayoutsList() {
    // This is the message's own list, not a copy. The Builder wraps it in an unmodifiable view.
    return this.subLayouts_;
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  public final java.util.List<? extends VideoSourceSubLayoutOrBuilder>
      getSubLayoutsOrBuilderList() {
    return this.subLayouts_;
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  public final int getSubLayoutsCount() {
    return this.subLayouts_.size();
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  public final VideoSourceSubLayout getSubLayouts(int index) {
    return this.subLayouts_.get(index);
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  public final VideoSourceSubLayoutOrBuilder getSubLayoutsOrBuilder(
      int index) {
    return this.subLayouts_.get(index);
  }
  /**
   * Every list mutator calls this first. When isModifiable() is false, the list is swapped for the copy from
   * mutableCopy, so the list held before is never edited in place.
   */
  private void ensureSubLayoutsIsMutable() {
    if (!this.subLayouts_.isModifiable()) {
      this.subLayouts_ = GeneratedMessageLite.mutableCopy(this.subLayouts_);
     }
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void setSubLayouts(
      int index, VideoSourceSubLayout value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSubLayoutsIsMutable();
    // index must lie in 0..count-1. The add(index, ...) overloads also accept count, which
    // appends.
    this.subLayouts_.set(index, value);
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void setSubLayouts(
      int index, VideoSourceSubLayout.Builder builderForValue) {
    ensureSubLayoutsIsMutable();
    // There is no null check on this path. A null builder fails at build() with
    // NullPointerException before any element changes.
    this.subLayouts_.set(index, builderForValue.build());
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void addSubLayouts(VideoSourceSubLayout value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSubLayoutsIsMutable();
    this.subLayouts_.add(value);
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void addSubLayouts(
      int index, VideoSourceSubLayout value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSubLayoutsIsMutable();
    this.subLayouts_.add(index, value);
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void addSubLayouts(
      VideoSourceSubLayout.Builder builderForValue) {
    ensureSubLayoutsIsMutable();
    this.subLayouts_.add(builderForValue.build());
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void addSubLayouts(
      int index, VideoSourceSubLayout.Builder builderForValue) {
    ensureSubLayoutsIsMutable();
    this.subLayouts_.add(index, builderForValue.build());
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void addAllSubLayouts(
      Iterable<? extends VideoSourceSubLayout> values) {
    ensureSubLayoutsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, this.subLayouts_);
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void clearSubLayouts() {
    // The list is replaced with the shared empty list rather than cleared in place, so no mutable
    // copy is needed.
    this.subLayouts_ = emptyProtobufList();
  }
  /**
   * <pre>
   * 各路流布局描述
   * </pre>
   *
   * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
   */
  private void removeSubLayouts(int index) {
    ensureSubLayoutsIsMutable();
    this.subLayouts_.remove(index);
  }

  public static VideoSourceLayout getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<VideoSourceLayout> parser() {
    // All parsing goes through the single parser reached from DEFAULT_INSTANCE.
    return DEFAULT_INSTANCE.getParserForType();
  }
  private int bitField0_;

  public final void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fields equal to their default are skipped. getSerializedSize must apply the same tests, or
    // its cached size will not match the bytes written.
    if (this.displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
      output.writeInt32(1, this.displayLayoutOverride_);
    }
    // With Java float comparison, -0.0F equals 0F and is dropped, so it reads back as +0.0F. NaN
    // is not equal to 0F and is written.
    if (this.width_ != 0F) {
      output.writeFloat(2, this.width_);
    }
    if (this.height_ != 0F) {
      output.writeFloat(3, this.height_);
    }
    // Each sub-layout is written as its own length-delimited record under field 4, in list order.
    for (int i = 0; i < this.subLayouts_.size(); i++) {
      output.writeMessage(4, this.subLayouts_.get(i));
    }
  }

  public final int getSerializedSize() {
    // -1 means not yet computed. The first result is cached in memoizedSerializedSize and reused
    // afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (this.displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, this.displayLayoutOverride_);
    }
    if (this.width_ != 0F) {
      // A float field costs a fixed 5 bytes: one tag byte plus four value bytes. Width 1280 and
      // height 720 together add 10 bytes.
      size += CodedOutputStream
        .computeFloatSize(2, width_);
    }
    if (this.height_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(3, height_);
    }
    for (int i = 0; i < this.subLayouts_.size(); i++) {
      // Each entry costs its tag, a length prefix and the nested message's own size.
      size += CodedOutputStream
        .computeMessageSize(4, this.subLayouts_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static VideoSourceLayout parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static VideoSourceLayout parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static VideoSourceLayout parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static VideoSourceLayout parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static VideoSourceLayout parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix first, then exactly that many bytes as one message.
   */
  public static VideoSourceLayout parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static VideoSourceLayout parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static VideoSourceLayout parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static VideoSourceLayout parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Builders start from DEFAULT_INSTANCE. The prototype overload then merges the prototype's
    // fields in.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(VideoSourceLayout prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh instance used for parsing and for Builder copies. The constructor gives it an
        // empty list.
        return new VideoSourceLayout();
      }
      case IS_INITIALIZED: {
        // A non-null result means initialized. This message has no required fields, so every
        // instance passes.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Reached through makeImmutable. Only the repeated list is handled here, since the other
        // fields are primitives.
        this.subLayouts_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = 
            (GeneratedMessageLite.Visitor) arg0;
        VideoSourceLayout other = (VideoSourceLayout) arg1;
        // Presence of each scalar is passed as "differs from zero", so a zero in either instance
        // counts as unset.
        displayLayoutOverride_ =
            visitor.visitInt(displayLayoutOverride_ != 0, displayLayoutOverride_,
                other.displayLayoutOverride_ != 0, other.displayLayoutOverride_);
        width_ = visitor.visitFloat(width_ != 0F, width_,
            other.width_ != 0F, other.width_);
        height_ = visitor.visitFloat(height_ != 0F, height_,
            other.height_ != 0F, other.height_);
        subLayouts_= visitor.visitList(subLayouts_, other.subLayouts_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // A tag packs field number and wire type as number * 8 + type. So 8 is field 1 as
            // varint, 21 and 29 are fields 2 and 3 as fixed32 (2*8+5, 3*8+5), and 34 is field 4
            // length-delimited (4*8+2).
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 marks the end of input.
              case 0:
                done = true;
                break;
              default: {
                // Tags not matched by another case go to input.skipField, and a false result ends the
                // loop. Listing default first does not change which case a tag matches.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                int rawValue = input.readEnum();
                  
                // Stored without checking DisplayLayout, so numbers unknown here are kept.
                this.displayLayoutOverride_ = rawValue;
                break;
              }
              case 21: {

                // If a tag repeats, the later value overwrites the earlier one; the last one read
                // wins.
                this.width_ = input.readFloat();
                break;
              }
              case 29: {

                this.height_ = input.readFloat();
                break;
              }
              case 34: {
                // Entries are appended, so merging several inputs concatenates sub-layouts instead
                // of replacing them.
                if (!this.subLayouts_.isModifiable()) {
                  this.subLayouts_ =
                      GeneratedMessageLite.mutableCopy(this.subLayouts_);
                }
                this.subLayouts_.add(
                    input.readMessage(VideoSourceSubLayout.parser(), extensionRegistry));
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, which surfaces as a
            // RuntimeException. IO errors are first wrapped as InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
      }
      // After a stream merge this returns DEFAULT_INSTANCE, not the filled message. The caller
      // keeps its own reference to the instance that was filled.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking. PARSER is volatile, so a thread outside the lock never sees a
        // half-built parser, and only one parser is ever created.
        if (PARSER == null) {    synchronized (VideoSourceLayout.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any operation not handled above is unsupported for this message.
    throw new UnsupportedOperationException();
  }


  /**
   * Protobuf type {@code VideoSourceLayout}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        VideoSourceLayout, Builder> implements
      // @@protoc_insertion_point(builder_implements:VideoSourceLayout)
      VideoSourceLayoutOrBuilder {
    // Construct using VideoSourceLayout.newBuilder()
    private Builder() {
      // The Builder starts on the shared default instance. copyOnWrite swaps in a private copy
      // before the first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 本地预览覆盖布局
     * </pre>
     *
     * <code>optional .DisplayLayout display_layout_override = 1;</code>
     */
    public final int getDisplayLayoutOverrideValue() {
      return instance.getDisplayLayoutOverrideValue();
    }
    /**
     * <pre>
     * 本地预览覆盖布局
     * </pre>
     *
     * <code>optional .DisplayLayout display_layout_override = 1;</code>
     */
    public final Builder setDisplayLayoutOverrideValue(int value) {
      // Copying before the change leaves messages already returned by build() untouched.
      copyOnWrite();
      instance.setDisplayLayoutOverrideValue(value);
      return this;
    }
    /**
     * <pre>
     * 本地预览覆盖布局
     * </pre>
     *
     * <code>optional .DisplayLayout display_layout_override = 1;</code>
     */
    public final DisplayLayout getDisplayLayoutOverride() {
      return instance.getDisplayLayoutOverride();
    }
    /**
     * <pre>
     * 本地预览覆盖布局
     * </pre>
     *
     * <code>optional .DisplayLayout display_layout_override = 1;</code>
     */
    public final Builder setDisplayLayoutOverride(DisplayLayout value) {
      copyOnWrite();
      instance.setDisplayLayoutOverride(value);
      return this;
    }
    /**
     * <pre>
     * 本地预览覆盖布局
     * </pre>
     *
     * <code>optional .DisplayLayout display_layout_override = 1;</code>
     */
    public final Builder clearDisplayLayoutOverride() {
      copyOnWrite();
      instance.clearDisplayLayoutOverride();
      return this;
    }

    /**
     * <pre>
     * 画布宽度
     * </pre>
     *
     * <code>optional float width = 2;</code>
     */
    public final float getWidth() {
      return instance.getWidth();
    }
    /**
     * <pre>
     * 画布宽度
     * </pre>
     *
     * <code>optional float width = 2;</code>
     */
    public final Builder setWidth(float value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }
    /**
     * <pre>
     * 画布宽度
     * </pre>
     *
     * <code>optional float width = 2;</code>
     */
    public final Builder clearWidth() {
      copyOnWrite();
      instance.clearWidth();
      return this;
    }

    /**
     * <pre>
     * 画布高度
     * </pre>
     *
     * <code>optional float height = 3;</code>
     */
    public final float getHeight() {
      return instance.getHeight();
    }
    /**
     * <pre>
     * 画布高度
     * </pre>
     *
     * <code>optional float height = 3;</code>
     */
    public final Builder setHeight(float value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
    /**
     * <pre>
     * 画布高度
     * </pre>
     *
     * <code>optional float height = 3;</code>
     */
    public final Builder clearHeight() {
      copyOnWrite();
      instance.clearHeight();
      return this;
    }

    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final java.util.List<VideoSourceSubLayout> getSubLayoutsList() {
      // Wrapped so callers cannot edit the list directly. Changes must go through the add, set and
      // remove methods, which copy first.
      return java.util.Collections.unmodifiableList(
          instance.getSubLayoutsList());
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final int getSubLayoutsCount() {
      return instance.getSubLayoutsCount();
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final VideoSourceSubLayout getSubLayouts(int index) {
      return instance.getSubLayouts(index);
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder setSubLayouts(
        int index, VideoSourceSubLayout value) {
      copyOnWrite();
      instance.setSubLayouts(index, value);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder setSubLayouts(
        int index, VideoSourceSubLayout.Builder builderForValue) {
      copyOnWrite();
      instance.setSubLayouts(index, builderForValue);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder addSubLayouts(VideoSourceSubLayout value) {
      copyOnWrite();
      instance.addSubLayouts(value);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder addSubLayouts(
        int index, VideoSourceSubLayout value) {
      copyOnWrite();
      instance.addSubLayouts(index, value);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder addSubLayouts(
        VideoSourceSubLayout.Builder builderForValue) {
      copyOnWrite();
      instance.addSubLayouts(builderForValue);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder addSubLayouts(
        int index, VideoSourceSubLayout.Builder builderForValue) {
      copyOnWrite();
      instance.addSubLayouts(index, builderForValue);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder addAllSubLayouts(
        Iterable<? extends VideoSourceSubLayout> values) {
      copyOnWrite();
      instance.addAllSubLayouts(values);
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder clearSubLayouts() {
      copyOnWrite();
      instance.clearSubLayouts();
      return this;
    }
    /**
     * <pre>
     * 各路流布局描述
     * </pre>
     *
     * <code>repeated .VideoSourceSubLayout sub_layouts = 4;</code>
     */
    public final Builder removeSubLayouts(int index) {
      copyOnWrite();
      instance.removeSubLayouts(index);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:VideoSourceLayout)
  }

  // @@protoc_insertion_point(class_scope:VideoSourceLayout)
  private static final VideoSourceLayout DEFAULT_INSTANCE;
  static {
    // Built once and made immutable before any builder or parser can use it. PARSER itself is
    // created lazily in GET_PARSER.
    DEFAULT_INSTANCE = new VideoSourceLayout();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<VideoSourceLayout> PARSER;

}
