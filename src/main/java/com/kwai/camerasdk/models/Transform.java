/*
 * Holds one frame transform as a protobuf-lite message: a rotation, mirror and vertical-flip
 * flags, a scaled width and height, and four crop fractions. Values change only through the nested
 * Builder, which calls copyOnWrite() before each change and then hands the value to the message's
 * private setter. writeTo and getSerializedSize encode the nine fields by number, leaving out any
 * field that is zero or false. dynamicMethod serves the library's requests for new instances,
 * builders, merging, stream parsing and the shared parser. All static parseFrom and newBuilder
 * entry points start from the single immutable default instance.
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

public final class Transform extends GeneratedMessageLite<Transform, Transform.Builder> implements TransformOrBuilder {
    /**
     * Field numbers; the same numbers are passed to each write and size call below and packed into
     * the tags of the stream-parsing switch, so changing one breaks reading of data written with
     * the old number.
     */
    public static final int CROP_HEIGHT_FRAC_FIELD_NUMBER = 7;
    public static final int CROP_WIDTH_FRAC_FIELD_NUMBER = 6;
    public static final int CROP_X_FRAC_FIELD_NUMBER = 8;
    public static final int CROP_Y_FRAC_FIELD_NUMBER = 9;
    /**
     * Shared prototype for parsing and for new builders. It is frozen in the static block at the
     * end, which runs after this initializer because static initializers run in textual order.
     */
    private static final Transform DEFAULT_INSTANCE = new Transform();
    public static final int MIRROR_FIELD_NUMBER = 2;
    /**
     * Created lazily in the GET_PARSER case; volatile so the double-checked lock there publishes a
     * fully built parser to other threads.
     */
    private static volatile Parser<Transform> PARSER = null;
    public static final int ROTATION_FIELD_NUMBER = 1;
    public static final int SCALED_HEIGHT_FIELD_NUMBER = 5;
    public static final int SCALED_WIDTH_FIELD_NUMBER = 4;
    public static final int VERTICAL_FLIP_FIELD_NUMBER = 3;
    /**
     * Each field holds its zero value (0, 0.0F or false) when unset; writeTo leaves such fields
     * out and the clear methods restore them.
     */
    private float cropHeightFrac_;
    private float cropWidthFrac_;
    private float cropXFrac_;
    private float cropYFrac_;
    private boolean mirror_;
    private int rotation_;
    private int scaledHeight_;
    private int scaledWidth_;
    private boolean verticalFlip_;

    /**
     * Mutable front end for building a Transform: each setter and clear calls copyOnWrite() first,
     * so an instance already returned by build() keeps its values when the builder is changed
     * afterward.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<Transform, Builder> implements TransformOrBuilder {
        /**
         * Private: builders come from newBuilder(), which goes through toBuilder() and the
         * NEW_BUILDER case of dynamicMethod.
         */
        private Builder() {
            super(Transform.DEFAULT_INSTANCE);
        }

        /**
         * Builder getters read the working instance, so they return what has been set so far, or
         * the zero default when nothing has.
         */
        public final int getRotation() {
            return this.instance.getRotation();
        }

        /**
         * Returns this so calls chain, e.g. newBuilder().setRotation(90).setMirror(true).
         */
        public final Builder setRotation(int value) {
            copyOnWrite();
            this.instance.setRotation(value);
            return this;
        }

        /**
         * Resets to 0, which is indistinguishable from never set, so the field drops out of the
         * encoding.
         */
        public final Builder clearRotation() {
            copyOnWrite();
            this.instance.clearRotation();
            return this;
        }

        public final boolean getMirror() {
            return this.instance.getMirror();
        }

        public final Builder setMirror(boolean value) {
            copyOnWrite();
            this.instance.setMirror(value);
            return this;
        }

        public final Builder clearMirror() {
            copyOnWrite();
            this.instance.clearMirror();
            return this;
        }

        public final boolean getVerticalFlip() {
            return this.instance.getVerticalFlip();
        }

        public final Builder setVerticalFlip(boolean value) {
            copyOnWrite();
            this.instance.setVerticalFlip(value);
            return this;
        }

        public final Builder clearVerticalFlip() {
            copyOnWrite();
            this.instance.clearVerticalFlip();
            return this;
        }

        public final int getScaledWidth() {
            return this.instance.getScaledWidth();
        }

        public final Builder setScaledWidth(int value) {
            copyOnWrite();
            this.instance.setScaledWidth(value);
            return this;
        }

        public final Builder clearScaledWidth() {
            copyOnWrite();
            this.instance.clearScaledWidth();
            return this;
        }

        public final int getScaledHeight() {
            return this.instance.getScaledHeight();
        }

        public final Builder setScaledHeight(int value) {
            copyOnWrite();
            this.instance.setScaledHeight(value);
            return this;
        }

        public final Builder clearScaledHeight() {
            copyOnWrite();
            this.instance.clearScaledHeight();
            return this;
        }

        public final float getCropWidthFrac() {
            return this.instance.getCropWidthFrac();
        }

        /**
         * No range check: a fraction such as 1.5F or -0.2F is stored and encoded as given.
         */
        public final Builder setCropWidthFrac(float value) {
            copyOnWrite();
            this.instance.setCropWidthFrac(value);
            return this;
        }

        public final Builder clearCropWidthFrac() {
            copyOnWrite();
            this.instance.clearCropWidthFrac();
            return this;
        }

        public final float getCropHeightFrac() {
            return this.instance.getCropHeightFrac();
        }

        public final Builder setCropHeightFrac(float value) {
            copyOnWrite();
            this.instance.setCropHeightFrac(value);
            return this;
        }

        public final Builder clearCropHeightFrac() {
            copyOnWrite();
            this.instance.clearCropHeightFrac();
            return this;
        }

        public final float getCropXFrac() {
            return this.instance.getCropXFrac();
        }

        public final Builder setCropXFrac(float value) {
            copyOnWrite();
            this.instance.setCropXFrac(value);
            return this;
        }

        public final Builder clearCropXFrac() {
            copyOnWrite();
            this.instance.clearCropXFrac();
            return this;
        }

        public final float getCropYFrac() {
            return this.instance.getCropYFrac();
        }

        public final Builder setCropYFrac(float value) {
            copyOnWrite();
            this.instance.setCropYFrac(value);
            return this;
        }

        public final Builder clearCropYFrac() {
            copyOnWrite();
            this.instance.clearCropYFrac();
            return this;
        }
    }

    public final int getRotation() {
        return this.rotation_;
    }

    /**
     * Private setters are reached only through Builder, which has already called copyOnWrite().
     */
    private void setRotation(int value) {
        this.rotation_ = value;
    }

    /**
     * Clearing writes the same zero that writeTo skips, so a cleared field is absent from the
     * encoding and reads back as zero.
     */
    private void clearRotation() {
        this.rotation_ = 0;
    }

    public final boolean getMirror() {
        return this.mirror_;
    }

    private void setMirror(boolean value) {
        this.mirror_ = value;
    }

    private void clearMirror() {
        this.mirror_ = false;
    }

    public final boolean getVerticalFlip() {
        return this.verticalFlip_;
    }

    private void setVerticalFlip(boolean value) {
        this.verticalFlip_ = value;
    }

    private void clearVerticalFlip() {
        this.verticalFlip_ = false;
    }

    public final int getScaledWidth() {
        return this.scaledWidth_;
    }

    private void setScaledWidth(int value) {
        this.scaledWidth_ = value;
    }

    private void clearScaledWidth() {
        this.scaledWidth_ = 0;
    }

    public final int getScaledHeight() {
        return this.scaledHeight_;
    }

    private void setScaledHeight(int value) {
        this.scaledHeight_ = value;
    }

    private void clearScaledHeight() {
        this.scaledHeight_ = 0;
    }

    public final float getCropWidthFrac() {
        return this.cropWidthFrac_;
    }

    private void setCropWidthFrac(float value) {
        this.cropWidthFrac_ = value;
    }

    private void clearCropWidthFrac() {
        this.cropWidthFrac_ = 0.0F;
    }

    public final float getCropHeightFrac() {
        return this.cropHeightFrac_;
    }

    private void setCropHeightFrac(float value) {
        this.cropHeightFrac_ = value;
    }

    private void clearCropHeightFrac() {
        this.cropHeightFrac_ = 0.0F;
    }

    public final float getCropXFrac() {
        return this.cropXFrac_;
    }

    private void setCropXFrac(float value) {
        this.cropXFrac_ = value;
    }

    private void clearCropXFrac() {
        this.cropXFrac_ = 0.0F;
    }

    public final float getCropYFrac() {
        return this.cropYFrac_;
    }

    private void setCropYFrac(float value) {
        this.cropYFrac_ = value;
    }

    private void clearCropYFrac() {
        this.cropYFrac_ = 0.0F;
    }

    /**
     * Writes fields in ascending field number, each only when it differs from its zero value, so a
     * default Transform encodes to zero bytes. Example: rotation 90 and mirror true give tag 8,
     * value 90, tag 16, value 1, four bytes in total.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Rotation goes out as signed int32, so a negative angle such as -90 takes ten bytes on
        // the wire.
        if (this.rotation_ != 0) {
            output.writeInt32(1, this.rotation_);
        }
        if (this.mirror_) {
            output.writeBool(2, this.mirror_);
        }
        if (this.verticalFlip_) {
            output.writeBool(3, this.verticalFlip_);
        }
        // Written as uint32: a negative int is encoded by its unsigned bit pattern and readUInt32
        // returns the same int.
        if (this.scaledWidth_ != 0) {
            output.writeUInt32(4, this.scaledWidth_);
        }
        if (this.scaledHeight_ != 0) {
            output.writeUInt32(5, this.scaledHeight_);
        }
        // Compared with != 0.0F, so -0.0F counts as zero, is dropped and reads back as 0.0F.
        if (this.cropWidthFrac_ != 0.0F) {
            output.writeFloat(6, this.cropWidthFrac_);
        }
        if (this.cropHeightFrac_ != 0.0F) {
            output.writeFloat(7, this.cropHeightFrac_);
        }
        if (this.cropXFrac_ != 0.0F) {
            output.writeFloat(8, this.cropXFrac_);
        }
        if (this.cropYFrac_ != 0.0F) {
            output.writeFloat(9, this.cropYFrac_);
        }
    }

    /**
     * Must test the same conditions as writeTo so the counted size matches the bytes written. The
     * result is cached in memoizedSerializedSize, where -1 means not yet computed, and later calls
     * return the cache.
     */
    public final int getSerializedSize() {
        int i = 0;
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Each float costs 5 bytes (one tag byte plus four) and each true flag 2; e.g. rotation
        // 90, mirror true and cropWidthFrac 0.5F give 2 + 2 + 5 = 9.
        if (this.rotation_ != 0) {
            i = 0 + CodedOutputStream.computeInt32Size(1, this.rotation_);
        }
        if (this.mirror_) {
            i += CodedOutputStream.computeBoolSize(2, mirror_);
        }
        if (this.verticalFlip_) {
            i += CodedOutputStream.computeBoolSize(3, verticalFlip_);
        }
        if (this.scaledWidth_ != 0) {
            i += CodedOutputStream.computeUInt32Size(4, this.scaledWidth_);
        }
        if (this.scaledHeight_ != 0) {
            i += CodedOutputStream.computeUInt32Size(5, this.scaledHeight_);
        }
        if (this.cropWidthFrac_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(6, cropWidthFrac_);
        }
        if (this.cropHeightFrac_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(7, cropHeightFrac_);
        }
        if (this.cropXFrac_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(8, cropXFrac_);
        }
        if (this.cropYFrac_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(9, cropYFrac_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Every parseFrom overload parses into a new message using DEFAULT_INSTANCE as the prototype;
     * malformed input raises InvalidProtocolBufferException.
     */
    public static Transform parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Transform parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Transform parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Transform parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Transform parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Transform parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Transform parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Transform parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then that many bytes, so several messages can follow
     * one another in one stream.
     */
    public static Transform parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Transform parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Transform parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Transform parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Each call returns a fresh builder whose fields all start at zero.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype into the new builder through the merge path of the VISIT case below.
     */
    public static Builder newBuilder(Transform prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Single entry point the protobuf-lite base class calls for per-type work; what arg0 and arg1
     * hold depends on method, as the casts in VISIT and MERGE_FROM_STREAM show.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean z = true;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Transform();
            case IS_INITIALIZED:
                // Any non-null result counts as initialized; no field is checked here.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze: every field is a primitive, so there is no list or nested
                // message to make immutable.
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Combines this with other field by field through the visitor, passing a presence flag
            // for each side: non-zero for numbers, the value itself for booleans. With the merge
            // visitor a field takes other's value only where other's flag is set, so merging
            // rotation 0 into rotation 90 keeps 90.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Transform other = (Transform) arg1;
                this.rotation_ = visitor.visitInt(this.rotation_ != 0, this.rotation_, other.rotation_ != 0, other.rotation_);
                this.mirror_ = visitor.visitBoolean(this.mirror_, this.mirror_, other.mirror_, other.mirror_);
                this.verticalFlip_ = visitor.visitBoolean(this.verticalFlip_, this.verticalFlip_, other.verticalFlip_, other.verticalFlip_);
                this.scaledWidth_ = visitor.visitInt(this.scaledWidth_ != 0, this.scaledWidth_, other.scaledWidth_ != 0, other.scaledWidth_);
                this.scaledHeight_ = visitor.visitInt(this.scaledHeight_ != 0, this.scaledHeight_, other.scaledHeight_ != 0, other.scaledHeight_);
                this.cropWidthFrac_ = visitor.visitFloat(this.cropWidthFrac_ != 0.0F, this.cropWidthFrac_, other.cropWidthFrac_ != 0.0F, other.cropWidthFrac_);
                this.cropHeightFrac_ = visitor.visitFloat(this.cropHeightFrac_ != 0.0F, this.cropHeightFrac_, other.cropHeightFrac_ != 0.0F, other.cropHeightFrac_);
                this.cropXFrac_ = visitor.visitFloat(this.cropXFrac_ != 0.0F, this.cropXFrac_, other.cropXFrac_ != 0.0F, other.cropXFrac_);
                this.cropYFrac_ = visitor.visitFloat(this.cropYFrac_ != 0.0F, this.cropYFrac_, other.cropYFrac_ == 0.0F ? false : z, other.cropYFrac_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            // Reads tag after tag until readTag() returns 0 at end of input; a field seen twice
            // keeps the last value read.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // A tag is field number << 3 | wire type: 8 is field 1 as a varint
                            // (1<<3|0), and 16 to 40 follow for fields 2 to 5.
                            case 8:
                                this.rotation_ = input.readInt32();
                                break;
                            case 16:
                                this.mirror_ = input.readBool();
                                break;
                            case 24:
                                this.verticalFlip_ = input.readBool();
                                break;
                            case 32:
                                this.scaledWidth_ = input.readUInt32();
                                break;
                            case 40:
                                this.scaledHeight_ = input.readUInt32();
                                break;
                            // Floats use wire type 5 (32-bit fixed): 6<<3|5 = 53, then 61, 69 and
                            // 77 for fields 7 to 9.
                            case 53:
                                this.cropWidthFrac_ = input.readFloat();
                                break;
                            case 61:
                                this.cropHeightFrac_ = input.readFloat();
                                break;
                            case 69:
                                this.cropXFrac_ = input.readFloat();
                                break;
                            case 77:
                                this.cropYFrac_ = input.readFloat();
                                break;
                            // Unrecognized tag: the loop goes on only when input.skipField(tag) returns
                            // true, otherwise merging stops with the fields read so far.
                            default:
                                if (input.skipField(tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in RuntimeException because dynamicMethod declares no checked
                        // exceptions; setUnfinishedMessage attaches the partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O errors are first turned into InvalidProtocolBufferException
                        // with the same message, so callers see one exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: merging yields the default instance
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: only the first callers take the lock, and the second
                // null test keeps two threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (Transform.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * The immutable all-zero instance; its getters return 0, 0.0F or false.
     */
    public static Transform getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the parser created lazily in the GET_PARSER case.
     */
    public static Parser<Transform> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Marks the shared default immutable once at class load; builders start from it, and
        // copyOnWrite() copies it before any setter writes.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
