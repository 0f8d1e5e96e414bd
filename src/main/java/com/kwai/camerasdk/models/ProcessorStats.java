/*
 * Holds one set of per-processor figures (timings, output frame rates, output resolution, dropped
 * frames and bitrate) as a protobuf-lite message and converts it to and from the protobuf wire
 * format. Readers use the public getters on an immutable instance, and all changes go through
 * Builder, whose setters call copyOnWrite and then the matching private setter on the builder's
 * own instance. writeTo and getSerializedSize both walk the fields in field-number order and skip
 * any field at its default, so the two must be changed together when a field is added. Parsing,
 * merging, builder creation and parser creation are dispatched through dynamicMethod, which the
 * protobuf-lite runtime calls with a MethodToInvoke code. Every static parse and newBuilder entry
 * starts from the shared immutable DEFAULT_INSTANCE.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;

/**
 * <code>ProcessorStats</code>
 *
 */
public final class ProcessorStats extends
        com.google.protobuf.GeneratedMessageLite<
                ProcessorStats, ProcessorStats.Builder> implements
        ProcessorStatsOrBuilder {
  private ProcessorStats() {
    // Zero is also what clearName restores and what the VISIT case treats as "not set", so a fresh
    // instance and a cleared one hold identical state.
    name_ = 0;
  }
  /**
   * Field number 1 with varint wire type gives tag 1 << 3 | 0 = 8, the value MERGE_FROM_STREAM
   * matches for this field.
   */
  public static final int NAME_FIELD_NUMBER = 1;
  /**
   * Kept as the raw enum number, not as a ProcessorName, so a number this enum has no constant for
   * survives a parse and a later re-serialization unchanged.
   */
  private int name_;
  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  public int getNameValue() {
    return name_;
  }
  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  public ProcessorName getName() {
    // forNumber gives null for a number with no constant; that case is reported as UNRECOGNIZED
    // instead of null, while getNameValue still returns the raw number.
    ProcessorName result = ProcessorName.forNumber(name_);
    return result == null ? ProcessorName.UNRECOGNIZED : result;
  }
  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  private void setNameValue(int value) {
      // Accepts any int with no range check; it is reachable only through Builder.setNameValue,
      // which calls copyOnWrite first.
      name_ = value;
  }
  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  private void setName(ProcessorName value) {
    // A null value is rejected before anything is stored, so name_ keeps its previous value when
    // the exception is thrown.
    if (value == null) {
      throw new NullPointerException();
    }
    name_ = value.getNumber();

  }
  /**
   * <code>optional .ProcessorName name = 1;</code>
   */
  private void clearName() {

    // Clearing and setting zero leave the same state, because the message keeps no separate
    // presence flag for any field.
    name_ = 0;
  }

  /**
   * Tag is 101 << 3 = 808; since 808 is above 127, the tag alone takes two varint bytes on the
   * wire.
   */
  public static final int AVG_MS_FIELD_NUMBER = 101;
  private int avgMs_;
  /**
   * <pre>
   * 平均处理时间
   * </pre>
   *
   * <code>optional int32 avg_ms = 101;</code>
   */
  public int getAvgMs() {
    return avgMs_;
  }
  /**
   * <pre>
   * 平均处理时间
   * </pre>
   *
   * <code>optional int32 avg_ms = 101;</code>
   */
  private void setAvgMs(int value) {

    // Every int is stored, including zero and negatives; only writeTo decides later that zero is
    // left out.
    avgMs_ = value;
  }
  /**
   * <pre>
   * 平均处理时间
   * </pre>
   *
   * <code>optional int32 avg_ms = 101;</code>
   */
  private void clearAvgMs() {

    avgMs_ = 0;
  }

  /**
   * Tag 102 << 3 = 816, matched in MERGE_FROM_STREAM.
   */
  public static final int MAX_MS_FIELD_NUMBER = 102;
  private int maxMs_;
  /**
   * <pre>
   * 最大处理时间
   * </pre>
   *
   * <code>optional int32 max_ms = 102;</code>
   */
  public int getMaxMs() {
    return maxMs_;
  }
  /**
   * <pre>
   * 最大处理时间
   * </pre>
   *
   * <code>optional int32 max_ms = 102;</code>
   */
  private void setMaxMs(int value) {

    maxMs_ = value;
  }
  /**
   * <pre>
   * 最大处理时间
   * </pre>
   *
   * <code>optional int32 max_ms = 102;</code>
   */
  private void clearMaxMs() {

    maxMs_ = 0;
  }

  /**
   * Tag 103 << 3 = 824.
   */
  public static final int MIN_MS_FIELD_NUMBER = 103;
  private int minMs_;
  /**
   * <pre>
   * 最小处理时间
   * </pre>
   *
   * <code>optional int32 min_ms = 103;</code>
   */
  public int getMinMs() {
    return minMs_;
  }
  /**
   * <pre>
   * 最小处理时间
   * </pre>
   *
   * <code>optional int32 min_ms = 103;</code>
   */
  private void setMinMs(int value) {

    minMs_ = value;
  }
  /**
   * <pre>
   * 最小处理时间
   * </pre>
   *
   * <code>optional int32 min_ms = 103;</code>
   */
  private void clearMinMs() {

    minMs_ = 0;
  }

  /**
   * Tag 104 << 3 = 832.
   */
  public static final int MID_MS_FIELD_NUMBER = 104;
  private int midMs_;
  /**
   * <code>optional int32 mid_ms = 104;</code>
   */
  public int getMidMs() {
    return midMs_;
  }
  /**
   * <code>optional int32 mid_ms = 104;</code>
   */
  private void setMidMs(int value) {

    midMs_ = value;
  }
  /**
   * <code>optional int32 mid_ms = 104;</code>
   */
  private void clearMidMs() {

    midMs_ = 0;
  }

  /**
   * Each group of fields starts a new hundred in field numbers; the tag is still number × 8, so
   * 201 gives 1608 and 204 gives 1632.
   */
  public static final int OUTPUT_AVG_FPS_FIELD_NUMBER = 201;
  private int outputAvgFps_;
  /**
   * <code>optional int32 output_avg_fps = 201;</code>
   */
  public int getOutputAvgFps() {
    return outputAvgFps_;
  }
  /**
   * <code>optional int32 output_avg_fps = 201;</code>
   */
  private void setOutputAvgFps(int value) {

    outputAvgFps_ = value;
  }
  /**
   * <code>optional int32 output_avg_fps = 201;</code>
   */
  private void clearOutputAvgFps() {

    outputAvgFps_ = 0;
  }

  public static final int OUTPUT_MAX_FPS_FIELD_NUMBER = 202;
  private int outputMaxFps_;
  /**
   * <code>optional int32 output_max_fps = 202;</code>
   */
  public int getOutputMaxFps() {
    return outputMaxFps_;
  }
  /**
   * <code>optional int32 output_max_fps = 202;</code>
   */
  private void setOutputMaxFps(int value) {

    outputMaxFps_ = value;
  }
  /**
   * <code>optional int32 output_max_fps = 202;</code>
   */
  private void clearOutputMaxFps() {

    outputMaxFps_ = 0;
  }

  public static final int OUTPUT_MIN_FPS_FIELD_NUMBER = 203;
  private int outputMinFps_;
  /**
   * <code>optional int32 output_min_fps = 203;</code>
   */
  public int getOutputMinFps() {
    return outputMinFps_;
  }
  /**
   * <code>optional int32 output_min_fps = 203;</code>
   */
  private void setOutputMinFps(int value) {

    outputMinFps_ = value;
  }
  /**
   * <code>optional int32 output_min_fps = 203;</code>
   */
  private void clearOutputMinFps() {

    outputMinFps_ = 0;
  }

  public static final int OUTPUT_MID_FPS_FIELD_NUMBER = 204;
  private int outputMidFps_;
  /**
   * <code>optional int32 output_mid_fps = 204;</code>
   */
  public int getOutputMidFps() {
    return outputMidFps_;
  }
  /**
   * <code>optional int32 output_mid_fps = 204;</code>
   */
  private void setOutputMidFps(int value) {

    outputMidFps_ = value;
  }
  /**
   * <code>optional int32 output_mid_fps = 204;</code>
   */
  private void clearOutputMidFps() {

    outputMidFps_ = 0;
  }

  /**
   * Width and height are two independent ints with no check that both are set; tags are 301 × 8 =
   * 2408 and 302 × 8 = 2416.
   */
  public static final int OUTPUT_RESOLUTION_WIDTH_FIELD_NUMBER = 301;
  private int outputResolutionWidth_;
  /**
   * <code>optional int32 output_resolution_width = 301;</code>
   */
  public int getOutputResolutionWidth() {
    return outputResolutionWidth_;
  }
  /**
   * <code>optional int32 output_resolution_width = 301;</code>
   */
  private void setOutputResolutionWidth(int value) {

    outputResolutionWidth_ = value;
  }
  /**
   * <code>optional int32 output_resolution_width = 301;</code>
   */
  private void clearOutputResolutionWidth() {

    outputResolutionWidth_ = 0;
  }

  public static final int OUTPUT_RESOLUTION_HEIGHT_FIELD_NUMBER = 302;
  private int outputResolutionHeight_;
  /**
   * <code>optional int32 output_resolution_height = 302;</code>
   */
  public int getOutputResolutionHeight() {
    return outputResolutionHeight_;
  }
  /**
   * <code>optional int32 output_resolution_height = 302;</code>
   */
  private void setOutputResolutionHeight(int value) {

    outputResolutionHeight_ = value;
  }
  /**
   * <code>optional int32 output_resolution_height = 302;</code>
   */
  private void clearOutputResolutionHeight() {

    outputResolutionHeight_ = 0;
  }

  /**
   * Tag 401 << 3 = 3208.
   */
  public static final int DROPPED_FPS_FIELD_NUMBER = 401;
  private int droppedFps_;
  /**
   * <pre>
   * 处理性能
   * </pre>
   *
   * <code>optional int32 dropped_fps = 401;</code>
   */
  public int getDroppedFps() {
    return droppedFps_;
  }
  /**
   * <pre>
   * 处理性能
   * </pre>
   *
   * <code>optional int32 dropped_fps = 401;</code>
   */
  private void setDroppedFps(int value) {

    droppedFps_ = value;
  }
  /**
   * <pre>
   * 处理性能
   * </pre>
   *
   * <code>optional int32 dropped_fps = 401;</code>
   */
  private void clearDroppedFps() {

    droppedFps_ = 0;
  }

  /**
   * Tag 501 << 3 = 4008, the largest tag this message reads.
   */
  public static final int AVG_BITRATE_FIELD_NUMBER = 501;
  private int avgBitrate_;
  /**
   * <pre>
   * 输出码率
   * </pre>
   *
   * <code>optional int32 avg_bitrate = 501;</code>
   */
  public int getAvgBitrate() {
    return avgBitrate_;
  }
  /**
   * <pre>
   * 输出码率
   * </pre>
   *
   * <code>optional int32 avg_bitrate = 501;</code>
   */
  private void setAvgBitrate(int value) {

    avgBitrate_ = value;
  }
  /**
   * <pre>
   * 输出码率
   * </pre>
   *
   * <code>optional int32 avg_bitrate = 501;</code>
   */
  private void clearAvgBitrate() {

    avgBitrate_ = 0;
  }

  /**
   * Fields are written in ascending field-number order and only when non-default, so a message
   * with every field at its default serializes to zero bytes.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
          throws java.io.IOException {
    // Field 1 is skipped when it equals kNone's number and every other field is skipped at zero,
    // so a zero set explicitly by a caller reads back as an unset field after a round trip.
    if (name_ != ProcessorName.kNone.getNumber()) {
      output.writeInt32(1, name_);
    }
    // writeInt32 sign-extends negatives to 64 bits, so avgMs_ = -1 costs ten value bytes plus the
    // two tag bytes.
    if (avgMs_ != 0) {
      output.writeInt32(101, avgMs_);
    }
    if (maxMs_ != 0) {
      output.writeInt32(102, maxMs_);
    }
    if (minMs_ != 0) {
      output.writeInt32(103, minMs_);
    }
    if (midMs_ != 0) {
      output.writeInt32(104, midMs_);
    }
    if (outputAvgFps_ != 0) {
      output.writeInt32(201, outputAvgFps_);
    }
    if (outputMaxFps_ != 0) {
      output.writeInt32(202, outputMaxFps_);
    }
    if (outputMinFps_ != 0) {
      output.writeInt32(203, outputMinFps_);
    }
    if (outputMidFps_ != 0) {
      output.writeInt32(204, outputMidFps_);
    }
    if (outputResolutionWidth_ != 0) {
      output.writeInt32(301, outputResolutionWidth_);
    }
    if (outputResolutionHeight_ != 0) {
      output.writeInt32(302, outputResolutionHeight_);
    }
    if (droppedFps_ != 0) {
      output.writeInt32(401, droppedFps_);
    }
    if (avgBitrate_ != 0) {
      output.writeInt32(501, avgBitrate_);
    }
  }

  public int getSerializedSize() {
    // memoizedSerializedSize is inherited from the runtime; -1 marks it as not yet computed, and
    // the first call stores the total so later calls return at once.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each condition here must match the one in writeTo; if they differed, a length prefix
    // computed from this size would not match the bytes actually written.
    if (name_ != ProcessorName.kNone.getNumber()) {
      // computeEnumSize uses the same varint encoding that writeInt32 uses in writeTo, so for
      // name_ = 3 both count one tag byte and one value byte.
      size += com.google.protobuf.CodedOutputStream
              .computeEnumSize(1, name_);
    }
    if (avgMs_ != 0) {
      // For avgMs_ = 30 this adds 2 bytes for tag 808 and 1 byte for the value, 3 in total.
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(101, avgMs_);
    }
    if (maxMs_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(102, maxMs_);
    }
    if (minMs_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(103, minMs_);
    }
    if (midMs_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(104, midMs_);
    }
    if (outputAvgFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(201, outputAvgFps_);
    }
    if (outputMaxFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(202, outputMaxFps_);
    }
    if (outputMinFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(203, outputMinFps_);
    }
    if (outputMidFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(204, outputMidFps_);
    }
    if (outputResolutionWidth_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(301, outputResolutionWidth_);
    }
    if (outputResolutionHeight_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(302, outputResolutionHeight_);
    }
    if (droppedFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(401, droppedFps_);
    }
    if (avgBitrate_ != 0) {
      size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(501, avgBitrate_);
    }
    // Stored only after every field is counted, so a partial sum is never cached.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload passes DEFAULT_INSTANCE to the runtime as the prototype; the runtime
   * gets a new instance from it through NEW_MUTABLE_INSTANCE and fills it through
   * MERGE_FROM_STREAM.
   */
  public static ProcessorStats parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
  }
  /**
   * MERGE_FROM_STREAM reads only arg0, so the registry passed here changes nothing about which
   * fields get filled.
   */
  public static ProcessorStats parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ProcessorStats parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
  }
  public static ProcessorStats parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ProcessorStats parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
  }
  public static ProcessorStats parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Reads the stream up to its end as a single message; several messages on one stream need
   * parseDelimitedFrom.
   */
  public static ProcessorStats parseFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
  }
  public static ProcessorStats parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length first and then exactly that many bytes, so consecutive messages can
   * share one stream; the call resolves to the inherited static helper that takes a default
   * instance.
   */
  public static ProcessorStats parseDelimitedFrom(java.io.InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ProcessorStats parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Parsing starts at the stream's current position and stops at its end or at an end-group tag,
   * as the MERGE_FROM_STREAM loop shows.
   */
  public static ProcessorStats parseFrom(
          CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
  }
  public static ProcessorStats parseFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Starts from the all-default state; setters write to the builder's own instance and never to
   * DEFAULT_INSTANCE.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ProcessorStats prototype) {
    // mergeFrom goes through the VISIT case with the merge visitor, which copies each non-zero
    // field of prototype; zero fields stay at the builder's zero defaults, so the result equals
    // prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * <code>ProcessorStats</code>
   *
   */
  public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
                  ProcessorStats, Builder> implements
          ProcessorStatsOrBuilder {
    private Builder() {
      // Private, so builders come only from newBuilder or the NEW_BUILDER case; the runtime uses
      // DEFAULT_INSTANCE to create the builder's working instance.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>optional .ProcessorName name = 1;</code>
     */
    public int getNameValue() {
      // Reads go straight to the working instance, since a read needs no private copy.
      return instance.getNameValue();
    }
    /**
     * <code>optional .ProcessorName name = 1;</code>
     */
    public Builder setNameValue(int value) {
      // copyOnWrite must run before the write: after build(), it gives the builder a fresh copy,
      // so the message build() returned is not changed by later setters.
      copyOnWrite();
      instance.setNameValue(value);
      return this;
    }
    /**
     * <code>optional .ProcessorName name = 1;</code>
     */
    public ProcessorName getName() {
      return instance.getName();
    }
    /**
     * <code>optional .ProcessorName name = 1;</code>
     */
    public Builder setName(ProcessorName value) {
      // If value is null, the private setName throws after copyOnWrite has run, and all earlier
      // builder state stays as it was.
      copyOnWrite();
      instance.setName(value);
      return this;
    }
    /**
     * <code>optional .ProcessorName name = 1;</code>
     */
    public Builder clearName() {
      copyOnWrite();
      // Resets name_ to 0; chaining like setName(x).clearName() leaves the field as if never set.
      instance.clearName();
      return this;
    }

    /**
     * <pre>
     * 平均处理时间
     * </pre>
     *
     * <code>optional int32 avg_ms = 101;</code>
     */
    public int getAvgMs() {
      return instance.getAvgMs();
    }
    /**
     * <pre>
     * 平均处理时间
     * </pre>
     *
     * <code>optional int32 avg_ms = 101;</code>
     */
    public Builder setAvgMs(int value) {
      copyOnWrite();
      // Same pattern for every numeric field: copy if needed, store the value, return this for
      // chaining.
      instance.setAvgMs(value);
      return this;
    }
    /**
     * <pre>
     * 平均处理时间
     * </pre>
     *
     * <code>optional int32 avg_ms = 101;</code>
     */
    public Builder clearAvgMs() {
      // Clearing goes through copyOnWrite as well, because it writes to the instance just like a
      // setter.
      copyOnWrite();
      instance.clearAvgMs();
      return this;
    }

    /**
     * <pre>
     * 最大处理时间
     * </pre>
     *
     * <code>optional int32 max_ms = 102;</code>
     */
    public int getMaxMs() {
      return instance.getMaxMs();
    }
    /**
     * <pre>
     * 最大处理时间
     * </pre>
     *
     * <code>optional int32 max_ms = 102;</code>
     */
    public Builder setMaxMs(int value) {
      copyOnWrite();
      instance.setMaxMs(value);
      return this;
    }
    /**
     * <pre>
     * 最大处理时间
     * </pre>
     *
     * <code>optional int32 max_ms = 102;</code>
     */
    public Builder clearMaxMs() {
      copyOnWrite();
      instance.clearMaxMs();
      return this;
    }

    /**
     * <pre>
     * 最小处理时间
     * </pre>
     *
     * <code>optional int32 min_ms = 103;</code>
     */
    public int getMinMs() {
      return instance.getMinMs();
    }
    /**
     * <pre>
     * 最小处理时间
     * </pre>
     *
     * <code>optional int32 min_ms = 103;</code>
     */
    public Builder setMinMs(int value) {
      copyOnWrite();
      instance.setMinMs(value);
      return this;
    }
    /**
     * <pre>
     * 最小处理时间
     * </pre>
     *
     * <code>optional int32 min_ms = 103;</code>
     */
    public Builder clearMinMs() {
      copyOnWrite();
      instance.clearMinMs();
      return this;
    }

    /**
     * <code>optional int32 mid_ms = 104;</code>
     */
    public int getMidMs() {
      return instance.getMidMs();
    }
    /**
     * <code>optional int32 mid_ms = 104;</code>
     */
    public Builder setMidMs(int value) {
      copyOnWrite();
      // Any int is accepted, including values below minMs or above maxMs; the message does not
      // relate these fields to each other.
      instance.setMidMs(value);
      return this;
    }
    /**
     * <code>optional int32 mid_ms = 104;</code>
     */
    public Builder clearMidMs() {
      copyOnWrite();
      instance.clearMidMs();
      return this;
    }

    /**
     * <code>optional int32 output_avg_fps = 201;</code>
     */
    public int getOutputAvgFps() {
      return instance.getOutputAvgFps();
    }
    /**
     * <code>optional int32 output_avg_fps = 201;</code>
     */
    public Builder setOutputAvgFps(int value) {
      copyOnWrite();
      // Frame-rate fields are plain int32 values, so fractional rates cannot be stored here.
      instance.setOutputAvgFps(value);
      return this;
    }
    /**
     * <code>optional int32 output_avg_fps = 201;</code>
     */
    public Builder clearOutputAvgFps() {
      copyOnWrite();
      instance.clearOutputAvgFps();
      return this;
    }

    /**
     * <code>optional int32 output_max_fps = 202;</code>
     */
    public int getOutputMaxFps() {
      return instance.getOutputMaxFps();
    }
    /**
     * <code>optional int32 output_max_fps = 202;</code>
     */
    public Builder setOutputMaxFps(int value) {
      copyOnWrite();
      instance.setOutputMaxFps(value);
      return this;
    }
    /**
     * <code>optional int32 output_max_fps = 202;</code>
     */
    public Builder clearOutputMaxFps() {
      copyOnWrite();
      instance.clearOutputMaxFps();
      return this;
    }

    /**
     * <code>optional int32 output_min_fps = 203;</code>
     */
    public int getOutputMinFps() {
      return instance.getOutputMinFps();
    }
    /**
     * <code>optional int32 output_min_fps = 203;</code>
     */
    public Builder setOutputMinFps(int value) {
      copyOnWrite();
      instance.setOutputMinFps(value);
      return this;
    }
    /**
     * <code>optional int32 output_min_fps = 203;</code>
     */
    public Builder clearOutputMinFps() {
      copyOnWrite();
      instance.clearOutputMinFps();
      return this;
    }

    /**
     * <code>optional int32 output_mid_fps = 204;</code>
     */
    public int getOutputMidFps() {
      return instance.getOutputMidFps();
    }
    /**
     * <code>optional int32 output_mid_fps = 204;</code>
     */
    public Builder setOutputMidFps(int value) {
      copyOnWrite();
      instance.setOutputMidFps(value);
      return this;
    }
    /**
     * <code>optional int32 output_mid_fps = 204;</code>
     */
    public Builder clearOutputMidFps() {
      copyOnWrite();
      instance.clearOutputMidFps();
      return this;
    }

    /**
     * <code>optional int32 output_resolution_width = 301;</code>
     */
    public int getOutputResolutionWidth() {
      return instance.getOutputResolutionWidth();
    }
    /**
     * <code>optional int32 output_resolution_width = 301;</code>
     */
    public Builder setOutputResolutionWidth(int value) {
      copyOnWrite();
      // Setting only the width leaves the height at zero, and writeTo then emits field 301 alone.
      instance.setOutputResolutionWidth(value);
      return this;
    }
    /**
     * <code>optional int32 output_resolution_width = 301;</code>
     */
    public Builder clearOutputResolutionWidth() {
      copyOnWrite();
      instance.clearOutputResolutionWidth();
      return this;
    }

    /**
     * <code>optional int32 output_resolution_height = 302;</code>
     */
    public int getOutputResolutionHeight() {
      return instance.getOutputResolutionHeight();
    }
    /**
     * <code>optional int32 output_resolution_height = 302;</code>
     */
    public Builder setOutputResolutionHeight(int value) {
      copyOnWrite();
      instance.setOutputResolutionHeight(value);
      return this;
    }
    /**
     * <code>optional int32 output_resolution_height = 302;</code>
     */
    public Builder clearOutputResolutionHeight() {
      copyOnWrite();
      instance.clearOutputResolutionHeight();
      return this;
    }

    /**
     * <pre>
     * 处理性能
     * </pre>
     *
     * <code>optional int32 dropped_fps = 401;</code>
     */
    public int getDroppedFps() {
      return instance.getDroppedFps();
    }
    /**
     * <pre>
     * 处理性能
     * </pre>
     *
     * <code>optional int32 dropped_fps = 401;</code>
     */
    public Builder setDroppedFps(int value) {
      copyOnWrite();
      // Negative values are accepted and cost ten value bytes each when written.
      instance.setDroppedFps(value);
      return this;
    }
    /**
     * <pre>
     * 处理性能
     * </pre>
     *
     * <code>optional int32 dropped_fps = 401;</code>
     */
    public Builder clearDroppedFps() {
      copyOnWrite();
      instance.clearDroppedFps();
      return this;
    }

    /**
     * <pre>
     * 输出码率
     * </pre>
     *
     * <code>optional int32 avg_bitrate = 501;</code>
     */
    public int getAvgBitrate() {
      return instance.getAvgBitrate();
    }
    /**
     * <pre>
     * 输出码率
     * </pre>
     *
     * <code>optional int32 avg_bitrate = 501;</code>
     */
    public Builder setAvgBitrate(int value) {
      copyOnWrite();
      // Last field in tag order, so it is also the last one writeTo emits.
      instance.setAvgBitrate(value);
      return this;
    }
    /**
     * <pre>
     * 输出码率
     * </pre>
     *
     * <code>optional int32 avg_bitrate = 501;</code>
     */
    public Builder clearAvgBitrate() {
      copyOnWrite();
      instance.clearAvgBitrate();
      return this;
    }
  }
  /**
   * The protobuf-lite runtime calls this single dispatcher in place of separate overridden
   * methods; arg0 and arg1 carry the inputs, which are a visitor and the other message for VISIT,
   * or a CodedInputStream and a registry for MERGE_FROM_STREAM, and any other code throws
   * UnsupportedOperationException.
   */
  protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Gives parsing and builders a writable instance whose fields the constructor has all set
        // to zero.
        return new ProcessorStats();
      }
      case IS_INITIALIZED: {
        // A non-null result means initialized; with no required fields there is nothing to check,
        // so the default instance is returned without looking at any field.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only int fields exist, so there are no lists or nested messages to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // Each field takes the value the visitor picks; the merge visitor keeps this value unless
        // other's is non-zero, so merging {avgMs 5} into {avgMs 7, maxMs 9} gives {avgMs 5, maxMs
        // 9}.
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        ProcessorStats other = (ProcessorStats) arg1;
        name_ = visitor.visitInt(name_ != 0, name_,
                other.name_ != 0, other.name_);
        avgMs_ = visitor.visitInt(avgMs_ != 0, avgMs_,
                other.avgMs_ != 0, other.avgMs_);
        maxMs_ = visitor.visitInt(maxMs_ != 0, maxMs_,
                other.maxMs_ != 0, other.maxMs_);
        minMs_ = visitor.visitInt(minMs_ != 0, minMs_,
                other.minMs_ != 0, other.minMs_);
        midMs_ = visitor.visitInt(midMs_ != 0, midMs_,
                other.midMs_ != 0, other.midMs_);
        outputAvgFps_ = visitor.visitInt(outputAvgFps_ != 0, outputAvgFps_,
                other.outputAvgFps_ != 0, other.outputAvgFps_);
        outputMaxFps_ = visitor.visitInt(outputMaxFps_ != 0, outputMaxFps_,
                other.outputMaxFps_ != 0, other.outputMaxFps_);
        outputMinFps_ = visitor.visitInt(outputMinFps_ != 0, outputMinFps_,
                other.outputMinFps_ != 0, other.outputMinFps_);
        outputMidFps_ = visitor.visitInt(outputMidFps_ != 0, outputMidFps_,
                other.outputMidFps_ != 0, other.outputMidFps_);
        outputResolutionWidth_ = visitor.visitInt(outputResolutionWidth_ != 0, outputResolutionWidth_,
                other.outputResolutionWidth_ != 0, other.outputResolutionWidth_);
        outputResolutionHeight_ = visitor.visitInt(outputResolutionHeight_ != 0, outputResolutionHeight_,
                other.outputResolutionHeight_ != 0, other.outputResolutionHeight_);
        droppedFps_ = visitor.visitInt(droppedFps_ != 0, droppedFps_,
                other.droppedFps_ != 0, other.droppedFps_);
        avgBitrate_ = visitor.visitInt(avgBitrate_ != 0, avgBitrate_,
                other.avgBitrate_ != 0, other.avgBitrate_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor unknownFields = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input =
                (CodedInputStream) arg0;
        // Loops until readTag returns 0 at end of input, or until skipField returns false on an
        // end-group tag; a field seen twice keeps the last value read.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                // readEnum returns the raw number without checking it against ProcessorName, so
                // numbers with no constant are stored as they are.
                int rawValue = input.readEnum();

                name_ = rawValue;
                break;
              }
              // Every case is field number × 8 with wire type 0; a known field number arriving
              // with another wire type gives a different tag and falls to default, where it is
              // skipped.
              case 808: {

                avgMs_ = input.readInt32();
                break;
              }
              case 816: {

                maxMs_ = input.readInt32();
                break;
              }
              case 824: {

                minMs_ = input.readInt32();
                break;
              }
              case 832: {

                midMs_ = input.readInt32();
                break;
              }
              case 1608: {

                outputAvgFps_ = input.readInt32();
                break;
              }
              case 1616: {

                outputMaxFps_ = input.readInt32();
                break;
              }
              case 1624: {

                outputMinFps_ = input.readInt32();
                break;
              }
              case 1632: {

                outputMidFps_ = input.readInt32();
                break;
              }
              case 2408: {

                outputResolutionWidth_ = input.readInt32();
                break;
              }
              case 2416: {

                outputResolutionHeight_ = input.readInt32();
                break;
              }
              case 3208: {

                droppedFps_ = input.readInt32();
                break;
              }
              case 4008: {

                avgBitrate_ = input.readInt32();
                break;
              }
              default: {
                // Unrecognized fields are skipped and not kept anywhere, so re-serializing a
                // parsed message drops them.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse error travels as the
            // cause of a RuntimeException; setUnfinishedMessage attaches the partly filled
            // instance.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O failures are turned into InvalidProtocolBufferException with the same
            // message, so the wrapped cause has one type in both catch paths.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // falls through: a finished merge returns the default instance
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the outer check skips the lock once PARSER exists, and the inner
        // check stops two threads from each creating a parser; this depends on PARSER being
        // volatile.
        if (PARSER == null) {          synchronized (ProcessorStats.class) {
          if (PARSER == null) {
            // The parser builds its results from DEFAULT_INSTANCE, so it follows the same
            // NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM path as parseFrom.
            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ProcessorStats>(
                    DEFAULT_INSTANCE);
          }
        }
        }
        return PARSER;
      }
      default:
        throw new UnsupportedOperationException();
    }

  }
  /**
   * Shared prototype for parsing, builders and getDefaultInstance; the setters are private and the
   * static block makes it immutable, so no caller can change it.
   */
  private static final ProcessorStats DEFAULT_INSTANCE;
  static {
    // The static initializer runs when the class is first initialized, before any of its static
    // methods run, so parseFrom and newBuilder never see a null DEFAULT_INSTANCE.
    DEFAULT_INSTANCE = new ProcessorStats();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ProcessorStats getDefaultInstance() {
    // Every numeric getter on the returned instance gives 0.
    return DEFAULT_INSTANCE;
  }

  /**
   * Null until GET_PARSER first runs; volatile so a thread that reads it as non-null also sees the
   * fully built parser.
   */
  private static volatile com.google.protobuf.Parser<ProcessorStats> PARSER;

  public static com.google.protobuf.Parser<ProcessorStats> parser() {
    // getParserForType dispatches to the GET_PARSER case, so the first call creates the shared
    // parser and later calls reuse it.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
