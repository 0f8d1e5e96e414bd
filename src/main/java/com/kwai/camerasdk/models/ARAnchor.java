/*
 * Protocol buffer lite message holding one repeated float field, position, with field number 1. A
 * shared, frozen default instance backs both parsing and builders. The static parseFrom overloads
 * pass bytes, buffers or streams to the base class, which calls back into dynamicMethod to create
 * an instance, merge wire data into it and freeze it. The message itself exposes only readers. Its
 * private mutators copy the list on first write and are reached through the Builder, whose
 * copyOnWrite leaves built messages unchanged. Serialization writes each element with its own tag,
 * while parsing accepts both that form and the packed form.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class ARAnchor extends
    GeneratedMessageLite<ARAnchor, ARAnchor.Builder> implements
    ARAnchorOrBuilder {

  public static final int POSITION_FIELD_NUMBER = 1;
  /**
   * Template for every parser and builder; frozen in the static block so it can be shared between
   * them.
   */
  private static final ARAnchor DEFAULT_INSTANCE = new ARAnchor();
  /**
   * Created lazily in GET_PARSER; volatile so the double-checked locking there publishes a fully
   * built parser.
   */
  private static volatile Parser<ARAnchor> PARSER;
  /**
   * Starts as the shared empty list, which cannot be modified; writers copy it first through
   * ensurePositionIsMutable.
   */
  private Internal.FloatList position_ = emptyFloatList();

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private ARAnchor() {
  }

  public static ARAnchor parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ARAnchor parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ARAnchor parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ARAnchor parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ARAnchor parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ARAnchor parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ARAnchor parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ARAnchor parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes as one message, so several
   * messages can follow each other in one stream.
   */
  public static ARAnchor parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ARAnchor parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ARAnchor parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ARAnchor parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(ARAnchor prototype) {
    // Starts from the empty default and merges prototype in, so its positions are appended to an
    // empty list and the builder edits its own copy.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static ARAnchor getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<ARAnchor> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  @Override
  public final List<Float> getPositionList() {
    return position_;
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  @Override
  public final int getPositionCount() {
    return position_.size();
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  @Override
  public final float getPosition(int index) {
    return position_.getFloat(index);
  }

  /**
   * Swaps an unmodifiable list, such as the shared empty one or a frozen parsed one, for a
   * modifiable copy before any write.
   */
  private void ensurePositionIsMutable() {
    if (!position_.isModifiable()) {
      position_ = GeneratedMessageLite.mutableCopy(position_);
    }
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  private void setPosition(
      int index, float value) {
    ensurePositionIsMutable();
    position_.setFloat(index, value);
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  private void addPosition(float value) {
    ensurePositionIsMutable();
    position_.addFloat(value);
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  private void addAllPosition(
      Iterable<? extends Float> values) {
    ensurePositionIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, position_);
  }

  /**
   * <code>repeated float position = 1;</code>
   */
  private void clearPosition() {
    // Resets to the shared empty list instead of clearing in place, so a list another message may
    // share is left untouched.
    position_ = emptyFloatList();
  }

  @Override
  public final void writeTo(CodedOutputStream output)
      throws IOException {
    // Called for its side effect of filling memoizedSerializedSize; the returned value is not used
    // here.
    getSerializedSize();
    for (int i = 0; i < position_.size(); i++) {
      // Each element goes out unpacked: one tag byte 13 followed by the float as 4 little-endian
      // bytes.
      output.writeFloat(1, position_.getFloat(i));
    }
  }

  @Override
  public final int getSerializedSize() {
    // -1 marks the size as not yet computed; any other value is the cached result.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    {
      int dataSize = 0;
      // Each element costs 4 data bytes plus one tag byte, e.g. 3 positions give 12 + 3 = 15
      // bytes, and an empty list gives 0.
      dataSize = 4 * getPositionList().size();
      size += dataSize;
      size += 1 * getPositionList().size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ARAnchor();
      }
      // A non-null result reports the message as initialized, which it always is because it has no
      // required fields.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list, so any later write must copy it first.
        position_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        ARAnchor other = (ARAnchor) arg1;
        // Combines this list with the other message's list as the visitor decides; for a merge,
        // the other message's floats are added after this one's.
        position_ = visitor.visitFloatList(position_, other.position_);
        MergeFromVisitor ref = MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        boolean done = false;
        // Reads tag by tag until tag 0 marks the end of input or skipField reports an end-group
        // tag.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unknown fields are skipped and dropped; default sits before the field cases, but
              // Java still matches 13 and 10 to their own cases.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 13: // field number: 1, wire type: 5
              {
                if (!position_.isModifiable()) {
                  position_ = GeneratedMessageLite
                      .mutableCopy(position_);
                }
                position_.addFloat(input.readFloat());
                break;
              }
              case 10: // field number: 1, wire type: 2
              {
                int length = input.readRawVarint32();
                int limit = input.pushLimit(length);
                // Pre-sizes only when the run has bytes to read, adding room for length / 4
                // floats, e.g. a 12-byte run adds room for 3.
                if (!position_.isModifiable() && input.getBytesUntilLimit() > 0) {
                  int alloc = length / 4;
                  position_ = position_.mutableCopyWithCapacity(position_.size() + alloc);
                }
                // Reads 4-byte floats until the limit set by pushLimit is reached; popLimit then
                // restores the enclosing limit.
                while (input.getBytesUntilLimit() > 0) {
                  position_.addFloat(input.readFloat());
                }
                input.popLimit(limit);
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave dynamicMethod wrapped in RuntimeException and carry the partly
            // filled message; other IO errors are first turned into
            // InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // fall through: parsing finished, hand back the default instance
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {
          synchronized (ARAnchor.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Any other MethodToInvoke value is not supported by this message.
    throw new UnsupportedOperationException();
  }

  /**
   * Edits a private copy of the message; each mutator calls copyOnWrite first, so a message
   * already returned by build is not changed.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<ARAnchor, Builder> implements
      ARAnchorOrBuilder {
    // Construct using com.kwai.camerasdk.models.ARAnchor.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @Override
    public final List<Float> getPositionList() {
      // Returned as a read-only view, so callers cannot edit the list directly and skip
      // copyOnWrite.
      return Collections.unmodifiableList(
          instance.getPositionList());
    }

    @Override
    public final int getPositionCount() {
      return instance.getPositionCount();
    }

    @Override
    public final float getPosition(int index) {
      return instance.getPosition(index);
    }

    /**
     * <code>repeated float position = 1;</code>
     */
    public final Builder setPosition(
        int index, float value) {
      copyOnWrite();
      instance.setPosition(index, value);
      return this;
    }

    /**
     * <code>repeated float position = 1;</code>
     */
    public final Builder addPosition(float value) {
      copyOnWrite();
      instance.addPosition(value);
      return this;
    }

    /**
     * <code>repeated float position = 1;</code>
     */
    public final Builder addAllPosition(
        Iterable<? extends Float> values) {
      copyOnWrite();
      instance.addAllPosition(values);
      return this;
    }

    /**
     * <code>repeated float position = 1;</code>
     */
    public final Builder clearPosition() {
      copyOnWrite();
      instance.clearPosition();
      return this;
    }
  }
}
