/*
 * Carries one message of nine values as a protocol buffer lite message: a path string, four floats
 * (average, minimum and maximum frame rate, and average bitrate), integer width and height, and
 * long duration and finish-delay values. Callers never change an instance; the nested Builder
 * copies a private instance and edits it through the private setters and clearers. Static
 * parseFrom and parseDelimitedFrom overloads decode bytes or streams against the shared default
 * instance. dynamicMethod hands the library new instances, builders, the parser, visitor merging
 * and stream decoding. Only fields that differ from zero or the empty string are written, and
 * getSerializedSize caches its total.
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
 * Implements RecordingStatsOrBuilder so that code reading the values works the same on a built
 * message and on a Builder.
 */
public final class RecordingStats extends GeneratedMessageLite<RecordingStats, RecordingStats.Builder>
    implements RecordingStatsOrBuilder
{
  /**
   * Wire field numbers. Each must agree with the tags in the MERGE_FROM_STREAM switch, where tag =
   * number * 8 + wire type; for example, avgBitrate is a 32-bit float (wire type 5), so its tag is
   * 4 * 8 + 5 = 37.
   */
  public static final int AVG_BITRATE_FIELD_NUMBER = 4;
  public static final int AVG_FPS_FIELD_NUMBER = 2;
  /**
   * Shared empty message. Every static parse and every newBuilder call starts from it, so it is
   * frozen in the static block below.
   */
  private static final RecordingStats DEFAULT_INSTANCE = new RecordingStats();
  public static final int DURATION_MS_FIELD_NUMBER = 9;
  public static final int HEIGHT_FIELD_NUMBER = 6;
  public static final int MAX_FPS_FIELD_NUMBER = 8;
  public static final int MIN_FPS_FIELD_NUMBER = 7;
  /**
   * Created lazily in the GET_PARSER case; it is volatile so the double-checked lock there
   * publishes a fully built parser.
   */
  private static volatile Parser<RecordingStats> PARSER = null;
  public static final int PATH_FIELD_NUMBER = 1;
  public static final int VIDEO_ENCODE_FINISH_DELAY_FIELD_NUMBER = 10;
  public static final int WIDTH_FIELD_NUMBER = 5;
  /**
   * Backing values. A value of zero or the empty string counts as unset: it is skipped by writeTo
   * and getSerializedSize and not marked as present when visited.
   */
  private float avgBitrate_;
  private float avgFps_;
  private long durationMs_;
  private int height_;
  private float maxFps_;
  private float minFps_;
  private String path_ = "";
  private long videoEncodeFinishDelay_;
  private int width_;

  static
  {
    // Freezing the shared default keeps any code path that holds it from changing the state that
    // all parses start from.
    DEFAULT_INSTANCE.makeImmutable();
  }

  private RecordingStats() {}

  public static RecordingStats getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * Starts from an empty builder and merges in the prototype's set fields, so the result begins as
   * a copy of the prototype.
   */
  public static Builder newBuilder(RecordingStats prototype)
  {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Clearers and setters are private; only the Builder calls them, and only after copyOnWrite has
   * given it its own instance.
   */
  private void clearAvgBitrate()
  {
    this.avgBitrate_ = 0.0F;
  }

  private void clearAvgFps() {
    this.avgFps_ = 0.0F;
  }

  private void clearDurationMs()
  {
    this.durationMs_ = 0L;
  }

  private void clearHeight() {
    this.height_ = 0;
  }

  private void clearMaxFps() {
    this.maxFps_ = 0.0F;
  }

  private void clearMinFps() {
    this.minFps_ = 0.0F;
  }

  private void clearPath() {
    // Resets to the default instance's path, which is the empty string from the field initializer,
    // so the path again counts as unset.
    this.path_ = getDefaultInstance().getPath();
  }

  private void clearVideoEncodeFinishDelay()
  {
    this.videoEncodeFinishDelay_ = 0L;
  }

  private void clearWidth() {
    this.width_ = 0;
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static RecordingStats parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException
  {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static RecordingStats parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static RecordingStats parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static RecordingStats parseFrom(ByteBuffer data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }

  public static RecordingStats parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static RecordingStats parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }

  public static RecordingStats parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static RecordingStats parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static RecordingStats parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static RecordingStats parseFrom(InputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public static RecordingStats parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static RecordingStats parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException
  {
    return parseFrom(DEFAULT_INSTANCE, data, registry);
  }

  private void setAvgBitrate(float value)
  {
    this.avgBitrate_ = value;
  }

  private void setAvgFps(float value) {
    this.avgFps_ = value;
  }

  private void setDurationMs(long value)
  {
    this.durationMs_ = value;
  }

  private void setHeight(int value) {
    this.height_ = value;
  }

  private void setMaxFps(float value) {
    this.maxFps_ = value;
  }

  private void setMinFps(float value) {
    this.minFps_ = value;
  }

  /**
   * A null path is rejected here, so path_ is never null and the isEmpty checks elsewhere cannot
   * throw.
   */
  private void setPath(String value) {
    if (value == null)
    {
      throw new NullPointerException();
    }
    this.path_ = value;
  }

  private void setPathBytes(ByteString value)
  {
    if (value == null)
    {
      throw new NullPointerException();
    }
    // Rejects bytes that are not valid UTF-8 before decoding them, so path_ always round-trips to
    // the same bytes.
    checkByteStringIsUtf8(value);
    this.path_ = value.toStringUtf8();
  }

  private void setVideoEncodeFinishDelay(long value)
  {
    this.videoEncodeFinishDelay_ = value;
  }

  private void setWidth(int value) {
    this.width_ = value;
  }
 /**
  * Single entry point through which the lite runtime asks for per-type behaviour; each case
  * answers one MethodToInvoke request.
  */
 @Override 
protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method)
    {
    default:
      throw new UnsupportedOperationException();
    case NEW_MUTABLE_INSTANCE:
      return new RecordingStats();
    case IS_INITIALIZED:
      return DEFAULT_INSTANCE;
    case MAKE_IMMUTABLE:
      return null;
    case NEW_BUILDER:
      return new Builder();
    // Merges another message into this one field by field. Each call passes whether this and other
    // hold a set value, and the visitor picks which value to keep.
    case VISIT:
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
      RecordingStats other = (RecordingStats)arg1;
      // XOR with true is plain negation, so a path counts as set only when it is non-empty.
      this.path_ = visitor.visitString(this.path_.isEmpty() ^ true, this.path_, other.path_.isEmpty() ^ true, other.path_);
      // The float fields are compared with a double zero; -0.0F equals 0.0, so a negative zero is
      // treated as unset here, just as in writeTo.
      this.avgFps_ = visitor.visitFloat(this.avgFps_ != 0.0D, this.avgFps_, other.avgFps_ != 0.0D, other.avgFps_);
      this.avgBitrate_ = visitor.visitFloat(this.avgBitrate_ != 0.0D, this.avgBitrate_, other.avgBitrate_ != 0.0D, other.avgBitrate_);
      this.width_ = visitor.visitInt(this.width_ != 0, this.width_, other.width_ != 0, other.width_);
      this.height_ = visitor.visitInt(this.height_ != 0, this.height_, other.height_ != 0, other.height_);
      this.minFps_ = visitor.visitFloat(this.minFps_ != 0.0D, this.minFps_, other.minFps_ != 0.0D, other.minFps_);
      this.maxFps_ = visitor.visitFloat(this.maxFps_ != 0.0D, this.maxFps_, other.maxFps_ != 0.0D, other.maxFps_);
      this.durationMs_ = visitor.visitLong(this.durationMs_ != 0L, this.durationMs_, other.durationMs_ != 0L, other.durationMs_);
      this.videoEncodeFinishDelay_ = visitor.visitLong(this.videoEncodeFinishDelay_ != 0L, this.videoEncodeFinishDelay_, other.videoEncodeFinishDelay_ != 0L, other.videoEncodeFinishDelay_);
      GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
      return this;
    case MERGE_FROM_STREAM:
      CodedInputStream input = (CodedInputStream) arg0;
      // Reads tag and value pairs until end of input or an end-group tag, and writes each known
      // field straight into this instance; a later copy of a field overwrites an earlier one.
      boolean done = false;
      while (!done)
		try
		{
		  // readTag returns 0 at end of input, which the case 0 branch turns into loop exit.
		  int tag = input.readTag();
		  switch (tag)
		  {
		  // Unknown field numbers, such as 3, are skipped; skipField returns false on an end-group
		  // tag, which also ends this message.
		  default:
			  if (!input.skipField(tag)) {
				  done = true;
			  }
			  break;
		  // 10 * 8 + 0 = 80: field 10 as a varint. The float cases use wire type 5, for example
		  // minFps at 7 * 8 + 5 = 61.
		  case 80:
			  this.videoEncodeFinishDelay_ = input.readInt64();
			  break;
		  case 72:
			  this.durationMs_ = input.readInt64();
			  break;
		  case 69:
			  this.maxFps_ = input.readFloat();
			  break;
		  case 61:
			  this.minFps_ = input.readFloat();
			  break;
		  case 48:
			  this.height_ = input.readInt32();
			  break;
		  case 40:
			  this.width_ = input.readInt32();
			  break;
		  case 37:
			  this.avgBitrate_ = input.readFloat();
			  break;
		  case 21:
			  this.avgFps_ = input.readFloat();
			  break;
		  // 1 * 8 + 2 = 10: a length-delimited string; invalid UTF-8 raises
		  // InvalidProtocolBufferException, which the catch below handles.
		  case 10:
			  this.path_ = input.readStringRequireUtf8();
			  break;
		  case 0:
			  done = true;
			  break;
		  }
		}
		catch (InvalidProtocolBufferException e)
		{
		  // Decoding errors leave the stream's dynamicMethod as unchecked exceptions, with the
		  // partially filled message attached for the caller.
		  throw new RuntimeException(e.setUnfinishedMessage(this));
		}
		catch (IOException e)
		{
		  // Plain I/O failures are first turned into InvalidProtocolBufferException so callers see
		  // one exception type.
		  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
		}
      // falls through: merging returns the default instance
    case GET_DEFAULT_INSTANCE:
      return DEFAULT_INSTANCE;
    case GET_PARSER:
      // Double-checked locking: the lock is only taken while the parser is still null, and the
      // second check stops two threads from both creating it.
      if (PARSER == null) {
        synchronized (RecordingStats.class) {
          if (PARSER == null) {
            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
          }
        }
      }
      return PARSER;
    }
  }

  public final float getAvgBitrate()
  {
    return this.avgBitrate_;
  }

  public final float getAvgFps()
  {
    return this.avgFps_;
  }

  public final long getDurationMs()
  {
    return this.durationMs_;
  }

  public final int getHeight()
  {
    return this.height_;
  }

  public final float getMaxFps()
  {
    return this.maxFps_;
  }

  public final float getMinFps()
  {
    return this.minFps_;
  }

  public final String getPath()
  {
    return this.path_;
  }

  public final ByteString getPathBytes()
  {
    // Encodes a new ByteString from path_ on every call; the bytes are not cached.
    return ByteString.copyFromUtf8(this.path_);
  }

  /**
   * Sums the encoded size of each set field in the same order and with the same skip rules as
   * writeTo. For example, with only avgFps set, the total is 1 tag byte + 4 float bytes = 5.
   */
  public final int getSerializedSize()
  {
    // memoizedSerializedSize stays at -1 until the first computation; later calls return the
    // cached total without recomputing it.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if (!this.path_.isEmpty()) {
      i = 0 + CodedOutputStream.computeStringSize(1, getPath());
    }
    // i and j alternate as running totals, and each step adds one field's size only when that
    // field is set.
    int j = i;
    if (this.avgFps_ != 0.0D) {
      j = i + CodedOutputStream.computeFloatSize(2, avgFps_);
    }
    i = j;
    if (this.avgBitrate_ != 0.0D) {
      i = j + CodedOutputStream.computeFloatSize(4, avgBitrate_);
    }
    j = i;
    if (this.width_ != 0) {
      j = i + CodedOutputStream.computeInt32Size(5, this.width_);
    }
    i = j;
    if (this.height_ != 0) {
      i = j + CodedOutputStream.computeInt32Size(6, this.height_);
    }
    j = i;
    if (this.minFps_ != 0.0D) {
      j = i + CodedOutputStream.computeFloatSize(7, minFps_);
    }
    i = j;
    if (this.maxFps_ != 0.0D) {
      i = j + CodedOutputStream.computeFloatSize(8, maxFps_);
    }
    j = i;
    if (this.durationMs_ != 0L) {
      j = i + CodedOutputStream.computeInt64Size(9, this.durationMs_);
    }
    i = j;
    if (this.videoEncodeFinishDelay_ != 0L) {
      i = j + CodedOutputStream.computeInt64Size(10, this.videoEncodeFinishDelay_);
    }
    // The cache is only correct while the fields stay unchanged; the Builder changes only its own
    // instance.
    this.memoizedSerializedSize = i;
    return i;
  }

  public final long getVideoEncodeFinishDelay()
  {
    return this.videoEncodeFinishDelay_;
  }

  public final int getWidth()
  {
    return this.width_;
  }

  /**
   * Writes the set fields in ascending field-number order. These checks must stay identical to
   * those in getSerializedSize, or the length prefixes written by callers would not match the
   * bytes.
   */
  public final void writeTo(CodedOutputStream output) throws IOException
  {
    if (!this.path_.isEmpty()) {
      output.writeString(1, getPath());
    }
    if (this.avgFps_ != 0.0D) {
      output.writeFloat(2, this.avgFps_);
    }
    if (this.avgBitrate_ != 0.0D) {
      output.writeFloat(4, this.avgBitrate_);
    }
    if (this.width_ != 0) {
      output.writeInt32(5, this.width_);
    }
    if (this.height_ != 0) {
      output.writeInt32(6, this.height_);
    }
    if (this.minFps_ != 0.0D) {
      output.writeFloat(7, this.minFps_);
    }
    if (this.maxFps_ != 0.0D) {
      output.writeFloat(8, this.maxFps_);
    }
    if (this.durationMs_ != 0L) {
      output.writeInt64(9, this.durationMs_);
    }
    if (this.videoEncodeFinishDelay_ != 0L)
      output.writeInt64(10, this.videoEncodeFinishDelay_);
  }

  public static RecordingStats.Builder dummyNeverUsed() { return null; }

  /**
   * Returns the lazily created parser from the GET_PARSER case, which is bound to the default
   * instance.
   */
  public static Parser<RecordingStats> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }

  /**
   * Wraps a private RecordingStats instance. Each mutator first calls copyOnWrite, so a message
   * already returned by build() is never changed by later edits.
   */
  public static final class Builder extends GeneratedMessageLite.Builder<RecordingStats, RecordingStats.Builder>
    implements RecordingStatsOrBuilder
  {
    private Builder()
    {
      // Starts from the shared default; the first mutation copies it before any write, which keeps
      // the frozen default intact.
      super(RecordingStats.DEFAULT_INSTANCE);
    }

    public final RecordingStats.Builder clearAvgBitrate()
    {
      copyOnWrite();
      this.instance.clearAvgBitrate();
      return this;
    }

    public final RecordingStats.Builder clearAvgFps()
    {
      copyOnWrite();
      this.instance.clearAvgFps();
      return this;
    }

    public final RecordingStats.Builder clearDurationMs()
    {
      copyOnWrite();
      this.instance.clearDurationMs();
      return this;
    }

    public final RecordingStats.Builder clearHeight()
    {
      copyOnWrite();
      this.instance.clearHeight();
      return this;
    }

    public final RecordingStats.Builder clearMaxFps()
    {
      copyOnWrite();
      this.instance.clearMaxFps();
      return this;
    }

    public final RecordingStats.Builder clearMinFps()
    {
      copyOnWrite();
      this.instance.clearMinFps();
      return this;
    }

    public final RecordingStats.Builder clearPath()
    {
      copyOnWrite();
      this.instance.clearPath();
      return this;
    }

    public final RecordingStats.Builder clearVideoEncodeFinishDelay()
    {
      copyOnWrite();
      this.instance.clearVideoEncodeFinishDelay();
      return this;
    }

    public final RecordingStats.Builder clearWidth()
    {
      copyOnWrite();
      this.instance.clearWidth();
      return this;
    }

    /**
     * Getters read from the current instance and need no copy.
     */
    public final float getAvgBitrate()
    {
      return this.instance.getAvgBitrate();
    }

    public final float getAvgFps()
    {
      return this.instance.getAvgFps();
    }

    public final long getDurationMs()
    {
      return this.instance.getDurationMs();
    }

    public final int getHeight()
    {
      return this.instance.getHeight();
    }

    public final float getMaxFps()
    {
      return this.instance.getMaxFps();
    }

    public final float getMinFps()
    {
      return this.instance.getMinFps();
    }

    public final String getPath()
    {
      return this.instance.getPath();
    }

    public final ByteString getPathBytes()
    {
      return this.instance.getPathBytes();
    }

    public final long getVideoEncodeFinishDelay()
    {
      return this.instance.getVideoEncodeFinishDelay();
    }

    public final int getWidth()
    {
      return this.instance.getWidth();
    }

    public final RecordingStats.Builder setAvgBitrate(float value)
    {
      copyOnWrite();
      this.instance.setAvgBitrate(value);
      return this;
    }

    public final RecordingStats.Builder setAvgFps(float value)
    {
      copyOnWrite();
      this.instance.setAvgFps(value);
      return this;
    }

    public final RecordingStats.Builder setDurationMs(long value)
    {
      copyOnWrite();
      this.instance.setDurationMs(value);
      return this;
    }

    public final RecordingStats.Builder setHeight(int value)
    {
      copyOnWrite();
      this.instance.setHeight(value);
      return this;
    }

    public final RecordingStats.Builder setMaxFps(float value)
    {
      copyOnWrite();
      this.instance.setMaxFps(value);
      return this;
    }

    public final RecordingStats.Builder setMinFps(float value)
    {
      copyOnWrite();
      this.instance.setMinFps(value);
      return this;
    }

    /**
     * A null value still triggers copyOnWrite before setPath throws NullPointerException; the
     * field keeps its old value.
     */
    public final RecordingStats.Builder setPath(String value)
    {
      copyOnWrite();
      this.instance.setPath(value);
      return this;
    }

    /**
     * Throws for null and for bytes that are not valid UTF-8, in which case the path is left as it
     * was.
     */
    public final RecordingStats.Builder setPathBytes(ByteString value)
    {
      copyOnWrite();
      this.instance.setPathBytes(value);
      return this;
    }

    public final RecordingStats.Builder setVideoEncodeFinishDelay(long value)
    {
      copyOnWrite();
      this.instance.setVideoEncodeFinishDelay(value);
      return this;
    }

    public final RecordingStats.Builder setWidth(int value)
    {
      copyOnWrite();
      this.instance.setWidth(value);
      return this;
    }
  }
}
