/*
 * Protobuf lite message holding a repeated list of per-camera API check results (field 1), a
 * suggested camera API version kept as a raw enum number (field 2) and a hardware-encoder flag
 * (field 113). Readers use the public getters from the shared OrBuilder interface. Outside code
 * can change values only through Builder, which copies the underlying instance on write and then
 * calls the private setters here. dynamicMethod is the single entry the protobuf runtime calls to
 * create instances, merge, parse from a stream and hand out the parser, all anchored on
 * DEFAULT_INSTANCE.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class CameraCompatibilityResult extends
        GeneratedMessageLite<CameraCompatibilityResult, CameraCompatibilityResult.Builder>
        implements CameraCompatibilityResultOrBuilder {
  /**
   * Only the merge branch of VISIT touches this, OR-ing in the other message's bits; none of the
   * fields shown here set or read it.
   */
  private int bitField0_;
  public static final int CAMERAS_FIELD_NUMBER = 1;
  /**
   * Starts as the shared empty list, which reports not modifiable, so every mutator copies it
   * first through ensureCamerasIsMutable.
   */
  private Internal.ProtobufList<CameraApiCheckResult> cameras_ = emptyProtobufList();

  /**
   * Private, so instances come only from DEFAULT_INSTANCE, the Builder and the runtime's
   * NEW_MUTABLE_INSTANCE request.
   */
  private CameraCompatibilityResult() {
  }

  @java.lang.Override
  public List<CameraApiCheckResult> getCamerasList() {
    // Returns the backing list itself rather than a copy; Builder wraps it in an unmodifiable view
    // before handing it out.
    return cameras_;
  }
  public List<? extends CameraApiCheckResultOrBuilder> 
      getCamerasOrBuilderList() {
    // Same list object as getCamerasList, only typed through the read-only interface.
    return cameras_;
  }
  @java.lang.Override
  public int getCamerasCount() {
    return cameras_.size();
  }
  @java.lang.Override
  public CameraApiCheckResult getCameras(int index) {
    return cameras_.get(index);
  }
  public CameraApiCheckResultOrBuilder getCamerasOrBuilder(
      int index) {
    return cameras_.get(index);
  }
  /**
   * Copy-on-write guard: the shared empty list and any list frozen by MAKE_IMMUTABLE report not
   * modifiable, so the first change swaps in a mutable copy and later changes reuse that copy.
   */
  private void ensureCamerasIsMutable() {
    if (!cameras_.isModifiable()) {
      cameras_ = 
          GeneratedMessageLite.mutableCopy(cameras_);
    }
  }

  private void setCameras(
      int index, CameraApiCheckResult value) {
    // Rejecting null up front keeps null elements out of the list.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureCamerasIsMutable();
    cameras_.set(index, value);
  }
  private void setCameras(
      int index, CameraApiCheckResult.Builder builderForValue) {
    ensureCamerasIsMutable();
    // The builder is built at call time, so later edits to builderForValue do not reach the stored
    // element.
    cameras_.set(index, builderForValue.build());
  }
  private void addCameras(CameraApiCheckResult value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureCamerasIsMutable();
    cameras_.add(value);
  }
  private void addCameras(
      int index, CameraApiCheckResult value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureCamerasIsMutable();
    // Inserts before index and shifts later elements; an index equal to the current count appends.
    cameras_.add(index, value);
  }
  private void addCameras(
      CameraApiCheckResult.Builder builderForValue) {
    ensureCamerasIsMutable();
    cameras_.add(builderForValue.build());
  }
  private void addCameras(
      int index, CameraApiCheckResult.Builder builderForValue) {
    ensureCamerasIsMutable();
    cameras_.add(index, builderForValue.build());
  }
  private void addAllCameras(
      Iterable<? extends CameraApiCheckResult> values) {
    ensureCamerasIsMutable();
    // Appends the values in iteration order after any existing entries.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, cameras_);
  }
  private void clearCameras() {
    // Replaces the list with the shared empty one instead of clearing in place, so the next add
    // makes a fresh copy.
    cameras_ = emptyProtobufList();
  }
  private void removeCameras(int index) {
    ensureCamerasIsMutable();
    cameras_.remove(index);
  }

  public static final int PREFEREDCAMERAAPIVERSION_FIELD_NUMBER = 2;
  /**
   * Holds the raw wire number, which may be one that CameraApiVersion.forNumber has no constant
   * for.
   */
  private int preferedCameraApiVersion_;
  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  @java.lang.Override
  public int getPreferedCameraApiVersionValue() {
    return preferedCameraApiVersion_;
  }
  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  @java.lang.Override
  public CameraApiVersion getPreferedCameraApiVersion() {
    CameraApiVersion result = CameraApiVersion.forNumber(preferedCameraApiVersion_);
    // For a stored number with no matching constant, this returns UNRECOGNIZED while
    // getPreferedCameraApiVersionValue still returns the number itself.
    return result == null ? CameraApiVersion.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  private void setPreferedCameraApiVersionValue(int value) {
    // Stores any int without checking it against CameraApiVersion.
    preferedCameraApiVersion_ = value;
  }
  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  private void setPreferedCameraApiVersion(CameraApiVersion value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    preferedCameraApiVersion_ = value.getNumber();
  }
  /**
   * <pre>
   * 建议使用的CameraAPI版本
   * </pre>
   */
  private void clearPreferedCameraApiVersion() {
    
    preferedCameraApiVersion_ = 0;
  }

  /**
   * Field 113 with the varint wire type gives tag 113 × 8 + 0 = 904, which is the case
   * MERGE_FROM_STREAM matches.
   */
  public static final int USEHARDWAREENCODER_FIELD_NUMBER = 113;
  private boolean useHardwareEncoder_;
  /**
   * <pre>
   * 是否使用硬件编码器
   * </pre>
   */
  @java.lang.Override
  public boolean getUseHardwareEncoder() {
    return useHardwareEncoder_;
  }
  /**
   * <pre>
   * 是否使用硬件编码器
   * </pre>
   */
  private void setUseHardwareEncoder(boolean value) {
    
    useHardwareEncoder_ = value;
  }
  /**
   * <pre>
   * 是否使用硬件编码器
   * </pre>
   */
  private void clearUseHardwareEncoder() {
    
    useHardwareEncoder_ = false;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Each camera is written as a length-delimited field 1 in list order; an empty list writes
    // nothing.
    for (int i = 0; i < cameras_.size(); i++) {
      output.writeMessage(1, cameras_.get(i));
    }
    // Skipped when it equals kAndroidCamera1's number, so a message holding that value contributes
    // no bytes for field 2.
    if (preferedCameraApiVersion_ != CameraApiVersion.kAndroidCamera1.getNumber()) {
      output.writeInt32(2, preferedCameraApiVersion_);
    }
    // false is not written; true costs 3 bytes, a 2-byte varint tag for 904 plus one byte for the
    // value.
    if (useHardwareEncoder_ != false) {
      output.writeBool(113, useHardwareEncoder_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed; once computed it is cached, so the conditions below
    // must stay in step with those in writeTo or the length written for this message will be
    // wrong.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < cameras_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(1, cameras_.get(i));
    }
    // Mirrors the skip condition in writeTo.
    if (preferedCameraApiVersion_ != CameraApiVersion.kAndroidCamera1.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(2, preferedCameraApiVersion_);
    }
    if (useHardwareEncoder_ != false) {
      size += CodedOutputStream
        .computeBoolSize(113, useHardwareEncoder_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype, which ends up
   * in MERGE_FROM_STREAM below; malformed bytes surface as InvalidProtocolBufferException.
   */
  public static CameraCompatibilityResult parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CameraCompatibilityResult parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CameraCompatibilityResult parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CameraCompatibilityResult parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CameraCompatibilityResult parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CameraCompatibilityResult parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CameraCompatibilityResult parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static CameraCompatibilityResult parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CameraCompatibilityResult parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    // Reads a varint length prefix first and then only that many bytes, so several messages can be
    // read in turn from one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static CameraCompatibilityResult parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CameraCompatibilityResult parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static CameraCompatibilityResult parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default instance; the builder copies it before its first change, so
    // DEFAULT_INSTANCE itself is never altered.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(CameraCompatibilityResult prototype) {
    // prototype is merged onto an empty builder: its cameras are appended, and its version and
    // flag are taken when non-zero or true.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Every mutator calls copyOnWrite before delegating to the message's private setter, so messages
   * already returned by build stay unchanged; each returns this for chaining.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        CameraCompatibilityResult, Builder> implements
      CameraCompatibilityResultOrBuilder {
    // Construct using com.kwai.camerasdk.models.CameraCompatibilityResult.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public List<CameraApiCheckResult> getCamerasList() {
      // Wrapped so callers cannot change the in-progress list without going through copyOnWrite.
      return Collections.unmodifiableList(
          instance.getCamerasList());
    }
    @java.lang.Override
    public int getCamerasCount() {
      return instance.getCamerasCount();
    }
    @java.lang.Override
    public CameraApiCheckResult getCameras(int index) {
      return instance.getCameras(index);
    }
    public Builder setCameras(
        int index, CameraApiCheckResult value) {
      copyOnWrite();
      instance.setCameras(index, value);
      return this;
    }
    public Builder setCameras(
        int index, CameraApiCheckResult.Builder builderForValue) {
      copyOnWrite();
      instance.setCameras(index, builderForValue);
      return this;
    }
    public Builder addCameras(CameraApiCheckResult value) {
      copyOnWrite();
      instance.addCameras(value);
      return this;
    }
    public Builder addCameras(
        int index, CameraApiCheckResult value) {
      copyOnWrite();
      instance.addCameras(index, value);
      return this;
    }
    public Builder addCameras(
        CameraApiCheckResult.Builder builderForValue) {
      copyOnWrite();
      instance.addCameras(builderForValue);
      return this;
    }
    public Builder addCameras(
        int index, CameraApiCheckResult.Builder builderForValue) {
      copyOnWrite();
      instance.addCameras(index, builderForValue);
      return this;
    }
    public Builder addAllCameras(
        Iterable<? extends CameraApiCheckResult> values) {
      copyOnWrite();
      instance.addAllCameras(values);
      return this;
    }
    public Builder clearCameras() {
      copyOnWrite();
      instance.clearCameras();
      return this;
    }
    public Builder removeCameras(int index) {
      copyOnWrite();
      instance.removeCameras(index);
      return this;
    }

    /**
     * <pre>
     * 建议使用的CameraAPI版本
     * </pre>
     */
    @java.lang.Override
    public int getPreferedCameraApiVersionValue() {
      return instance.getPreferedCameraApiVersionValue();
    }
    /**
     * <pre>
     * 建议使用的CameraAPI版本
     * </pre>
     */
    public Builder setPreferedCameraApiVersionValue(int value) {
      // Unlike setPreferedCameraApiVersion, this accepts numbers with no matching constant, which
      // getPreferedCameraApiVersion later reports as UNRECOGNIZED.
      copyOnWrite();
      instance.setPreferedCameraApiVersionValue(value);
      return this;
    }
    /**
     * <pre>
     * 建议使用的CameraAPI版本
     * </pre>
     */
    @java.lang.Override
    public CameraApiVersion getPreferedCameraApiVersion() {
      return instance.getPreferedCameraApiVersion();
    }
    /**
     * <pre>
     * 建议使用的CameraAPI版本
     * </pre>
     */
    public Builder setPreferedCameraApiVersion(CameraApiVersion value) {
      copyOnWrite();
      instance.setPreferedCameraApiVersion(value);
      return this;
    }
    /**
     * <pre>
     * 建议使用的CameraAPI版本
     * </pre>
     */
    public Builder clearPreferedCameraApiVersion() {
      copyOnWrite();
      instance.clearPreferedCameraApiVersion();
      return this;
    }

    /**
     * <pre>
     * 是否使用硬件编码器
     * </pre>
     */
    @java.lang.Override
    public boolean getUseHardwareEncoder() {
      return instance.getUseHardwareEncoder();
    }
    /**
     * <pre>
     * 是否使用硬件编码器
     * </pre>
     */
    public Builder setUseHardwareEncoder(boolean value) {
      copyOnWrite();
      instance.setUseHardwareEncoder(value);
      return this;
    }
    /**
     * <pre>
     * 是否使用硬件编码器
     * </pre>
     */
    public Builder clearUseHardwareEncoder() {
      copyOnWrite();
      instance.clearUseHardwareEncoder();
      return this;
    }
  }
  
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CameraCompatibilityResult();
      }
      case IS_INITIALIZED: {
        // Returns DEFAULT_INSTANCE with no per-field check.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only the cameras list needs freezing; the scalar fields hold plain values.
        cameras_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor =
            (GeneratedMessageLite.Visitor) arg0;
        CameraCompatibilityResult other = (CameraCompatibilityResult) arg1;
        // visitList combines the two camera lists; the int and boolean come with has-flags, which
        // for the merge visitor means a non-zero version or a true flag from other replaces this
        // value, while 0 or false leaves it.
        cameras_= visitor.visitList(cameras_, other.cameras_);
        preferedCameraApiVersion_ = visitor.visitInt(preferedCameraApiVersion_ != 0, preferedCameraApiVersion_,
            other.preferedCameraApiVersion_ != 0, other.preferedCameraApiVersion_);
        useHardwareEncoder_ = visitor.visitBoolean(useHardwareEncoder_, useHardwareEncoder_,
            other.useHardwareEncoder_ != false, other.useHardwareEncoder_);
        // bitField0_ is merged only for GeneratedMessageLite.MergeFromVisitor.INSTANCE.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = 
            (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        // Loops until the end of input (tag 0) or until skipField returns false; each tag is
        // fieldNumber × 8 + wireType.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are passed to input.skipField. A false result stops reading.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (length-delimited); each occurrence appends one
              // parsed camera, so repeated entries pile up in wire order.
              case 10: {
                if (!cameras_.isModifiable()) {
                  cameras_ =
                      GeneratedMessageLite.mutableCopy(cameras_);
                }
                cameras_.add(
                    input.readMessage(CameraApiCheckResult.parser(), extensionRegistry));
                break;
              }
              case 16: {
                // Tag 16 is field 2 as a varint; the number is stored unvalidated, and a later
                // occurrence overwrites an earlier one.
                int rawValue = input.readEnum();

                preferedCameraApiVersion_ = rawValue;
                break;
              }
              // Tag 904 is field 113 as a varint; the last occurrence wins.
              case 904: {

                useHardwareEncoder_ = input.readBool();
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached, so the fields read before the error can be
            // recovered from the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no return and falls through to here once its loop ends, so that
      // request also returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked lazy creation: PARSER is volatile, so a thread that sees it non-null sees
        // a fully built parser, and the second check under the class lock stops two threads from
        // each creating one.
        if (PARSER == null) {    synchronized (CameraCompatibilityResult.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default: {
        // Any request not handled above throws.
        throw new UnsupportedOperationException();
      }
    }
  }

  private static final CameraCompatibilityResult DEFAULT_INSTANCE;
  static {
    // Built once when the class loads and then frozen; getDefaultInstance, newBuilder and every
    // parseFrom overload start from it.
    DEFAULT_INSTANCE = new CameraCompatibilityResult();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static CameraCompatibilityResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<CameraCompatibilityResult> PARSER;

  public static Parser<CameraCompatibilityResult> parser() {
    // Goes through GET_PARSER, so the parser is created on the first call.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
