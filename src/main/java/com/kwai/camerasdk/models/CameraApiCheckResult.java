/*
 * Holds one camera's capability report as a protobuf-lite message: an API version, camera id and
 * facing, three support flags, focus and metering area limits, an exposure step, a hardware
 * support level, and four repeated lists of frame-rate ranges and resolutions. The message keeps
 * the fields and private mutators, and the nested Builder is the public way to change them field
 * by field, calling copyOnWrite before it delegates each change to its wrapped instance. Parsing
 * enters through the static parseFrom overloads, which hand DEFAULT_INSTANCE to
 * GeneratedMessageLite, and that drives the MERGE_FROM_STREAM branch of dynamicMethod to fill a
 * new instance tag by tag. Serialization runs through writeTo and getSerializedSize, which skip
 * the same default-valued fields, and the size is cached in memoizedSerializedSize after the first
 * call.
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

/**
 * 接口检查结果
 */
public final class CameraApiCheckResult extends
        GeneratedMessageLite<CameraApiCheckResult,
                CameraApiCheckResult.Builder> implements
        CameraApiCheckResultOrBuilder {
    /**
     * Shared prototype frozen in the static block; parsers and newBuilder start from it, and
     * getDefaultInstance hands this same object to every caller, so it must never be changed.
     */
    private static final CameraApiCheckResult DEFAULT_INSTANCE;
    /**
     * Protobuf field numbers; each is shifted left three bits and combined with a wire type to
     * form the tags matched in MERGE_FROM_STREAM, so changing one breaks reading of data already
     * encoded.
     */
    public static final int APIVERSION_FIELD_NUMBER = 1;
    public static final int CAMERAID_FIELD_NUMBER = 2;
    public static final int CAMERAFACING_FIELD_NUMBER = 3;
    public static final int ISVIDEOSTABILIZATIONSUPPORTED_FIELD_NUMBER = 101;
    public static final int ISAUTOEXPOSURELOCKSUPPORTED_FIELD_NUMBER = 102;
    public static final int ISAUTOWHITEBALANCELOCKSUPPORTED_FIELD_NUMBER = 103;
    public static final int MAXNUMFOCUSAREAS_FIELD_NUMBER = 104;
    public static final int MAXNUMMETERINGAREAS_FIELD_NUMBER = 105;
    public static final int EXPOSURECOMPENSATIONSTEP_FIELD_NUMBER = 106;
    public static final int HARDWARESUPPORTLEVEL_FIELD_NUMBER = 108;
    public static final int SUPPORTEDPREVIEWFPSRANGE_FIELD_NUMBER = 109;
    public static final int SUPPORTEDPREVIEWRESOLUTION_FIELD_NUMBER = 110;
    public static final int SUPPORTEDVIDEORESOLUTION_FIELD_NUMBER = 111;
    public static final int SUPPORTEDPICTURERESOLUTION_FIELD_NUMBER = 112;
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked locking there publishes a fully
     * built parser to other threads.
     */
    private static volatile Parser<CameraApiCheckResult> PARSER;
    private int bitField0_;
    /**
     * Holds the raw enum number rather than the constant, so a number this build does not know is
     * kept and written back unchanged; getApiVersion maps it to UNRECOGNIZED.
     */
    private int apiVersion_;
    /**
     * Never null: the constructor starts it as an empty string and both setters reject null, which
     * lets writeTo and VISIT call isEmpty without a null check.
     */
    private String cameraId_;
    private int cameraFacing_;
    private boolean isVideoStabilizationSupported_;
    private boolean isAutoExposureLockSupported_;
    private boolean isAutoWhiteBalanceLockSupported_;
    private int maxNumFocusAreas_;
    private int maxNumMeteringAreas_;
    private float exposureCompensationStep_;
    private int hardwareSupportLevel_;
    /**
     * Each repeated field starts as the library's shared immutable empty list; the ensure helpers
     * and the parse loop swap in a mutable copy before the first write, so the shared list itself
     * is never changed.
     */
    private Internal.ProtobufList<FpsRange> supportedPreviewFpsRange_ = emptyProtobufList();
    private Internal.ProtobufList<Resolution> supportedPreviewResolution_ = emptyProtobufList();
    private Internal.ProtobufList<Resolution> supportedVideoResolution_ = emptyProtobufList();
    private Internal.ProtobufList<Resolution> supportedPictureResolution_ = emptyProtobufList();

    /**
     * Private, so new instances come from the static block, NEW_MUTABLE_INSTANCE and the builder;
     * the scalar fields rely on Java's zero defaults, so only the string needs setting here.
     */
    private CameraApiCheckResult() {
        cameraId_ = "";
    }

    static {
        // makeImmutable runs the MAKE_IMMUTABLE branch of dynamicMethod, freezing the four lists
        // so that any later list change must copy first instead of altering the shared default's
        // lists.
        DEFAULT_INSTANCE = new CameraApiCheckResult();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static CameraApiCheckResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same lazily created parser on every call, reached through the GET_PARSER branch.
     */
    public static Parser<CameraApiCheckResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype; the library fills a fresh
     * instance through MERGE_FROM_STREAM and throws InvalidProtocolBufferException for malformed
     * input, so the default itself is never written.
     */
    public static CameraApiCheckResult parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * The registry is only passed on to nested message parsing; this class extends plain
     * GeneratedMessageLite and declares no extensions of its own.
     */
    public static CameraApiCheckResult parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Empty input yields a message with every field at its default, because the read loop stops at
     * the first zero tag.
     */
    public static CameraApiCheckResult parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static CameraApiCheckResult parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end, so it can hold only one message; parseDelimitedFrom is the
     * variant for several messages written back to back.
     */
    public static CameraApiCheckResult parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static CameraApiCheckResult parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; at the end of the stream it returns null instead of throwing.
     */
    public static CameraApiCheckResult parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CameraApiCheckResult parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads from a CodedInputStream the caller already owns, continuing from its current position.
     */
    public static CameraApiCheckResult parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static CameraApiCheckResult parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses the bytes between the buffer's position and its limit.
     */
    public static CameraApiCheckResult parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static CameraApiCheckResult parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    /**
     * toBuilder on the default goes through NEW_BUILDER, so the builder starts with every field at
     * its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merges rather than copies: the prototype's non-default scalars overwrite and its list
     * elements are appended, which from an all-default start gives an equal message.
     */
    public static Builder newBuilder(CameraApiCheckResult prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public int getApiVersionValue() {
        return this.apiVersion_;
    }

    /**
     * forNumber returns null for numbers without a constant; that case becomes UNRECOGNIZED, so
     * callers needing the exact number must use getApiVersionValue.
     */
    public CameraApiVersion getApiVersion() {
        final CameraApiVersion result = CameraApiVersion.forNumber(this.apiVersion_);
        return result == null ? CameraApiVersion.UNRECOGNIZED : result;
    }

    /**
     * Accepts any int without a range check; this is how a number unknown to the enum gets stored.
     */
    private void setApiVersionValue(int value) {
        this.apiVersion_ = value;
    }

    /**
     * Private like every mutator here and reached only through the builder after copyOnWrite; null
     * is refused before the field is touched, so a failed call keeps the old value.
     */
    private void setApiVersion(CameraApiVersion value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.apiVersion_ = value.getNumber();
        }
    }

    /**
     * Zero is the value the VISIT merge treats as unset for this field.
     */
    private void clearApiVersion() {
        this.apiVersion_ = 0;
    }

    public String getCameraId() {
        return this.cameraId_;
    }

    /**
     * Encodes a new UTF-8 ByteString from the stored String on every call, so each call costs a
     * copy.
     */
    public ByteString getCameraIdBytes() {
        return ByteString.copyFromUtf8(this.cameraId_);
    }

    private void setCameraId(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.cameraId_ = value;
        }
    }

    private void clearCameraId() {
        // Reads the default instance's value, which the constructor set to the empty string, so a
        // cleared id is left out by writeTo.
        this.cameraId_ = getDefaultInstance().getCameraId();
    }

    /**
     * checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid UTF-8;
     * valid bytes are decoded once here and kept as a String.
     */
    private void setCameraIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            checkByteStringIsUtf8(value);
            this.cameraId_ = value.toStringUtf8();
        }
    }

    public int getCameraFacingValue() {
        return this.cameraFacing_;
    }

    /**
     * Same unknown-number handling as getApiVersion: a raw cameraFacing_ with no matching constant
     * reads as UNRECOGNIZED.
     */
    public CameraFacing getCameraFacing() {
        final CameraFacing result = CameraFacing.forNumber(this.cameraFacing_);
        return result == null ? CameraFacing.UNRECOGNIZED : result;
    }

    private void setCameraFacingValue(int value) {
        this.cameraFacing_ = value;
    }

    private void setCameraFacing(CameraFacing value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.cameraFacing_ = value.getNumber();
        }
    }

    private void clearCameraFacing() {
        this.cameraFacing_ = 0;
    }

    /**
     * The three support flags default to false; writeTo and getSerializedSize emit each one only
     * when true, so false and absent decode the same.
     */
    public boolean getIsVideoStabilizationSupported() {
        return this.isVideoStabilizationSupported_;
    }

    private void setIsVideoStabilizationSupported(boolean value) {
        this.isVideoStabilizationSupported_ = value;
    }

    private void clearIsVideoStabilizationSupported() {
        this.isVideoStabilizationSupported_ = false;
    }

    public boolean getIsAutoExposureLockSupported() {
        return this.isAutoExposureLockSupported_;
    }

    private void setIsAutoExposureLockSupported(boolean value) {
        this.isAutoExposureLockSupported_ = value;
    }

    private void clearIsAutoExposureLockSupported() {
        this.isAutoExposureLockSupported_ = false;
    }

    public boolean getIsAutoWhiteBalanceLockSupported() {
        return this.isAutoWhiteBalanceLockSupported_;
    }

    private void setIsAutoWhiteBalanceLockSupported(boolean value) {
        this.isAutoWhiteBalanceLockSupported_ = value;
    }

    private void clearIsAutoWhiteBalanceLockSupported() {
        this.isAutoWhiteBalanceLockSupported_ = false;
    }

    /**
     * No range check on set; zero is the default and is not written, so a reader cannot tell zero
     * from absent.
     */
    public int getMaxNumFocusAreas() {
        return this.maxNumFocusAreas_;
    }

    private void setMaxNumFocusAreas(int value) {
        this.maxNumFocusAreas_ = value;
    }

    private void clearMaxNumFocusAreas() {
        this.maxNumFocusAreas_ = 0;
    }

    public int getMaxNumMeteringAreas() {
        return this.maxNumMeteringAreas_;
    }

    private void setMaxNumMeteringAreas(int value) {
        this.maxNumMeteringAreas_ = value;
    }

    private void clearMaxNumMeteringAreas() {
        this.maxNumMeteringAreas_ = 0;
    }

    /**
     * 0.0F is the default and is left out of the encoding; since -0.0F == 0.0F in Java, a negative
     * zero is left out too and decodes as positive zero.
     */
    public float getExposureCompensationStep() {
        return this.exposureCompensationStep_;
    }

    private void setExposureCompensationStep(float value) {
        this.exposureCompensationStep_ = value;
    }

    private void clearExposureCompensationStep() {
        this.exposureCompensationStep_ = 0.0F;
    }

    public int getHardwareSupportLevelValue() {
        return this.hardwareSupportLevel_;
    }

    /**
     * An unknown hardwareSupportLevel_ number reads as UNRECOGNIZED here, while
     * getHardwareSupportLevelValue still returns it as stored.
     */
    public HardwareSupportLevel getHardwareSupportLevel() {
        final HardwareSupportLevel result = HardwareSupportLevel.forNumber(this.hardwareSupportLevel_);
        return result == null ? HardwareSupportLevel.UNRECOGNIZED : result;
    }

    private void setHardwareSupportLevelValue(int value) {
        this.hardwareSupportLevel_ = value;
    }

    private void setHardwareSupportLevel(HardwareSupportLevel value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.hardwareSupportLevel_ = value.getNumber();
        }
    }

    private void clearHardwareSupportLevel() {
        this.hardwareSupportLevel_ = 0;
    }

    /**
     * Returns the field's own list, not a copy; on a built message that list is frozen, and the
     * builder's getter wraps it in an unmodifiable view.
     */
    public List<FpsRange> getSupportedPreviewFpsRangeList() {
        return this.supportedPreviewFpsRange_;
    }

    /**
     * The same list object typed as its read-only interface, which compiles because FpsRange
     * implements FpsRangeOrBuilder.
     */
    public List<? extends FpsRangeOrBuilder> getSupportedPreviewFpsRangeOrBuilderList() {
        return this.supportedPreviewFpsRange_;
    }

    public int getSupportedPreviewFpsRangeCount() {
        return this.supportedPreviewFpsRange_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside zero to count minus one.
     */
    public FpsRange getSupportedPreviewFpsRange(int index) {
        return this.supportedPreviewFpsRange_.get(index);
    }

    public FpsRangeOrBuilder getSupportedPreviewFpsRangeOrBuilder(int index) {
        return this.supportedPreviewFpsRange_.get(index);
    }

    /**
     * The list is copied only when it is not modifiable, so a run of adds copies at most once and
     * afterwards this instance holds its own list.
     */
    private void ensureSupportedPreviewFpsRangeIsMutable() {
        if (!this.supportedPreviewFpsRange_.isModifiable()) {
            this.supportedPreviewFpsRange_ = GeneratedMessageLite.mutableCopy(this.supportedPreviewFpsRange_);
        }

    }

    /**
     * The null check comes before the ensure call, so a rejected value does not trigger a list
     * copy; set replaces an element and never grows the list.
     */
    private void setSupportedPreviewFpsRange(int index, FpsRange value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPreviewFpsRangeIsMutable();
            this.supportedPreviewFpsRange_.set(index, value);
        }
    }

    /**
     * Calls build() on the given builder and stores that snapshot, so later changes to the builder
     * do not reach this list; a null builder fails on the build call.
     */
    private void setSupportedPreviewFpsRange(int index, FpsRange.Builder builderForValue) {
        this.ensureSupportedPreviewFpsRangeIsMutable();
        this.supportedPreviewFpsRange_.set(index, builderForValue.build());
    }

    /**
     * Appends at the end; duplicates are kept, since the list does no equality checks.
     */
    private void addSupportedPreviewFpsRange(FpsRange value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPreviewFpsRangeIsMutable();
            this.supportedPreviewFpsRange_.add(value);
        }
    }

    /**
     * Inserts before the element now at index and shifts later ones right; index may equal the
     * count to append, anything beyond throws IndexOutOfBoundsException.
     */
    private void addSupportedPreviewFpsRange(int index, FpsRange value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPreviewFpsRangeIsMutable();
            this.supportedPreviewFpsRange_.add(index, value);
        }
    }

    private void addSupportedPreviewFpsRange(FpsRange.Builder builderForValue) {
        this.ensureSupportedPreviewFpsRangeIsMutable();
        this.supportedPreviewFpsRange_.add(builderForValue.build());
    }

    private void addSupportedPreviewFpsRange(int index, FpsRange.Builder builderForValue) {
        this.ensureSupportedPreviewFpsRangeIsMutable();
        this.supportedPreviewFpsRange_.add(index, builderForValue.build());
    }

    /**
     * AbstractMessageLite.addAll throws NullPointerException when the values contain null; an
     * empty iterable still makes the list mutable but adds nothing.
     */
    private void addAllSupportedPreviewFpsRange(Iterable<? extends FpsRange> values) {
        this.ensureSupportedPreviewFpsRangeIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.supportedPreviewFpsRange_);
    }

    /**
     * Replaces the reference with the shared empty list instead of clearing in place, so the old
     * list object is left untouched.
     */
    private void clearSupportedPreviewFpsRange() {
        this.supportedPreviewFpsRange_ = emptyProtobufList();
    }

    /**
     * Removes by position and shifts later elements left; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    private void removeSupportedPreviewFpsRange(int index) {
        this.ensureSupportedPreviewFpsRangeIsMutable();
        this.supportedPreviewFpsRange_.remove(index);
    }

    /**
     * The preview resolution list follows the same copy-before-first-write rules as the frame-rate
     * list, with Resolution elements under field number 110.
     */
    public List<Resolution> getSupportedPreviewResolutionList() {
        return this.supportedPreviewResolution_;
    }

    public List<? extends ResolutionOrBuilder> getSupportedPreviewResolutionOrBuilderList() {
        return this.supportedPreviewResolution_;
    }

    public int getSupportedPreviewResolutionCount() {
        return this.supportedPreviewResolution_.size();
    }

    public Resolution getSupportedPreviewResolution(int index) {
        return this.supportedPreviewResolution_.get(index);
    }

    public ResolutionOrBuilder getSupportedPreviewResolutionOrBuilder(int index) {
        return this.supportedPreviewResolution_.get(index);
    }

    private void ensureSupportedPreviewResolutionIsMutable() {
        if (!this.supportedPreviewResolution_.isModifiable()) {
            this.supportedPreviewResolution_ = GeneratedMessageLite.mutableCopy(this.supportedPreviewResolution_);
        }

    }

    /**
     * As with the frame-rate list, null is rejected before any copy is made, and set only replaces
     * an existing position.
     */
    private void setSupportedPreviewResolution(int index, Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPreviewResolutionIsMutable();
            this.supportedPreviewResolution_.set(index, value);
        }
    }

    private void setSupportedPreviewResolution(int index, Resolution.Builder builderForValue) {
        this.ensureSupportedPreviewResolutionIsMutable();
        this.supportedPreviewResolution_.set(index, builderForValue.build());
    }

    private void addSupportedPreviewResolution(Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPreviewResolutionIsMutable();
            this.supportedPreviewResolution_.add(value);
        }
    }

    private void addSupportedPreviewResolution(int index, Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPreviewResolutionIsMutable();
            this.supportedPreviewResolution_.add(index, value);
        }
    }

    private void addSupportedPreviewResolution(Resolution.Builder builderForValue) {
        this.ensureSupportedPreviewResolutionIsMutable();
        this.supportedPreviewResolution_.add(builderForValue.build());
    }

    private void addSupportedPreviewResolution(int index, Resolution.Builder builderForValue) {
        this.ensureSupportedPreviewResolutionIsMutable();
        this.supportedPreviewResolution_.add(index, builderForValue.build());
    }

    /**
     * A null element inside values throws NullPointerException from AbstractMessageLite.addAll.
     */
    private void addAllSupportedPreviewResolution(Iterable<? extends Resolution> values) {
        this.ensureSupportedPreviewResolutionIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.supportedPreviewResolution_);
    }

    private void clearSupportedPreviewResolution() {
        this.supportedPreviewResolution_ = emptyProtobufList();
    }

    private void removeSupportedPreviewResolution(int index) {
        this.ensureSupportedPreviewResolutionIsMutable();
        this.supportedPreviewResolution_.remove(index);
    }

    /**
     * Video resolutions, field 111; the same list rules as the preview lists apply.
     */
    public List<Resolution> getSupportedVideoResolutionList() {
        return this.supportedVideoResolution_;
    }

    public List<? extends ResolutionOrBuilder> getSupportedVideoResolutionOrBuilderList() {
        return this.supportedVideoResolution_;
    }

    public int getSupportedVideoResolutionCount() {
        return this.supportedVideoResolution_.size();
    }

    public Resolution getSupportedVideoResolution(int index) {
        return this.supportedVideoResolution_.get(index);
    }

    public ResolutionOrBuilder getSupportedVideoResolutionOrBuilder(int index) {
        return this.supportedVideoResolution_.get(index);
    }

    private void ensureSupportedVideoResolutionIsMutable() {
        if (!this.supportedVideoResolution_.isModifiable()) {
            this.supportedVideoResolution_ = GeneratedMessageLite.mutableCopy(this.supportedVideoResolution_);
        }

    }

    /**
     * Null is rejected before the list copy, so a failed call leaves the video list as it was.
     */
    private void setSupportedVideoResolution(int index, Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedVideoResolutionIsMutable();
            this.supportedVideoResolution_.set(index, value);
        }
    }

    private void setSupportedVideoResolution(int index, Resolution.Builder builderForValue) {
        this.ensureSupportedVideoResolutionIsMutable();
        this.supportedVideoResolution_.set(index, builderForValue.build());
    }

    private void addSupportedVideoResolution(Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedVideoResolutionIsMutable();
            this.supportedVideoResolution_.add(value);
        }
    }

    private void addSupportedVideoResolution(int index, Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedVideoResolutionIsMutable();
            this.supportedVideoResolution_.add(index, value);
        }
    }

    private void addSupportedVideoResolution(Resolution.Builder builderForValue) {
        this.ensureSupportedVideoResolutionIsMutable();
        this.supportedVideoResolution_.add(builderForValue.build());
    }

    private void addSupportedVideoResolution(int index, Resolution.Builder builderForValue) {
        this.ensureSupportedVideoResolutionIsMutable();
        this.supportedVideoResolution_.add(index, builderForValue.build());
    }

    private void addAllSupportedVideoResolution(Iterable<? extends Resolution> values) {
        this.ensureSupportedVideoResolutionIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.supportedVideoResolution_);
    }

    private void clearSupportedVideoResolution() {
        this.supportedVideoResolution_ = emptyProtobufList();
    }

    private void removeSupportedVideoResolution(int index) {
        this.ensureSupportedVideoResolutionIsMutable();
        this.supportedVideoResolution_.remove(index);
    }

    /**
     * Picture resolutions, field 112; the same list rules apply.
     */
    public List<Resolution> getSupportedPictureResolutionList() {
        return this.supportedPictureResolution_;
    }

    public List<? extends ResolutionOrBuilder> getSupportedPictureResolutionOrBuilderList() {
        return this.supportedPictureResolution_;
    }

    public int getSupportedPictureResolutionCount() {
        return this.supportedPictureResolution_.size();
    }

    public Resolution getSupportedPictureResolution(int index) {
        return this.supportedPictureResolution_.get(index);
    }

    public ResolutionOrBuilder getSupportedPictureResolutionOrBuilder(int index) {
        return this.supportedPictureResolution_.get(index);
    }

    private void ensureSupportedPictureResolutionIsMutable() {
        if (!this.supportedPictureResolution_.isModifiable()) {
            this.supportedPictureResolution_ = GeneratedMessageLite.mutableCopy(this.supportedPictureResolution_);
        }

    }

    /**
     * Null is rejected before the list copy, so a failed call leaves the picture list as it was.
     */
    private void setSupportedPictureResolution(int index, Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPictureResolutionIsMutable();
            this.supportedPictureResolution_.set(index, value);
        }
    }

    private void setSupportedPictureResolution(int index, Resolution.Builder builderForValue) {
        this.ensureSupportedPictureResolutionIsMutable();
        this.supportedPictureResolution_.set(index, builderForValue.build());
    }

    private void addSupportedPictureResolution(Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPictureResolutionIsMutable();
            this.supportedPictureResolution_.add(value);
        }
    }

    private void addSupportedPictureResolution(int index, Resolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureSupportedPictureResolutionIsMutable();
            this.supportedPictureResolution_.add(index, value);
        }
    }

    private void addSupportedPictureResolution(Resolution.Builder builderForValue) {
        this.ensureSupportedPictureResolutionIsMutable();
        this.supportedPictureResolution_.add(builderForValue.build());
    }

    private void addSupportedPictureResolution(int index, Resolution.Builder builderForValue) {
        this.ensureSupportedPictureResolutionIsMutable();
        this.supportedPictureResolution_.add(index, builderForValue.build());
    }

    /**
     * A null element inside values throws NullPointerException from AbstractMessageLite.addAll.
     */
    private void addAllSupportedPictureResolution(Iterable<? extends Resolution> values) {
        this.ensureSupportedPictureResolutionIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.supportedPictureResolution_);
    }

    private void clearSupportedPictureResolution() {
        this.supportedPictureResolution_ = emptyProtobufList();
    }

    private void removeSupportedPictureResolution(int index) {
        this.ensureSupportedPictureResolutionIsMutable();
        this.supportedPictureResolution_.remove(index);
    }

    /**
     * Writes fields in ascending field-number order and skips each scalar at its tested default,
     * producing exactly the byte count getSerializedSize predicts; a parent's writeMessage writes
     * that count as the length prefix, so the two methods must change together.
     */
    public void writeTo(final CodedOutputStream output) throws IOException {
        // apiVersion_ is written only when it differs from kAndroidCamera1's number; cameraFacing_
        // and hardwareSupportLevel_ below are tested against FACING_BACK and LIMITED in the same
        // way.
        if (this.apiVersion_ != CameraApiVersion.kAndroidCamera1.getNumber()) {
            output.writeInt32(1, this.apiVersion_);
        }

        // Written as a length-prefixed UTF-8 string under tag 18.
        if (!this.cameraId_.isEmpty()) {
            output.writeString(2, this.getCameraId());
        }

        if (this.cameraFacing_ != CameraFacing.FACING_BACK.getNumber()) {
            output.writeInt32(3, this.cameraFacing_);
        }

        if (this.isVideoStabilizationSupported_) {
            output.writeBool(101, this.isVideoStabilizationSupported_);
        }

        if (this.isAutoExposureLockSupported_) {
            output.writeBool(102, this.isAutoExposureLockSupported_);
        }

        if (this.isAutoWhiteBalanceLockSupported_) {
            output.writeBool(103, this.isAutoWhiteBalanceLockSupported_);
        }

        if (this.maxNumFocusAreas_ != 0) {
            output.writeInt32(104, this.maxNumFocusAreas_);
        }

        if (this.maxNumMeteringAreas_ != 0) {
            output.writeInt32(105, this.maxNumMeteringAreas_);
        }

        if (this.exposureCompensationStep_ != 0.0F) {
            output.writeFloat(106, this.exposureCompensationStep_);
        }

        if (this.hardwareSupportLevel_ != HardwareSupportLevel.LIMITED.getNumber()) {
            output.writeInt32(108, this.hardwareSupportLevel_);
        }

        // Each list element becomes its own tagged, length-prefixed record in list order, so an
        // empty list writes nothing and parsing rebuilds the same order.
        int i;
        for (i = 0; i < this.supportedPreviewFpsRange_.size(); ++i) {
            output.writeMessage(109, this.supportedPreviewFpsRange_.get(i));
        }

        for (i = 0; i < this.supportedPreviewResolution_.size(); ++i) {
            output.writeMessage(110, this.supportedPreviewResolution_.get(i));
        }

        for (i = 0; i < this.supportedVideoResolution_.size(); ++i) {
            output.writeMessage(111, this.supportedVideoResolution_.get(i));
        }

        for (i = 0; i < this.supportedPictureResolution_.size(); ++i) {
            output.writeMessage(112, this.supportedPictureResolution_.get(i));
        }

    }

    /**
     * Returns the cached value when one exists; otherwise the sum mirrors writeTo branch by
     * branch. Example: if maxNumFocusAreas = 5 is the only field passing its test, tag 832 takes
     * two varint bytes and the value one, giving 3.
     */
    public int getSerializedSize() {
        // -1 marks a size not yet computed.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // computeEnumSize is the tag plus the value as a varint, the same bytes writeInt32
            // produces in writeTo; field 1's tag fits in one byte.
            if (this.apiVersion_ != CameraApiVersion.kAndroidCamera1.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, this.apiVersion_);
            }

            if (!this.cameraId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.getCameraId());
            }

            if (this.cameraFacing_ != CameraFacing.FACING_BACK.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, this.cameraFacing_);
            }

            // A bool costs its tag plus one byte; field 101's tag 808 needs two varint bytes, so
            // three bytes in total.
            if (this.isVideoStabilizationSupported_) {
                size += CodedOutputStream.computeBoolSize(101, isVideoStabilizationSupported_);
            }

            if (this.isAutoExposureLockSupported_) {
                size += CodedOutputStream.computeBoolSize(102, isAutoExposureLockSupported_);
            }

            if (this.isAutoWhiteBalanceLockSupported_) {
                size += CodedOutputStream.computeBoolSize(103, isAutoWhiteBalanceLockSupported_);
            }

            if (this.maxNumFocusAreas_ != 0) {
                size += CodedOutputStream.computeInt32Size(104, this.maxNumFocusAreas_);
            }

            if (this.maxNumMeteringAreas_ != 0) {
                size += CodedOutputStream.computeInt32Size(105, this.maxNumMeteringAreas_);
            }

            // A float costs its tag plus four fixed bytes; field 106's tag 853 needs two bytes, so
            // six in total.
            if (this.exposureCompensationStep_ != 0.0F) {
                size += CodedOutputStream.computeFloatSize(106, exposureCompensationStep_);
            }

            if (this.hardwareSupportLevel_ != HardwareSupportLevel.LIMITED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(108, this.hardwareSupportLevel_);
            }

            int i;
            // computeMessageSize adds the tag, the element's serialized size as a varint length,
            // and that size itself, calling each element's getSerializedSize.
            for (i = 0; i < this.supportedPreviewFpsRange_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(109, this.supportedPreviewFpsRange_.get(i));
            }

            for (i = 0; i < this.supportedPreviewResolution_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(110,
                        this.supportedPreviewResolution_.get(i));
            }

            for (i = 0; i < this.supportedVideoResolution_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(111,
                        this.supportedVideoResolution_.get(i));
            }

            for (i = 0; i < this.supportedPictureResolution_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(112,
                        this.supportedPictureResolution_.get(i));
            }

            // Later calls return this value without recomputing, so it stays right only while the
            // fields stay as they are.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Single dispatch point the protobuf-lite runtime calls for creation, freezing, merging,
     * parsing and parser lookup; arg1 and arg2 carry the visitor and other message for VISIT, or
     * the input stream and registry for MERGE_FROM_STREAM.
     */
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        boolean done;
        switch (method) {
            // A fresh mutable instance with all defaults, which parsing and copyOnWrite then fill.
            case NEW_MUTABLE_INSTANCE:
                return new CameraApiCheckResult();
            // A non-null answer reports the message as initialized; with no required fields there
            // is nothing to check.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Freezes only the four lists; the scalars and the String are immutable values
            // already.
            case MAKE_IMMUTABLE:
                this.supportedPreviewFpsRange_.makeImmutable();
                this.supportedPreviewResolution_.makeImmutable();
                this.supportedVideoResolution_.makeImmutable();
                this.supportedPictureResolution_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new CameraApiCheckResult.Builder();
            // Merges or compares field by field with another instance, depending on which visitor
            // the runtime passes in.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                CameraApiCheckResult other = (CameraApiCheckResult) arg2;
                // The has flags are computed as non-zero values, so under the merge visitor a zero
                // in other leaves this field alone and a non-zero one overwrites it. Example: this
                // 2 and other 0 gives 2; this 2 and other 3 gives 3.
                this.apiVersion_ = visitor.visitInt(this.apiVersion_ != 0, this.apiVersion_, other.apiVersion_ != 0, other.apiVersion_);
                this.cameraId_ = visitor.visitString(!this.cameraId_.isEmpty(), this.cameraId_, !other.cameraId_.isEmpty(), other.cameraId_);
                this.cameraFacing_ = visitor.visitInt(this.cameraFacing_ != 0, this.cameraFacing_, other.cameraFacing_ != 0, other.cameraFacing_);
                // For booleans the value doubles as its own has flag, so a merge can turn a flag
                // on but never back to false.
                this.isVideoStabilizationSupported_ = visitor.visitBoolean(this.isVideoStabilizationSupported_, this.isVideoStabilizationSupported_, other.isVideoStabilizationSupported_, other.isVideoStabilizationSupported_);
                this.isAutoExposureLockSupported_ = visitor.visitBoolean(this.isAutoExposureLockSupported_, this.isAutoExposureLockSupported_, other.isAutoExposureLockSupported_, other.isAutoExposureLockSupported_);
                this.isAutoWhiteBalanceLockSupported_ = visitor.visitBoolean(this.isAutoWhiteBalanceLockSupported_, this.isAutoWhiteBalanceLockSupported_, other.isAutoWhiteBalanceLockSupported_, other.isAutoWhiteBalanceLockSupported_);
                this.maxNumFocusAreas_ = visitor.visitInt(this.maxNumFocusAreas_ != 0, this.maxNumFocusAreas_, other.maxNumFocusAreas_ != 0, other.maxNumFocusAreas_);
                this.maxNumMeteringAreas_ = visitor.visitInt(this.maxNumMeteringAreas_ != 0, this.maxNumMeteringAreas_, other.maxNumMeteringAreas_ != 0, other.maxNumMeteringAreas_);
                this.exposureCompensationStep_ = visitor.visitFloat(this.exposureCompensationStep_ != 0.0F, this.exposureCompensationStep_, other.exposureCompensationStep_ != 0.0F, other.exposureCompensationStep_);
                this.hardwareSupportLevel_ = visitor.visitInt(this.hardwareSupportLevel_ != 0, this.hardwareSupportLevel_, other.hardwareSupportLevel_ != 0, other.hardwareSupportLevel_);
                // Under the merge visitor, visitList places other's elements after this
                // instance's.
                this.supportedPreviewFpsRange_ = visitor.visitList(this.supportedPreviewFpsRange_, other.supportedPreviewFpsRange_);
                this.supportedPreviewResolution_ = visitor.visitList(this.supportedPreviewResolution_, other.supportedPreviewResolution_);
                this.supportedVideoResolution_ = visitor.visitList(this.supportedVideoResolution_, other.supportedVideoResolution_);
                this.supportedPictureResolution_ = visitor.visitList(this.supportedPictureResolution_, other.supportedPictureResolution_);
                // bitField0_ is combined only for a merge; other visitors leave it alone.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }

                return this;
            // A scalar seen twice keeps the last value read and each repeated record appends one
            // element, so parsing into an instance that already holds data adds to it.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
                done = false;

                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which case 0 turns into loop
                        // exit; each tag is the field number shifted left three bits plus the wire
                        // type.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 8 = 1 << 3 | 0: field 1 as a varint; readEnum accepts any number, so
                            // unknown values are kept.
                            case 8:
                                this.apiVersion_ = input.readEnum();
                                break;
                            // 18 = 2 << 3 | 2: field 2, length-delimited; readStringRequireUtf8
                            // throws InvalidProtocolBufferException on invalid UTF-8.
                            case 18:
                                this.cameraId_ = input.readStringRequireUtf8();
                                break;
                            case 24:
                                this.cameraFacing_ = input.readEnum();
                                break;
                            // 808 = 101 << 3 | 0; fields 102 to 105 follow in steps of 8, since
                            // each added field number adds 8 to the tag.
                            case 808:
                                this.isVideoStabilizationSupported_ = input.readBool();
                                break;
                            case 816:
                                this.isAutoExposureLockSupported_ = input.readBool();
                                break;
                            case 824:
                                this.isAutoWhiteBalanceLockSupported_ = input.readBool();
                                break;
                            case 832:
                                this.maxNumFocusAreas_ = input.readInt32();
                                break;
                            case 840:
                                this.maxNumMeteringAreas_ = input.readInt32();
                                break;
                            // 853 = 106 << 3 | 5: wire type 5 is a fixed 32-bit value, which
                            // readFloat reads as four little-endian bytes.
                            case 853:
                                this.exposureCompensationStep_ = input.readFloat();
                                break;
                            // 864 = 108 << 3; number 107 has no case, so a record for it falls to
                            // the default branch and is skipped.
                            case 864:
                                this.hardwareSupportLevel_ = input.readEnum();
                                break;
                            // 874 = 109 << 3 | 2; each occurrence yields one FpsRange, and the
                            // list is copied to a mutable one only before its first element.
                            case 874:
                                if (!this.supportedPreviewFpsRange_.isModifiable()) {
                                    this.supportedPreviewFpsRange_ = GeneratedMessageLite.mutableCopy(this.supportedPreviewFpsRange_);
                                }

                                // readMessage reads the length prefix and parses exactly that many
                                // bytes with FpsRange's parser, passing the registry on.
                                this.supportedPreviewFpsRange_.add(input.readMessage(FpsRange.parser(), extensionRegistry));
                                break;
                            // 882, 890 and 898 are fields 110, 111 and 112 with wire type 2; all
                            // three read Resolution messages, so the field number alone decides
                            // which list a resolution lands in.
                            case 882:
                                if (!this.supportedPreviewResolution_.isModifiable()) {
                                    this.supportedPreviewResolution_ = GeneratedMessageLite.mutableCopy(this.supportedPreviewResolution_);
                                }

                                this.supportedPreviewResolution_.add(input.readMessage(Resolution.parser(), extensionRegistry));
                                break;
                            case 890:
                                if (!this.supportedVideoResolution_.isModifiable()) {
                                    this.supportedVideoResolution_ = GeneratedMessageLite.mutableCopy(this.supportedVideoResolution_);
                                }

                                this.supportedVideoResolution_.add(input.readMessage(Resolution.parser(), extensionRegistry));
                                break;
                            case 898:
                                if (!this.supportedPictureResolution_.isModifiable()) {
                                    this.supportedPictureResolution_ = GeneratedMessageLite.mutableCopy(this.supportedPictureResolution_);
                                }

                                this.supportedPictureResolution_.add(input.readMessage(Resolution.parser(), extensionRegistry));
                                break;
                            // Unknown tags, including a known field number sent with a different
                            // wire type, are skipped and dropped; skipField returns false on an
                            // end-group tag, which also ends the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The unchecked wrapper carries the partly filled instance through
                        // setUnfinishedMessage, so fields read before the error stay reachable
                        // from the exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures become InvalidProtocolBufferException first, so
                        // callers see one exception type with the same partial message attached.
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
                // fall through: once parsing ends, the default instance is returned
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the unsynchronized read is cheap once PARSER is set, and the
            // lock ensures only one parser is created.
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (CameraApiCheckResult.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return PARSER;
            default:
                break;
        }

        // Any request without a case above ends here with UnsupportedOperationException instead of
        // a null result.
        throw new UnsupportedOperationException();
    }

    /**
     * Wraps a mutable instance: each setter runs copyOnWrite and then the message's private
     * mutator, each getter reads the instance directly, and each setter returns this builder for
     * chaining. copyOnWrite copies the instance once build() has handed it out, so a built message
     * does not change afterwards.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<CameraApiCheckResult, Builder> implements
            CameraApiCheckResultOrBuilder {
        /**
         * Starting values come from DEFAULT_INSTANCE.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public int getApiVersionValue() {
            return this.instance.getApiVersionValue();
        }

        /**
         * Takes the raw number unchecked; getApiVersion then reads UNRECOGNIZED when it has no
         * constant.
         */
        public Builder setApiVersionValue(int value) {
            this.copyOnWrite();
            this.instance.setApiVersionValue(value);
            return this;
        }

        public CameraApiVersion getApiVersion() {
            return this.instance.getApiVersion();
        }

        /**
         * Throws NullPointerException for null after copyOnWrite has already run, so a failed call
         * may still cost a copy but leaves the field unchanged.
         */
        public Builder setApiVersion(CameraApiVersion value) {
            this.copyOnWrite();
            this.instance.setApiVersion(value);
            return this;
        }

        public Builder clearApiVersion() {
            this.copyOnWrite();
            this.instance.clearApiVersion();
            return this;
        }

        public String getCameraId() {
            return this.instance.getCameraId();
        }

        public ByteString getCameraIdBytes() {
            return this.instance.getCameraIdBytes();
        }

        /**
         * Null throws NullPointerException; the empty string is allowed and has the same effect as
         * clearing the id.
         */
        public Builder setCameraId(String value) {
            this.copyOnWrite();
            this.instance.setCameraId(value);
            return this;
        }

        public Builder clearCameraId() {
            this.copyOnWrite();
            this.instance.clearCameraId();
            return this;
        }

        /**
         * Bytes that are not valid UTF-8 throw IllegalArgumentException and leave the id
         * unchanged.
         */
        public Builder setCameraIdBytes(ByteString value) {
            this.copyOnWrite();
            this.instance.setCameraIdBytes(value);
            return this;
        }

        public int getCameraFacingValue() {
            return this.instance.getCameraFacingValue();
        }

        /**
         * Raw facing number, stored without checking.
         */
        public Builder setCameraFacingValue(int value) {
            this.copyOnWrite();
            this.instance.setCameraFacingValue(value);
            return this;
        }

        public CameraFacing getCameraFacing() {
            return this.instance.getCameraFacing();
        }

        public Builder setCameraFacing(CameraFacing value) {
            this.copyOnWrite();
            this.instance.setCameraFacing(value);
            return this;
        }

        public Builder clearCameraFacing() {
            this.copyOnWrite();
            this.instance.clearCameraFacing();
            return this;
        }

        public boolean getIsVideoStabilizationSupported() {
            return this.instance.getIsVideoStabilizationSupported();
        }

        /**
         * Setting false stores the same state as clearIsVideoStabilizationSupported.
         */
        public Builder setIsVideoStabilizationSupported(boolean value) {
            this.copyOnWrite();
            this.instance.setIsVideoStabilizationSupported(value);
            return this;
        }

        public Builder clearIsVideoStabilizationSupported() {
            this.copyOnWrite();
            this.instance.clearIsVideoStabilizationSupported();
            return this;
        }

        public boolean getIsAutoExposureLockSupported() {
            return this.instance.getIsAutoExposureLockSupported();
        }

        public Builder setIsAutoExposureLockSupported(boolean value) {
            this.copyOnWrite();
            this.instance.setIsAutoExposureLockSupported(value);
            return this;
        }

        public Builder clearIsAutoExposureLockSupported() {
            this.copyOnWrite();
            this.instance.clearIsAutoExposureLockSupported();
            return this;
        }

        public boolean getIsAutoWhiteBalanceLockSupported() {
            return this.instance.getIsAutoWhiteBalanceLockSupported();
        }

        public Builder setIsAutoWhiteBalanceLockSupported(boolean value) {
            this.copyOnWrite();
            this.instance.setIsAutoWhiteBalanceLockSupported(value);
            return this;
        }

        public Builder clearIsAutoWhiteBalanceLockSupported() {
            this.copyOnWrite();
            this.instance.clearIsAutoWhiteBalanceLockSupported();
            return this;
        }

        public int getMaxNumFocusAreas() {
            return this.instance.getMaxNumFocusAreas();
        }

        /**
         * Negative values are stored as given, and writeTo encodes a negative int32 as a ten-byte
         * varint.
         */
        public Builder setMaxNumFocusAreas(int value) {
            this.copyOnWrite();
            this.instance.setMaxNumFocusAreas(value);
            return this;
        }

        public Builder clearMaxNumFocusAreas() {
            this.copyOnWrite();
            this.instance.clearMaxNumFocusAreas();
            return this;
        }

        public int getMaxNumMeteringAreas() {
            return this.instance.getMaxNumMeteringAreas();
        }

        public Builder setMaxNumMeteringAreas(int value) {
            this.copyOnWrite();
            this.instance.setMaxNumMeteringAreas(value);
            return this;
        }

        public Builder clearMaxNumMeteringAreas() {
            this.copyOnWrite();
            this.instance.clearMaxNumMeteringAreas();
            return this;
        }

        public float getExposureCompensationStep() {
            return this.instance.getExposureCompensationStep();
        }

        /**
         * NaN is stored and written as given, since NaN != 0.0F is true.
         */
        public Builder setExposureCompensationStep(float value) {
            this.copyOnWrite();
            this.instance.setExposureCompensationStep(value);
            return this;
        }

        public Builder clearExposureCompensationStep() {
            this.copyOnWrite();
            this.instance.clearExposureCompensationStep();
            return this;
        }

        public int getHardwareSupportLevelValue() {
            return this.instance.getHardwareSupportLevelValue();
        }

        /**
         * Raw number, stored without checking; getHardwareSupportLevel reads UNRECOGNIZED for one
         * with no constant.
         */
        public Builder setHardwareSupportLevelValue(int value) {
            this.copyOnWrite();
            this.instance.setHardwareSupportLevelValue(value);
            return this;
        }

        public HardwareSupportLevel getHardwareSupportLevel() {
            return this.instance.getHardwareSupportLevel();
        }

        public Builder setHardwareSupportLevel(HardwareSupportLevel value) {
            this.copyOnWrite();
            this.instance.setHardwareSupportLevel(value);
            return this;
        }

        public Builder clearHardwareSupportLevel() {
            this.copyOnWrite();
            this.instance.clearHardwareSupportLevel();
            return this;
        }

        /**
         * A view, not a copy: it rejects changes, and it may stop tracking the builder once a
         * later change replaces the underlying list.
         */
        public List<FpsRange> getSupportedPreviewFpsRangeList() {
            return Collections.unmodifiableList(this.instance.getSupportedPreviewFpsRangeList());
        }

        public int getSupportedPreviewFpsRangeCount() {
            return this.instance.getSupportedPreviewFpsRangeCount();
        }

        public FpsRange getSupportedPreviewFpsRange(int index) {
            return this.instance.getSupportedPreviewFpsRange(index);
        }

        public Builder setSupportedPreviewFpsRange(int index, FpsRange value) {
            this.copyOnWrite();
            this.instance.setSupportedPreviewFpsRange(index, value);
            return this;
        }

        /**
         * The given builder is built at call time, so changing it afterwards does not affect the
         * stored element.
         */
        public Builder setSupportedPreviewFpsRange(int index, FpsRange.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.setSupportedPreviewFpsRange(index, builderForValue);
            return this;
        }

        public Builder addSupportedPreviewFpsRange(FpsRange value) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewFpsRange(value);
            return this;
        }

        public Builder addSupportedPreviewFpsRange(int index, FpsRange value) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewFpsRange(index, value);
            return this;
        }

        public Builder addSupportedPreviewFpsRange(FpsRange.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewFpsRange(builderForValue);
            return this;
        }

        public Builder addSupportedPreviewFpsRange(int index, FpsRange.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewFpsRange(index, builderForValue);
            return this;
        }

        /**
         * A null element throws NullPointerException from AbstractMessageLite.addAll.
         */
        public Builder addAllSupportedPreviewFpsRange(Iterable<? extends FpsRange> values) {
            this.copyOnWrite();
            this.instance.addAllSupportedPreviewFpsRange(values);
            return this;
        }

        public Builder clearSupportedPreviewFpsRange() {
            this.copyOnWrite();
            this.instance.clearSupportedPreviewFpsRange();
            return this;
        }

        /**
         * An out-of-range index throws IndexOutOfBoundsException from the list.
         */
        public Builder removeSupportedPreviewFpsRange(int index) {
            this.copyOnWrite();
            this.instance.removeSupportedPreviewFpsRange(index);
            return this;
        }

        /**
         * Read-only view with the same limits as the frame-rate list view.
         */
        public List<Resolution> getSupportedPreviewResolutionList() {
            return Collections.unmodifiableList(this.instance.getSupportedPreviewResolutionList());
        }

        public int getSupportedPreviewResolutionCount() {
            return this.instance.getSupportedPreviewResolutionCount();
        }

        public Resolution getSupportedPreviewResolution(int index) {
            return this.instance.getSupportedPreviewResolution(index);
        }

        public Builder setSupportedPreviewResolution(int index, Resolution value) {
            this.copyOnWrite();
            this.instance.setSupportedPreviewResolution(index, value);
            return this;
        }

        public Builder setSupportedPreviewResolution(int index, Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.setSupportedPreviewResolution(index, builderForValue);
            return this;
        }

        public Builder addSupportedPreviewResolution(Resolution value) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewResolution(value);
            return this;
        }

        public Builder addSupportedPreviewResolution(int index, Resolution value) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewResolution(index, value);
            return this;
        }

        public Builder addSupportedPreviewResolution(Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewResolution(builderForValue);
            return this;
        }

        public Builder addSupportedPreviewResolution(int index, Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedPreviewResolution(index, builderForValue);
            return this;
        }

        public Builder addAllSupportedPreviewResolution(Iterable<? extends Resolution> values) {
            this.copyOnWrite();
            this.instance.addAllSupportedPreviewResolution(values);
            return this;
        }

        public Builder clearSupportedPreviewResolution() {
            this.copyOnWrite();
            this.instance.clearSupportedPreviewResolution();
            return this;
        }

        public Builder removeSupportedPreviewResolution(int index) {
            this.copyOnWrite();
            this.instance.removeSupportedPreviewResolution(index);
            return this;
        }

        /**
         * Read-only view with the same limits as the frame-rate list view.
         */
        public List<Resolution> getSupportedVideoResolutionList() {
            return Collections.unmodifiableList(this.instance.getSupportedVideoResolutionList());
        }

        public int getSupportedVideoResolutionCount() {
            return this.instance.getSupportedVideoResolutionCount();
        }

        public Resolution getSupportedVideoResolution(int index) {
            return this.instance.getSupportedVideoResolution(index);
        }

        public Builder setSupportedVideoResolution(int index, Resolution value) {
            this.copyOnWrite();
            this.instance.setSupportedVideoResolution(index, value);
            return this;
        }

        public Builder setSupportedVideoResolution(int index, Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.setSupportedVideoResolution(index, builderForValue);
            return this;
        }

        public Builder addSupportedVideoResolution(Resolution value) {
            this.copyOnWrite();
            this.instance.addSupportedVideoResolution(value);
            return this;
        }

        public Builder addSupportedVideoResolution(int index, Resolution value) {
            this.copyOnWrite();
            this.instance.addSupportedVideoResolution(index, value);
            return this;
        }

        public Builder addSupportedVideoResolution(Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedVideoResolution(builderForValue);
            return this;
        }

        public Builder addSupportedVideoResolution(int index, Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedVideoResolution(index, builderForValue);
            return this;
        }

        public Builder addAllSupportedVideoResolution(Iterable<? extends Resolution> values) {
            this.copyOnWrite();
            this.instance.addAllSupportedVideoResolution(values);
            return this;
        }

        public Builder clearSupportedVideoResolution() {
            this.copyOnWrite();
            this.instance.clearSupportedVideoResolution();
            return this;
        }

        public Builder removeSupportedVideoResolution(int index) {
            this.copyOnWrite();
            this.instance.removeSupportedVideoResolution(index);
            return this;
        }

        /**
         * Read-only view with the same limits as the frame-rate list view.
         */
        public List<Resolution> getSupportedPictureResolutionList() {
            return Collections.unmodifiableList(this.instance.getSupportedPictureResolutionList());
        }

        public int getSupportedPictureResolutionCount() {
            return this.instance.getSupportedPictureResolutionCount();
        }

        public Resolution getSupportedPictureResolution(int index) {
            return this.instance.getSupportedPictureResolution(index);
        }

        public Builder setSupportedPictureResolution(int index, Resolution value) {
            this.copyOnWrite();
            this.instance.setSupportedPictureResolution(index, value);
            return this;
        }

        public Builder setSupportedPictureResolution(int index, Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.setSupportedPictureResolution(index, builderForValue);
            return this;
        }

        public Builder addSupportedPictureResolution(Resolution value) {
            this.copyOnWrite();
            this.instance.addSupportedPictureResolution(value);
            return this;
        }

        public Builder addSupportedPictureResolution(int index, Resolution value) {
            this.copyOnWrite();
            this.instance.addSupportedPictureResolution(index, value);
            return this;
        }

        public Builder addSupportedPictureResolution(Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedPictureResolution(builderForValue);
            return this;
        }

        public Builder addSupportedPictureResolution(int index, Resolution.Builder builderForValue) {
            this.copyOnWrite();
            this.instance.addSupportedPictureResolution(index, builderForValue);
            return this;
        }

        public Builder addAllSupportedPictureResolution(Iterable<? extends Resolution> values) {
            this.copyOnWrite();
            this.instance.addAllSupportedPictureResolution(values);
            return this;
        }

        public Builder clearSupportedPictureResolution() {
            this.copyOnWrite();
            this.instance.clearSupportedPictureResolution();
            return this;
        }

        /**
         * An out-of-range index throws IndexOutOfBoundsException from the list after copyOnWrite
         * has run.
         */
        public Builder removeSupportedPictureResolution(int index) {
            this.copyOnWrite();
            this.instance.removeSupportedPictureResolution(index);
            return this;
        }
    }
}
