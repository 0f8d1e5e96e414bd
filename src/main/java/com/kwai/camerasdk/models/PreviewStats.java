/*
 * Holds five preview statistics as an immutable protobuf-lite message: average, minimum and
 * maximum frame rate as floats, and width and height as 32-bit ints. Builders start from the
 * shared immutable DEFAULT_INSTANCE and change a private copy through the private setters. writeTo
 * and getSerializedSize encode only nonzero fields, and the MERGE_FROM_STREAM branch of
 * dynamicMethod decodes them back. The parseFrom overloads hand DEFAULT_INSTANCE to the library,
 * which calls back into dynamicMethod to create and fill the result.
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

public  final class PreviewStats extends
        GeneratedMessageLite<PreviewStats, PreviewStats.Builder> implements
        PreviewStatsOrBuilder {
  /**
   * Private, so instances come only from DEFAULT_INSTANCE, the builder path or parsing; every
   * field starts at zero.
   */
  private PreviewStats() {
  }
  public static final int AVG_FPS_FIELD_NUMBER = 1;
  /**
   * Zero also means not set: a field holding 0 is never written and reads back as 0 after a round
   * trip.
   */
  private float avgFps_;
  /**
   * <code>float avg_fps = 1;</code>
   */
  public float getAvgFps() {
    return avgFps_;
  }
  /**
   * <code>float avg_fps = 1;</code>
   */
  private void setAvgFps(float value) {
    
    // Reached only through Builder.setAvgFps after copyOnWrite; the message itself exposes no
    // public mutator.
    avgFps_ = value;
  }
  /**
   * <code>float avg_fps = 1;</code>
   */
  private void clearAvgFps() {
    
    avgFps_ = 0F;
  }

  public static final int MIN_FPS_FIELD_NUMBER = 2;
  private float minFps_;
  /**
   * <code>float min_fps = 2;</code>
   */
  public float getMinFps() {
    return minFps_;
  }
  /**
   * <code>float min_fps = 2;</code>
   */
  private void setMinFps(float value) {
    
    minFps_ = value;
  }
  /**
   * <code>float min_fps = 2;</code>
   */
  private void clearMinFps() {
    
    minFps_ = 0F;
  }

  public static final int MAX_FPS_FIELD_NUMBER = 3;
  private float maxFps_;
  /**
   * <code>float max_fps = 3;</code>
   */
  public float getMaxFps() {
    return maxFps_;
  }
  /**
   * <code>float max_fps = 3;</code>
   */
  private void setMaxFps(float value) {
    
    maxFps_ = value;
  }
  /**
   * <code>float max_fps = 3;</code>
   */
  private void clearMaxFps() {
    
    maxFps_ = 0F;
  }

  public static final int WIDTH_FIELD_NUMBER = 4;
  private int width_;
  /**
   * <code>int32 width = 4;</code>
   */
  public int getWidth() {
    return width_;
  }
  /**
   * <code>int32 width = 4;</code>
   */
  private void setWidth(int value) {
    
    width_ = value;
  }
  /**
   * <code>int32 width = 4;</code>
   */
  private void clearWidth() {
    
    width_ = 0;
  }

  public static final int HEIGHT_FIELD_NUMBER = 5;
  private int height_;
  /**
   * <code>int32 height = 5;</code>
   */
  public int getHeight() {
    return height_;
  }
  /**
   * <code>int32 height = 5;</code>
   */
  private void setHeight(int value) {
    
    height_ = value;
  }
  /**
   * <code>int32 height = 5;</code>
   */
  private void clearHeight() {
    
    height_ = 0;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A float compare treats -0.0F as equal to 0F, so a negative zero is skipped like zero and
    // parses back as +0.0F, while NaN is unequal to 0F and is written.
    if (avgFps_ != 0F) {
      output.writeFloat(1, avgFps_);
    }
    if (minFps_ != 0F) {
      output.writeFloat(2, minFps_);
    }
    if (maxFps_ != 0F) {
      output.writeFloat(3, maxFps_);
    }
    if (width_ != 0) {
      // int32 goes as a varint, so 1280 takes two bytes after the one-byte tag and any negative
      // width takes ten.
      output.writeInt32(4, width_);
    }
    if (height_ != 0) {
      output.writeInt32(5, height_);
    }
  }

  public int getSerializedSize() {
    // -1 marks a size not yet computed; after the first call the cached sum is returned as is, so
    // the conditions below must stay in step with writeTo.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (avgFps_ != 0F) {
      // Each float costs a one-byte tag plus four bytes, so avgFps_ = 30F adds 5; with width_ =
      // 1280 (3 bytes) and the rest zero the total is 8.
      size += CodedOutputStream
        .computeFloatSize(1, avgFps_);
    }
    if (minFps_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(2, minFps_);
    }
    if (maxFps_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(3, maxFps_);
    }
    if (width_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(4, width_);
    }
    if (height_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(5, height_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static PreviewStats parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each overload passes DEFAULT_INSTANCE as the prototype the library builds the result from;
    // bytes that are not valid wire data raise InvalidProtocolBufferException.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static PreviewStats parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PreviewStats parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static PreviewStats parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PreviewStats parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static PreviewStats parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PreviewStats parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static PreviewStats parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static PreviewStats parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // follow one another in one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static PreviewStats parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static PreviewStats parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static PreviewStats parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Each builder starts from the immutable default and copies it on its first change.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(PreviewStats prototype) {
    // Starting from the all-zero default, merging copies each nonzero field of prototype into the
    // builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Wraps a private instance; getters read it directly, and every setter and clearer calls
   * copyOnWrite first so a message already returned by build() is not changed by later builder
   * calls.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        PreviewStats, Builder> implements
      PreviewStatsOrBuilder {
    // Construct using com.kwai.camerasdk.models.PreviewStats.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>float avg_fps = 1;</code>
     */
    public float getAvgFps() {
      return instance.getAvgFps();
    }
    /**
     * <code>float avg_fps = 1;</code>
     */
    public Builder setAvgFps(float value) {
      copyOnWrite();
      instance.setAvgFps(value);
      return this;
    }
    /**
     * <code>float avg_fps = 1;</code>
     */
    public Builder clearAvgFps() {
      copyOnWrite();
      instance.clearAvgFps();
      return this;
    }

    /**
     * <code>float min_fps = 2;</code>
     */
    public float getMinFps() {
      return instance.getMinFps();
    }
    /**
     * <code>float min_fps = 2;</code>
     */
    public Builder setMinFps(float value) {
      copyOnWrite();
      instance.setMinFps(value);
      return this;
    }
    /**
     * <code>float min_fps = 2;</code>
     */
    public Builder clearMinFps() {
      copyOnWrite();
      instance.clearMinFps();
      return this;
    }

    /**
     * <code>float max_fps = 3;</code>
     */
    public float getMaxFps() {
      return instance.getMaxFps();
    }
    /**
     * <code>float max_fps = 3;</code>
     */
    public Builder setMaxFps(float value) {
      copyOnWrite();
      instance.setMaxFps(value);
      return this;
    }
    /**
     * <code>float max_fps = 3;</code>
     */
    public Builder clearMaxFps() {
      copyOnWrite();
      instance.clearMaxFps();
      return this;
    }

    /**
     * <code>int32 width = 4;</code>
     */
    public int getWidth() {
      return instance.getWidth();
    }
    /**
     * <code>int32 width = 4;</code>
     */
    public Builder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }
    /**
     * <code>int32 width = 4;</code>
     */
    public Builder clearWidth() {
      copyOnWrite();
      instance.clearWidth();
      return this;
    }

    /**
     * <code>int32 height = 5;</code>
     */
    public int getHeight() {
      return instance.getHeight();
    }
    /**
     * <code>int32 height = 5;</code>
     */
    public Builder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
    /**
     * <code>int32 height = 5;</code>
     */
    public Builder clearHeight() {
      copyOnWrite();
      instance.clearHeight();
      return this;
    }
  }

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The library drives construction, merging, parsing and parser lookup through this one switch;
    // any MethodToInvoke not listed ends in UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PreviewStats();
      }
      case IS_INITIALIZED: {
        // Returned whatever the field values are: no field here is required.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Every field is a primitive, so there is nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        PreviewStats other = (PreviewStats) arg1;
        // Presence is the nonzero test; when merging, a nonzero value in other replaces this one
        // and a zero leaves it, so this 30F merged with other 0F stays 30F.
        avgFps_ = visitor.visitFloat(avgFps_ != 0F, avgFps_,
            other.avgFps_ != 0F, other.avgFps_);
        minFps_ = visitor.visitFloat(minFps_ != 0F, minFps_,
            other.minFps_ != 0F, other.minFps_);
        maxFps_ = visitor.visitFloat(maxFps_ != 0F, maxFps_,
            other.maxFps_ != 0F, other.maxFps_);
        width_ = visitor.visitInt(width_ != 0, width_,
            other.width_ != 0, other.width_);
        height_ = visitor.visitInt(height_ != 0, height_,
            other.height_ != 0, other.height_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        boolean done = false;
        // Reads tags until tag 0, which marks the end of input, or until skipField returns false.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // A tag is the field number shifted left 3 OR the wire type: avg_fps is (1<<3)|5 =
              // 13 for a fixed 32-bit float, and min_fps and max_fps give 21 and 29.
              case 13: {

                avgFps_ = input.readFloat();
                break;
              }
              case 21: {

                minFps_ = input.readFloat();
                break;
              }
              case 29: {

                maxFps_ = input.readFloat();
                break;
              }
              // width and height use wire type 0 (varint): (4<<3)|0 = 32 and (5<<3)|0 = 40.
              case 32: {

                width_ = input.readInt32();
                break;
              }
              case 40: {

                height_ = input.readInt32();
                break;
              }
              // Unlisted tags, including a known field number sent with a different wire type, are
              // passed to input.skipField and never stored in a field. A false return stops the loop.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Attaches the fields read so far to the exception and rethrows it unchecked, since
            // dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O failures become an InvalidProtocolBufferException with the same message
            // before wrapping.
            throw new RuntimeException(new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no return of its own, so when its loop ends control falls into this
      // case; the parsed values stay in this instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // PARSER is volatile, so the first caller creates one parser under the class lock and
        // later callers read it without locking.
        if (PARSER == null) {    synchronized (PreviewStats.class) {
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


  private static final PreviewStats DEFAULT_INSTANCE;
  static {
    // Built once when the class loads and frozen with makeImmutable, then shared by every builder,
    // parse call and getDefaultInstance.
    DEFAULT_INSTANCE = new PreviewStats();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static PreviewStats getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<PreviewStats> PARSER;

  public static Parser<PreviewStats> parser() {
    // Goes through GET_PARSER in dynamicMethod, so every caller gets the same lazily created
    // parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
