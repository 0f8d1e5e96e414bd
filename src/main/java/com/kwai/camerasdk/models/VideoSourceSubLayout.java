/*
 * Holds one sub-layout entry of a video source as an immutable protobuf-lite message: an
 * enum-coded layout index, a viewport given as four floats (x, y, width, height) and a rotation
 * written as an unsigned varint. Callers fill values through the nested Builder, which copies its
 * working instance before each change and then calls the private setters here. Serialisation runs
 * through writeTo and getSerializedSize, which leave out any field equal to its default. Parsing
 * enters through the parseFrom overloads and ends in dynamicMethod's MERGE_FROM_STREAM branch,
 * which decodes wire tags into the same six fields.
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

public final class VideoSourceSubLayout extends GeneratedMessageLite<VideoSourceSubLayout, VideoSourceSubLayout.Builder> implements VideoSourceSubLayoutOrBuilder {
    /**
     * These numbers are the field numbers used on the wire; the tags matched in MERGE_FROM_STREAM
     * are built from them as number shifted left by three, plus the wire type.
     */
    public static final int LAYOUT_INDEX_FIELD_NUMBER = 1;
    public static final int ROTATION_FIELD_NUMBER = 6;
    public static final int VIEWPORT_HEIGHT_FIELD_NUMBER = 5;
    public static final int VIEWPORT_WIDTH_FIELD_NUMBER = 4;
    public static final int VIEWPORT_X_FIELD_NUMBER = 2;
    public static final int VIEWPORT_Y_FIELD_NUMBER = 3;
    /**
     * Shared prototype with every field at zero; it is sealed in the static block and serves as
     * the parse template, the builder seed and the value of getDefaultInstance.
     */
    private static final VideoSourceSubLayout DEFAULT_INSTANCE = new VideoSourceSubLayout();
    /**
     * Created lazily in the GET_PARSER branch; volatile so the double-checked lock there publishes
     * a fully built parser to other threads.
     */
    private static volatile Parser<VideoSourceSubLayout> PARSER = null;
    private int layoutIndex_;
    private int rotation_;
    private float viewportHeight_;
    private float viewportWidth_;
    private float viewportX_;
    private float viewportY_;

    private VideoSourceSubLayout() {
    }

    /**
     * Raw stored number, returned even when no SubLayoutIndex constant matches it, so values
     * outside the known enum survive a read and re-write.
     */
    public final int getLayoutIndexValue() {
        return this.layoutIndex_;
    }

    /**
     * Maps the raw number through forNumber and substitutes UNRECOGNIZED when no constant exists,
     * so this getter never returns null.
     */
    public final SubLayoutIndex getLayoutIndex() {
        SubLayoutIndex result = SubLayoutIndex.forNumber(this.layoutIndex_);
        if (result == null) {
            return SubLayoutIndex.UNRECOGNIZED;
        }
        return result;
    }

    /**
     * No range check: any int is stored and later written as-is.
     */
    private void setLayoutIndexValue(int value) {
        this.layoutIndex_ = value;
    }

    /**
     * A null argument throws NullPointerException and leaves the stored number unchanged.
     */
    private void setLayoutIndex(SubLayoutIndex value) {
        if (value != null) {
            this.layoutIndex_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearLayoutIndex() {
        this.layoutIndex_ = 0;
    }

    public final float getViewportX() {
        return this.viewportX_;
    }

    private void setViewportX(float value) {
        this.viewportX_ = value;
    }

    private void clearViewportX() {
        this.viewportX_ = 0.0f;
    }

    public final float getViewportY() {
        return this.viewportY_;
    }

    private void setViewportY(float value) {
        this.viewportY_ = value;
    }

    private void clearViewportY() {
        this.viewportY_ = 0.0f;
    }

    public final float getViewportWidth() {
        return this.viewportWidth_;
    }

    private void setViewportWidth(float value) {
        this.viewportWidth_ = value;
    }

    private void clearViewportWidth() {
        this.viewportWidth_ = 0.0f;
    }

    public final float getViewportHeight() {
        return this.viewportHeight_;
    }

    private void setViewportHeight(float value) {
        this.viewportHeight_ = value;
    }

    private void clearViewportHeight() {
        this.viewportHeight_ = 0.0f;
    }

    public final int getRotation() {
        return this.rotation_;
    }

    private void setRotation(int value) {
        this.rotation_ = value;
    }

    private void clearRotation() {
        this.rotation_ = 0;
    }

    /**
     * Emits fields in ascending field-number order and leaves out any field equal to its default,
     * so an all-default message writes zero bytes.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The layout index is compared against the kLayoutIndexCamera number, not zero, to decide
        // whether it is left out.
        if (this.layoutIndex_ != SubLayoutIndex.kLayoutIndexCamera.getNumber()) {
            output.writeInt32(1, this.layoutIndex_);
        }
        // Java's != on floats treats -0.0f as equal to 0.0f, so a negative zero is not written and
        // reads back as 0.0f; NaN does compare unequal and is written.
        if (this.viewportX_ != 0.0f) {
            output.writeFloat(2, this.viewportX_);
        }
        if (this.viewportY_ != 0.0f) {
            output.writeFloat(3, this.viewportY_);
        }
        if (this.viewportWidth_ != 0.0f) {
            output.writeFloat(4, this.viewportWidth_);
        }
        if (this.viewportHeight_ != 0.0f) {
            output.writeFloat(5, this.viewportHeight_);
        }
        // Written as unsigned, so a negative rotation keeps its 32 bits and costs a five-byte
        // varint; readUInt32 in the parse branch returns the same int.
        if (this.rotation_ != 0) {
            output.writeUInt32(6, this.rotation_);
        }
    }

    /**
     * Must apply the same default-skipping tests as writeTo, or the computed length would disagree
     * with the bytes actually written.
     */
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is a cached result.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.layoutIndex_ != SubLayoutIndex.kLayoutIndexCamera.getNumber()) {
            size2 = 0 + CodedOutputStream.computeEnumSize(1, this.layoutIndex_);
        }
        // Each present float costs a one-byte tag plus four fixed bytes, so a viewport with all
        // four floats non-zero adds 20 bytes.
        if (this.viewportX_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(2, viewportX_);
        }
        if (this.viewportY_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(3, viewportY_);
        }
        if (this.viewportWidth_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(4, viewportWidth_);
        }
        if (this.viewportHeight_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(5, viewportHeight_);
        }
        if (this.rotation_ != 0) {
            size2 += CodedOutputStream.computeUInt32Size(6, this.rotation_);
        }
        // Caching here relies on the fields not changing after the size is taken.
        this.memoizedSerializedSize = size2;
        return size2;
    }

    /**
     * Every parseFrom overload hands the input to GeneratedMessageLite with DEFAULT_INSTANCE as
     * the template, which ends in the MERGE_FROM_STREAM branch below.
     */
    public static VideoSourceSubLayout parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoSourceSubLayout parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoSourceSubLayout parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoSourceSubLayout parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VideoSourceSubLayout parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses only that many bytes, so several messages
     * can sit one after another in a single stream.
     */
    public static VideoSourceSubLayout parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoSourceSubLayout parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VideoSourceSubLayout parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static VideoSourceSubLayout parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from a builder over the all-default instance.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's values onto a fresh builder; fields at their default in the prototype
     * do not overwrite anything.
     */
    public static Builder newBuilder(VideoSourceSubLayout prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Single dispatch point the protobuf-lite runtime calls for construction, merging, parsing and
     * parser lookup; the branch is chosen by the method argument.
     */
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VideoSourceSubLayout();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Walks all six fields, passing the visitor whether each field is set (non-zero) on
            // this message and on the other one, and stores whatever value the visitor returns.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                VideoSourceSubLayout other = (VideoSourceSubLayout) arg1;
                this.layoutIndex_ = visitor.visitInt(this.layoutIndex_ != 0, this.layoutIndex_, other.layoutIndex_ != 0, other.layoutIndex_);
                this.viewportX_ = visitor.visitFloat(this.viewportX_ != 0.0f, this.viewportX_, other.viewportX_ != 0.0f, other.viewportX_);
                this.viewportY_ = visitor.visitFloat(this.viewportY_ != 0.0f, this.viewportY_, other.viewportY_ != 0.0f, other.viewportY_);
                this.viewportWidth_ = visitor.visitFloat(this.viewportWidth_ != 0.0f, this.viewportWidth_, other.viewportWidth_ != 0.0f, other.viewportWidth_);
                this.viewportHeight_ = visitor.visitFloat(this.viewportHeight_ != 0.0f, this.viewportHeight_, other.viewportHeight_ != 0.0f, other.viewportHeight_);
                this.rotation_ = visitor.visitInt(this.rotation_ != 0, this.rotation_, other.rotation_ != 0, other.rotation_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            // Reads tags until the stream ends or a field cannot be skipped, overwriting a field
            // each time its tag appears, so a repeated field keeps its last value.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // A tag of zero means the input is exhausted.
                            case 0:
                                done = true;
                                break;
                            // 8 is field 1 shifted left by three with wire type 0 (varint).
                            case 8:
                                this.layoutIndex_ = input.readEnum();
                                break;
                            // 21 is field 2 shifted left by three (16) plus wire type 5, the fixed
                            // 32-bit type used for floats; 29, 37 and 45 follow the same pattern
                            // for fields 3 to 5.
                            case 21:
                                this.viewportX_ = input.readFloat();
                                break;
                            case 29:
                                this.viewportY_ = input.readFloat();
                                break;
                            case 37:
                                this.viewportWidth_ = input.readFloat();
                                break;
                            case 45:
                                this.viewportHeight_ = input.readFloat();
                                break;
                            // 48 is field 6 shifted left by three with wire type 0, a varint.
                            case 48:
                                this.rotation_ = input.readUInt32();
                                break;
                            default:
                                // Skip unknown fields; stop when the field cannot be skipped
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps parse failures in an unchecked exception with this partly filled
                        // message attached, so a caller can see which fields were decoded before
                        // the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException so
                        // both failure kinds reach callers the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // After parsing, falls through and returns the default instance
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Double-checked locking: the unsynchronized null test skips the lock once the parser
            // exists, and the second test stops two threads from each creating one.
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (VideoSourceSubLayout.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // Any runtime request not listed above is refused.
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Seals the shared default instance once the class loads, before any builder or parser can
        // use it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Mutable front end: each getter reads the current working instance, and each setter or clear
     * returns this so calls can be chained.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<VideoSourceSubLayout, Builder> implements VideoSourceSubLayoutOrBuilder {
        private Builder() {
            // The builder starts out pointing at the shared default instance; nothing is copied
            // until the first write.
            super(VideoSourceSubLayout.DEFAULT_INSTANCE);
        }

        public final int getLayoutIndexValue() {
            return this.instance.getLayoutIndexValue();
        }

        public final Builder setLayoutIndexValue(int value) {
            // Must run before any mutation so the instance being changed is a private copy, not
            // the shared default or a message already handed out by build.
            copyOnWrite();
            this.instance.setLayoutIndexValue(value);
            return this;
        }

        public final SubLayoutIndex getLayoutIndex() {
            return this.instance.getLayoutIndex();
        }

        public final Builder setLayoutIndex(SubLayoutIndex value) {
            copyOnWrite();
            this.instance.setLayoutIndex(value);
            return this;
        }

        public final Builder clearLayoutIndex() {
            copyOnWrite();
            this.instance.clearLayoutIndex();
            return this;
        }

        public final float getViewportX() {
            return this.instance.getViewportX();
        }

        public final Builder setViewportX(float value) {
            copyOnWrite();
            this.instance.setViewportX(value);
            return this;
        }

        public final Builder clearViewportX() {
            copyOnWrite();
            this.instance.clearViewportX();
            return this;
        }

        public final float getViewportY() {
            return this.instance.getViewportY();
        }

        public final Builder setViewportY(float value) {
            copyOnWrite();
            this.instance.setViewportY(value);
            return this;
        }

        public final Builder clearViewportY() {
            copyOnWrite();
            this.instance.clearViewportY();
            return this;
        }

        public final float getViewportWidth() {
            return this.instance.getViewportWidth();
        }

        public final Builder setViewportWidth(float value) {
            copyOnWrite();
            this.instance.setViewportWidth(value);
            return this;
        }

        public final Builder clearViewportWidth() {
            copyOnWrite();
            this.instance.clearViewportWidth();
            return this;
        }

        public final float getViewportHeight() {
            return this.instance.getViewportHeight();
        }

        public final Builder setViewportHeight(float value) {
            copyOnWrite();
            this.instance.setViewportHeight(value);
            return this;
        }

        public final Builder clearViewportHeight() {
            copyOnWrite();
            this.instance.clearViewportHeight();
            return this;
        }

        public final int getRotation() {
            return this.instance.getRotation();
        }

        public final Builder setRotation(int value) {
            copyOnWrite();
            this.instance.setRotation(value);
            return this;
        }

        public final Builder clearRotation() {
            copyOnWrite();
            this.instance.clearRotation();
            return this;
        }
    }

    /**
     * Returns the shared sealed instance, where every getter yields zero or the enum entry for
     * zero.
     */
    public static VideoSourceSubLayout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Obtains the lazily created parser through the GET_PARSER branch of dynamicMethod.
     */
    public static Parser<VideoSourceSubLayout> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
