/*
 * Defines an immutable protocol buffer message that carries per-frame video attributes: an
 * optional transform, a repeated list of face records, optional metadata, two enum values kept as
 * raw ints, three booleans, a float field of view and optional ARKit data. The message itself is
 * read-only to callers, and every change goes through the nested Builder, which calls copyOnWrite
 * before invoking the private setters on its wrapped instance. Serialization runs through writeTo
 * and the memoized getSerializedSize. Parsing runs through dynamicMethod's MERGE_FROM_STREAM
 * branch, which all the static parseFrom overloads reach through DEFAULT_INSTANCE and the lazily
 * created parser.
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
 * Implements the lite runtime's dynamicMethod protocol, so the base class drives construction,
 * merging, parsing and freezing through one switch. The public surface is the getters plus the
 * static factories.
 */
public final class VideoFrameAttributes extends GeneratedMessageLite<VideoFrameAttributes, VideoFrameAttributes.Builder> implements VideoFrameAttributesOrBuilder {
    /**
     * Field numbers match the tags used in writeTo, getSerializedSize and MERGE_FROM_STREAM, where
     * tag equals field number shifted left by three, ORed with the wire type. Changing a constant
     * alone does not change the wire format.
     */
    public static final int ARKIT_DATA_FIELD_NUMBER = 10;
    public static final int COLOR_SPACE_FIELD_NUMBER = 4;
    public static final int DISPLAY_LAYOUT_OVERRIDE_FIELD_NUMBER = 6;
    /**
     * Shared prototype for parsing and for new builders. It is frozen in the static block at the
     * end of the class, which runs after this initializer because static initializers execute in
     * textual order.
     */
    private static final VideoFrameAttributes DEFAULT_INSTANCE = new VideoFrameAttributes();
    public static final int FACES_FIELD_NUMBER = 2;
    public static final int FOV_FIELD_NUMBER = 8;
    public static final int FROM_FRONT_CAMERA_FIELD_NUMBER = 5;
    public static final int IS_AR_FRAME_FIELD_NUMBER = 9;
    public static final int IS_CAPTURED_FIELD_NUMBER = 7;
    public static final int MATADATA_FIELD_NUMBER = 3;
    /**
     * Created lazily in the GET_PARSER branch under a class lock with a second null check. Making
     * the field volatile lets other threads see a fully constructed parser without taking the
     * lock.
     */
    private static volatile Parser<VideoFrameAttributes> PARSER = null;
    public static final int TRANSFORM_FIELD_NUMBER = 1;
    private ARKitData arkitData_;
    /**
     * Read and written only in the VISIT branch, where the merge visitor ORs in the other
     * message's bits.
     */
    private int bitField0_;
    /**
     * Holds the raw enum number rather than a ColorSpace, so a number read from the wire that the
     * enum does not know is kept and written back out unchanged.
     */
    private int colorSpace_;
    private int displayLayoutOverride_;
    /**
     * Starts as the library's shared empty list. Any mutation first goes through
     * ensureFacesIsMutable, so the shared list itself is never written.
     */
    private Internal.ProtobufList<FaceData> faces_ = emptyProtobufList();
    private float fov_;
    private boolean fromFrontCamera_;
    private boolean isArFrame_;
    private boolean isCaptured_;
    private MetaData matadata_;
    private Transform transform_;

    /**
     * Private so that instances come only from DEFAULT_INSTANCE, the NEW_MUTABLE_INSTANCE branch
     * or a Builder.
     */
    private VideoFrameAttributes() {
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final boolean hasTransform() {
        // Presence is tracked by null alone, so a transform explicitly set to an all-default value
        // still reports true here and is still written as field 1.
        return this.transform_ != null;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final Transform getTransform() {
        // Never returns null: an absent transform reads as the type's default instance, and
        // hasTransform is the only way to tell the two cases apart.
        return this.transform_ == null ? Transform.getDefaultInstance() : this.transform_;
    }

    /**
     * Rejects null with a NullPointerException. clearTransform is the way to remove the value.
     */
    private void setTransform(Transform value) {
        if (value != null) {
            this.transform_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setTransform(Transform.Builder builderForValue) {
        // Calls build on the passed builder at this moment, so later changes to that builder are
        // not reflected in this field.
        this.transform_ = builderForValue.build();
    }

    private void mergeTransform(Transform value) {
        // When nothing useful is stored yet (null or the shared default instance), the incoming
        // value is adopted by reference with no copy. Otherwise the two are merged field by field.
        // For example, if the stored transform has one field set and the incoming one sets a
        // different field, the result carries both.
        if (this.transform_ == null || this.transform_ == Transform.getDefaultInstance()) {
            this.transform_ = value;
        } else {
            // buildPartial skips the initialization check, so merging never throws for an
            // incomplete nested message.
            this.transform_ = Transform.newBuilder(this.transform_).mergeFrom(value).buildPartial();
        }
    }

    private void clearTransform() {
        // Setting null makes hasTransform false and makes writeTo omit field 1 entirely.
        this.transform_ = null;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final List<FaceData> getFacesList() {
        // Returns the backing list itself. After MAKE_IMMUTABLE has run it rejects writes; the
        // Builder's version also wraps it in an unmodifiable view.
        return this.faces_;
    }

    public final List<? extends FaceDataOrBuilder> getFacesOrBuilderList() {
        return this.faces_;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final int getFacesCount() {
        return this.faces_.size();
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final FaceData getFaces(int index) {
        // Indexing goes straight to the list, so an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return this.faces_.get(index);
    }

    public final FaceDataOrBuilder getFacesOrBuilder(int index) {
        return this.faces_.get(index);
    }

    /**
     * The list is replaced by a mutableCopy whenever isModifiable() is false. After that, writes go to a list
     * owned by this instance alone.
     */
    private void ensureFacesIsMutable() {
        if (!this.faces_.isModifiable()) {
            this.faces_ = GeneratedMessageLite.mutableCopy(this.faces_);
        }
    }

    private void setFaces(int index, FaceData value) {
        if (value != null) {
            ensureFacesIsMutable();
            // Replaces an existing element, so index must already be below the current size. The
            // copy made by ensureFacesIsMutable happens before the bounds check in set.
            this.faces_.set(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void setFaces(int index, FaceData.Builder builderForValue) {
        ensureFacesIsMutable();
        this.faces_.set(index, builderForValue.build());
    }

    private void addFaces(FaceData value) {
        if (value != null) {
            ensureFacesIsMutable();
            this.faces_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    private void addFaces(int index, FaceData value) {
        if (value != null) {
            ensureFacesIsMutable();
            // Inserts and shifts later elements up by one; index may range from 0 to size
            // inclusive.
            this.faces_.add(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addFaces(FaceData.Builder builderForValue) {
        ensureFacesIsMutable();
        this.faces_.add(builderForValue.build());
    }

    private void addFaces(int index, FaceData.Builder builderForValue) {
        ensureFacesIsMutable();
        this.faces_.add(index, builderForValue.build());
    }

    private void addAllFaces(Iterable<? extends FaceData> values) {
        ensureFacesIsMutable();
        // Appends the elements in iteration order after the list has been made mutable. The
        // existing faces are kept.
        com.google.protobuf.AbstractMessageLite.addAll(values, this.faces_);
    }

    private void clearFaces() {
        // Swaps in the shared empty list instead of clearing in place. The next add goes through
        // ensureFacesIsMutable and allocates a fresh list.
        this.faces_ = emptyProtobufList();
    }

    private void removeFaces(int index) {
        ensureFacesIsMutable();
        // Removes one element and shifts later ones down, so indices held by callers for later
        // faces drop by one.
        this.faces_.remove(index);
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final boolean hasMatadata() {
        return this.matadata_ != null;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final MetaData getMatadata() {
        // Same rule as getTransform: absent metadata reads as the default instance, never null.
        return this.matadata_ == null ? MetaData.getDefaultInstance() : this.matadata_;
    }

    private void setMatadata(MetaData value) {
        if (value != null) {
            this.matadata_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setMatadata(MetaData.Builder builderForValue) {
        this.matadata_ = builderForValue.build();
    }

    private void mergeMatadata(MetaData value) {
        // Adopts the incoming value directly when the field is empty or holds the default
        // instance, and otherwise merges through a builder with buildPartial.
        if (this.matadata_ == null || this.matadata_ == MetaData.getDefaultInstance()) {
            this.matadata_ = value;
        } else {
            this.matadata_ = MetaData.newBuilder(this.matadata_).mergeFrom(value).buildPartial();
        }
    }

    private void clearMatadata() {
        this.matadata_ = null;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final int getColorSpaceValue() {
        // Raw number as stored, including numbers ColorSpace does not define.
        return this.colorSpace_;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final ColorSpace getColorSpace() {
        // forNumber yields null for a number the enum does not define, which is mapped to
        // UNRECOGNIZED. The raw number stays available from getColorSpaceValue.
        ColorSpace result = ColorSpace.forNumber(this.colorSpace_);
        return result == null ? ColorSpace.UNRECOGNIZED : result;
    }

    private void setColorSpaceValue(int value) {
        // Accepts any int without checking it against ColorSpace. Such a value is serialized as is
        // and later reads back as UNRECOGNIZED from getColorSpace.
        this.colorSpace_ = value;
    }

    private void setColorSpace(ColorSpace value) {
        if (value != null) {
            this.colorSpace_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearColorSpace() {
        // Resets to 0, the value VISIT treats as unset.
        this.colorSpace_ = 0;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final boolean getFromFrontCamera() {
        return this.fromFrontCamera_;
    }

    private void setFromFrontCamera(boolean value) {
        this.fromFrontCamera_ = value;
    }

    private void clearFromFrontCamera() {
        this.fromFrontCamera_ = false;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final int getDisplayLayoutOverrideValue() {
        // Raw stored number, which may be one DisplayLayout does not define.
        return this.displayLayoutOverride_;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final DisplayLayout getDisplayLayoutOverride() {
        // Unknown numbers map to UNRECOGNIZED in the same way as getColorSpace.
        DisplayLayout result = DisplayLayout.forNumber(this.displayLayoutOverride_);
        return result == null ? DisplayLayout.UNRECOGNIZED : result;
    }

    private void setDisplayLayoutOverrideValue(int value) {
        // No range check, so any int is stored and written as field 6 unless it equals
        // LAYOUT_NONE's number.
        this.displayLayoutOverride_ = value;
    }

    private void setDisplayLayoutOverride(DisplayLayout value) {
        if (value != null) {
            this.displayLayoutOverride_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearDisplayLayoutOverride() {
        // Resets to 0, the value VISIT treats as unset.
        this.displayLayoutOverride_ = 0;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final boolean getIsCaptured() {
        return this.isCaptured_;
    }

    private void setIsCaptured(boolean value) {
        this.isCaptured_ = value;
    }

    private void clearIsCaptured() {
        this.isCaptured_ = false;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final float getFov() {
        // 0.0f doubles as "not set": writeTo skips it and VISIT treats it as absent.
        return this.fov_;
    }

    private void setFov(float value) {
        this.fov_ = value;
    }

    private void clearFov() {
        this.fov_ = 0.0f;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final boolean getIsArFrame() {
        return this.isArFrame_;
    }

    private void setIsArFrame(boolean value) {
        this.isArFrame_ = value;
    }

    private void clearIsArFrame() {
        this.isArFrame_ = false;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final boolean hasArkitData() {
        // Null-based presence, like hasTransform.
        return this.arkitData_ != null;
    }

    @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
    public final ARKitData getArkitData() {
        // Returns the default instance when the field is absent.
        return this.arkitData_ == null ? ARKitData.getDefaultInstance() : this.arkitData_;
    }

    private void setArkitData(ARKitData value) {
        if (value != null) {
            this.arkitData_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setArkitData(ARKitData.Builder builderForValue) {
        this.arkitData_ = builderForValue.build();
    }

    private void mergeArkitData(ARKitData value) {
        // Same adopt-or-merge rule as mergeTransform, applied to ARKit data.
        if (this.arkitData_ == null || this.arkitData_ == ARKitData.getDefaultInstance()) {
            this.arkitData_ = value;
        } else {
            this.arkitData_ = ARKitData.newBuilder(this.arkitData_).mergeFrom(value).buildPartial();
        }
    }

    private void clearArkitData() {
        this.arkitData_ = null;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (this.transform_ != null) {
            // Inside this branch transform_ is non-null, so getTransform returns it rather than
            // the default instance.
            output.writeMessage(1, getTransform());
        }
        for (int i = 0; i < this.faces_.size(); i++) {
            output.writeMessage(2, this.faces_.get(i));
        }
        if (this.matadata_ != null) {
            output.writeMessage(3, getMatadata());
        }
        // Skips the value when it equals kBt601VideoRange's number. clearColorSpace and VISIT use
        // 0 as the unset marker instead.
        if (this.colorSpace_ != ColorSpace.kBt601VideoRange.getNumber()) {
            output.writeInt32(4, this.colorSpace_);
        }
        if (this.fromFrontCamera_) {
            output.writeBool(5, this.fromFrontCamera_);
        }
        if (this.displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
            output.writeInt32(6, this.displayLayoutOverride_);
        }
        if (this.isCaptured_) {
            output.writeBool(7, this.isCaptured_);
        }
        // Java float comparison treats -0.0f as equal to 0.0f, so negative zero is also omitted,
        // while NaN compares unequal and is written.
        if (this.fov_ != 0.0f) {
            output.writeFloat(8, this.fov_);
        }
        if (this.isArFrame_) {
            output.writeBool(9, this.isArFrame_);
        }
        if (this.arkitData_ != null) {
            output.writeMessage(10, getArkitData());
        }
    }

    @Override
    public final int getSerializedSize() {
        // -1 means "not yet computed". Any other value is returned straight from the cache.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.transform_ != null) {
            size2 = 0 + CodedOutputStream.computeMessageSize(1, getTransform());
        }
        // Each face contributes its tag, a length prefix and its encoded body. Three faces add
        // three such records.
        for (int i = 0; i < this.faces_.size(); i++) {
            size2 += CodedOutputStream.computeMessageSize(2, this.faces_.get(i));
        }
        if (this.matadata_ != null) {
            size2 += CodedOutputStream.computeMessageSize(3, getMatadata());
        }
        if (this.colorSpace_ != ColorSpace.kBt601VideoRange.getNumber()) {
            // Mirrors writeTo's condition for field 4. If the two conditions differ, the reported
            // size would not match the bytes actually written.
            size2 += CodedOutputStream.computeEnumSize(4, this.colorSpace_);
        }
        if (this.fromFrontCamera_) {
            size2 += CodedOutputStream.computeBoolSize(5, fromFrontCamera_);
        }
        if (this.displayLayoutOverride_ != DisplayLayout.LAYOUT_NONE.getNumber()) {
            size2 += CodedOutputStream.computeEnumSize(6, this.displayLayoutOverride_);
        }
        if (this.isCaptured_) {
            size2 += CodedOutputStream.computeBoolSize(7, isCaptured_);
        }
        if (this.fov_ != 0.0f) {
            // computeFloatSize counts a one-byte tag plus four fixed bytes for field 8.
            size2 += CodedOutputStream.computeFloatSize(8, fov_);
        }
        if (this.isArFrame_) {
            size2 += CodedOutputStream.computeBoolSize(9, isArFrame_);
        }
        if (this.arkitData_ != null) {
            size2 += CodedOutputStream.computeMessageSize(10, getArkitData());
        }
        // Cached on the instance, so later calls skip the recomputation.
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public static VideoFrameAttributes parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        // Each parseFrom overload delegates to the base class with DEFAULT_INSTANCE as the
        // prototype. Malformed input surfaces as InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoFrameAttributes parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoFrameAttributes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoFrameAttributes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoFrameAttributes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VideoFrameAttributes parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        // Reads a varint length prefix first and then parses only that many bytes, so several
        // messages can follow one another in one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoFrameAttributes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VideoFrameAttributes parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoFrameAttributes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Each call gives a new builder that starts with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(VideoFrameAttributes prototype) {
        // Starts from defaults and merges the prototype in, so set fields are copied and its faces
        // are appended.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        CodedInputStream input;
        ExtensionRegistryLite extensionRegistry;
        int tag;
        // Used only in the VISIT branch to pass whether this message's colorSpace_ counts as
        // present.
        boolean hasColorSpace = false;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VideoFrameAttributes();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // makeImmutable() on faces_ is the only step taken. The other fields are replaced by the setters
            // rather than changed in place.
            case MAKE_IMMUTABLE:
                this.faces_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                // arg0 is the visitor and arg1 is the message being visited against. With the
                // merge visitor, present fields of the other message overwrite or merge into this
                // one.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                VideoFrameAttributes other = (VideoFrameAttributes) arg1;
                this.transform_ = visitor.visitMessage(this.transform_, other.transform_);
                // With the merge visitor, the other message's faces are appended to this list.
                this.faces_ = visitor.visitList(this.faces_, other.faces_);
                this.matadata_ = visitor.visitMessage(this.matadata_, other.matadata_);
                // Presence for this enum is inferred from a non-zero value; 0 counts as absent.
                if (this.colorSpace_ != 0) {
                    hasColorSpace = true;
                }
                this.colorSpace_ = visitor.visitInt(hasColorSpace, this.colorSpace_, other.colorSpace_ != 0, other.colorSpace_);
                // Booleans use their own value as the presence flag, so false on the other side
                // never overwrites true on this side during a merge.
                this.fromFrontCamera_ = visitor.visitBoolean(this.fromFrontCamera_, this.fromFrontCamera_, other.fromFrontCamera_, other.fromFrontCamera_);
                this.displayLayoutOverride_ = visitor.visitInt(this.displayLayoutOverride_ != 0, this.displayLayoutOverride_, other.displayLayoutOverride_ != 0, other.displayLayoutOverride_);
                this.isCaptured_ = visitor.visitBoolean(this.isCaptured_, this.isCaptured_, other.isCaptured_, other.isCaptured_);
                this.fov_ = visitor.visitFloat(this.fov_ != 0.0f, this.fov_, other.fov_ != 0.0f, other.fov_);
                this.isArFrame_ = visitor.visitBoolean(this.isArFrame_, this.isArFrame_, other.isArFrame_, other.isArFrame_);
                this.arkitData_ = visitor.visitMessage(this.arkitData_, other.arkitData_);
                // bitField0_ is combined only for the merge visitor; other visitors leave it
                // untouched.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                input = (CodedInputStream) arg0;
                extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of the input, which ends the loop. Any
                        // other tag is (field number << 3) | wire type.
                        tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            // 10 = (1 << 3) | 2, a length-delimited message in field 1.
                            case 10:
                                // The existing transform is captured before reading so that a
                                // second occurrence of field 1 merges into the first instead of
                                // replacing it. For example, if two field-1 records each set a
                                // different field, the result has both.
                                Transform.Builder subBuilder = this.transform_ != null ? this.transform_.toBuilder() : null;
                                this.transform_ = input.readMessage(Transform.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.transform_);
                                    this.transform_ = subBuilder.buildPartial();
                                }
                                continue;
                            case 18:
                                // 18 = (2 << 3) | 2. Each occurrence appends exactly one face,
                                // after copying the list if it is still immutable.
                                if (!this.faces_.isModifiable()) {
                                    this.faces_ = GeneratedMessageLite.mutableCopy(this.faces_);
                                }
                                this.faces_.add(input.readMessage(FaceData.parser(), extensionRegistry));
                                continue;
                            case 26:
                                // The same capture-then-merge step as field 1, applied to field 3.
                                MetaData.Builder subBuilder2 = this.matadata_ != null ? this.matadata_.toBuilder() : null;
                                this.matadata_ = input.readMessage(MetaData.parser(), extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.matadata_);
                                    this.matadata_ = subBuilder2.buildPartial();
                                }
                                continue;
                            case 32:
                                // 32 = (4 << 3) | 0. readEnum stores the raw varint, so numbers
                                // ColorSpace does not define are kept.
                                this.colorSpace_ = input.readEnum();
                                continue;
                            case 40:
                                this.fromFrontCamera_ = input.readBool();
                                continue;
                            case 48:
                                this.displayLayoutOverride_ = input.readEnum();
                                continue;
                            case 56:
                                this.isCaptured_ = input.readBool();
                                continue;
                            // 69 = (8 << 3) | 5: the float arrives as a 32-bit fixed-width value
                            // rather than a varint.
                            case 69:
                                this.fov_ = input.readFloat();
                                continue;
                            case 72:
                                this.isArFrame_ = input.readBool();
                                continue;
                            case 82:
                                // 82 = (10 << 3) | 2. Repeated ARKit records are merged through a
                                // builder as well.
                                ARKitData.Builder subBuilder3 = this.arkitData_ != null ? this.arkitData_.toBuilder() : null;
                                this.arkitData_ = input.readMessage(ARKitData.parser(), extensionRegistry);
                                if (subBuilder3 != null) {
                                    subBuilder3.mergeFrom(this.arkitData_);
                                    this.arkitData_ = subBuilder3.buildPartial();
                                }
                                continue;
                            default:
                                // Unknown tags are skipped and their contents discarded. skipField
                                // returns false on an end-group tag, which stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in an unchecked exception because dynamicMethod declares no
                        // checked exceptions. The partially filled instance is attached through
                        // setUnfinishedMessage.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O failures are converted into InvalidProtocolBufferException
                        // with the same partial message attached.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked creation: the unlocked test avoids locking once the parser
                // exists, and the second test inside the lock stops two threads from both creating
                // one.
                if (PARSER == null) {
                    synchronized (VideoFrameAttributes.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other MethodToInvoke value is rejected.
                throw new UnsupportedOperationException();
        }
    }

    public static VideoFrameAttributes getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Freezes the shared prototype's faces list, so nothing can append to the default instance
        // that every builder and parser starts from.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Parser<VideoFrameAttributes> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Holds a message in the inherited instance field. Every mutator calls copyOnWrite first, so a
     * message already returned by build is not changed by later calls on this builder.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<VideoFrameAttributes, Builder> implements VideoFrameAttributesOrBuilder {
        private Builder() {
            // Starts from the frozen default; the first copyOnWrite replaces it with a private
            // copy before any change.
            super(VideoFrameAttributes.DEFAULT_INSTANCE);
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final boolean hasTransform() {
            return this.instance.hasTransform();
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final Transform getTransform() {
            return this.instance.getTransform();
        }

        public final Builder setTransform(Transform value) {
            // copyOnWrite must come before the instance setter; without it the setter would modify
            // a message that may already be shared.
            copyOnWrite();
            this.instance.setTransform(value);
            return this;
        }

        public final Builder setTransform(Transform.Builder builderForValue) {
            copyOnWrite();
            this.instance.setTransform(builderForValue);
            return this;
        }

        public final Builder mergeTransform(Transform value) {
            copyOnWrite();
            this.instance.mergeTransform(value);
            return this;
        }

        public final Builder clearTransform() {
            copyOnWrite();
            this.instance.clearTransform();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final List<FaceData> getFacesList() {
            // Wraps the list in a read-only view so callers cannot bypass copyOnWrite by editing
            // the backing list.
            return Collections.unmodifiableList(this.instance.getFacesList());
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final int getFacesCount() {
            return this.instance.getFacesCount();
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final FaceData getFaces(int index) {
            return this.instance.getFaces(index);
        }

        public final Builder setFaces(int index, FaceData value) {
            copyOnWrite();
            this.instance.setFaces(index, value);
            return this;
        }

        public final Builder setFaces(int index, FaceData.Builder builderForValue) {
            copyOnWrite();
            this.instance.setFaces(index, builderForValue);
            return this;
        }

        public final Builder addFaces(FaceData value) {
            copyOnWrite();
            this.instance.addFaces(value);
            return this;
        }

        public final Builder addFaces(int index, FaceData value) {
            copyOnWrite();
            this.instance.addFaces(index, value);
            return this;
        }

        public final Builder addFaces(FaceData.Builder builderForValue) {
            copyOnWrite();
            this.instance.addFaces(builderForValue);
            return this;
        }

        public final Builder addFaces(int index, FaceData.Builder builderForValue) {
            copyOnWrite();
            this.instance.addFaces(index, builderForValue);
            return this;
        }

        public final Builder addAllFaces(Iterable<? extends FaceData> values) {
            copyOnWrite();
            this.instance.addAllFaces(values);
            return this;
        }

        public final Builder clearFaces() {
            copyOnWrite();
            this.instance.clearFaces();
            return this;
        }

        public final Builder removeFaces(int index) {
            copyOnWrite();
            this.instance.removeFaces(index);
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final boolean hasMatadata() {
            return this.instance.hasMatadata();
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final MetaData getMatadata() {
            return this.instance.getMatadata();
        }

        public final Builder setMatadata(MetaData value) {
            copyOnWrite();
            this.instance.setMatadata(value);
            return this;
        }

        public final Builder setMatadata(MetaData.Builder builderForValue) {
            copyOnWrite();
            this.instance.setMatadata(builderForValue);
            return this;
        }

        public final Builder mergeMatadata(MetaData value) {
            copyOnWrite();
            this.instance.mergeMatadata(value);
            return this;
        }

        public final Builder clearMatadata() {
            copyOnWrite();
            this.instance.clearMatadata();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final int getColorSpaceValue() {
            return this.instance.getColorSpaceValue();
        }

        /**
         * Passes the raw number through without validation, unlike setColorSpace, which takes the
         * number from the enum constant.
         */
        public final Builder setColorSpaceValue(int value) {
            copyOnWrite();
            this.instance.setColorSpaceValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final ColorSpace getColorSpace() {
            return this.instance.getColorSpace();
        }

        public final Builder setColorSpace(ColorSpace value) {
            copyOnWrite();
            this.instance.setColorSpace(value);
            return this;
        }

        public final Builder clearColorSpace() {
            copyOnWrite();
            this.instance.clearColorSpace();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final boolean getFromFrontCamera() {
            return this.instance.getFromFrontCamera();
        }

        public final Builder setFromFrontCamera(boolean value) {
            copyOnWrite();
            this.instance.setFromFrontCamera(value);
            return this;
        }

        public final Builder clearFromFrontCamera() {
            copyOnWrite();
            this.instance.clearFromFrontCamera();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final int getDisplayLayoutOverrideValue() {
            return this.instance.getDisplayLayoutOverrideValue();
        }

        public final Builder setDisplayLayoutOverrideValue(int value) {
            copyOnWrite();
            this.instance.setDisplayLayoutOverrideValue(value);
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final DisplayLayout getDisplayLayoutOverride() {
            return this.instance.getDisplayLayoutOverride();
        }

        public final Builder setDisplayLayoutOverride(DisplayLayout value) {
            copyOnWrite();
            this.instance.setDisplayLayoutOverride(value);
            return this;
        }

        public final Builder clearDisplayLayoutOverride() {
            copyOnWrite();
            this.instance.clearDisplayLayoutOverride();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final boolean getIsCaptured() {
            return this.instance.getIsCaptured();
        }

        public final Builder setIsCaptured(boolean value) {
            copyOnWrite();
            this.instance.setIsCaptured(value);
            return this;
        }

        public final Builder clearIsCaptured() {
            copyOnWrite();
            this.instance.clearIsCaptured();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final float getFov() {
            return this.instance.getFov();
        }

        /**
         * Any float is accepted, including NaN. Only values equal to 0.0f are dropped when the
         * message is written.
         */
        public final Builder setFov(float value) {
            copyOnWrite();
            this.instance.setFov(value);
            return this;
        }

        public final Builder clearFov() {
            copyOnWrite();
            this.instance.clearFov();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final boolean getIsArFrame() {
            return this.instance.getIsArFrame();
        }

        public final Builder setIsArFrame(boolean value) {
            copyOnWrite();
            this.instance.setIsArFrame(value);
            return this;
        }

        public final Builder clearIsArFrame() {
            copyOnWrite();
            this.instance.clearIsArFrame();
            return this;
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final boolean hasArkitData() {
            return this.instance.hasArkitData();
        }

        @Override // com.kwai.camerasdk.models.VideoFrameAttributesOrBuilder
        public final ARKitData getArkitData() {
            return this.instance.getArkitData();
        }

        public final Builder setArkitData(ARKitData value) {
            copyOnWrite();
            this.instance.setArkitData(value);
            return this;
        }

        public final Builder setArkitData(ARKitData.Builder builderForValue) {
            copyOnWrite();
            this.instance.setArkitData(builderForValue);
            return this;
        }

        public final Builder mergeArkitData(ARKitData value) {
            copyOnWrite();
            this.instance.mergeArkitData(value);
            return this;
        }

        public final Builder clearArkitData() {
            copyOnWrite();
            this.instance.clearArkitData();
            // Returns the builder itself so calls can be chained.
            return this;
        }
    }
}
