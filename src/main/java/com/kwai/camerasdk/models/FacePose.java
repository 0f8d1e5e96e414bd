/*
 * Carries a face's head angles (pitch, yaw and roll) as three float fields of a protocol buffer
 * lite message, numbered 1, 2 and 3. Reads go through the getters shared with Builder; writes go
 * only through Builder, which copies the instance and calls the private setters. writeTo and
 * getSerializedSize both treat 0.0f as absent and skip it, and the size is cached after the first
 * call. Parsing passes DEFAULT_INSTANCE to the library, which drives dynamicMethod to read the
 * fixed 32-bit tags into a new instance.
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

public final class FacePose extends GeneratedMessageLite<FacePose, FacePose.Builder> implements FacePoseOrBuilder {
    /**
     * Shared all-zero message, used as the parse template, as the builder start and as the value
     * of getDefaultInstance.
     */
    private static final FacePose DEFAULT_INSTANCE = new FacePose();
    /**
     * Built lazily in GET_PARSER; volatile for the double-checked locking there.
     */
    private static volatile Parser<FacePose> PARSER = null;
    /**
     * Field numbers; with wire type 5 (fixed 32-bit) they form the tags 13, 21 and 29 read in
     * MERGE_FROM_STREAM.
     */
    public static final int PITCH_FIELD_NUMBER = 1;
    public static final int ROLL_FIELD_NUMBER = 3;
    public static final int YAW_FIELD_NUMBER = 2;
    /**
     * Zero means unset: such a field is neither written nor counted, and a merge treats it as
     * absent.
     */
    private float pitch_;
    private float roll_;
    private float yaw_;

    private FacePose() {
    }

    public float getPitch() {
        return this.pitch_;
    }

    /**
     * Stores any float as given, NaN included; a value of 0.0f or -0.0f is dropped when
     * serialized.
     */
    private void setPitch(float value) {
        this.pitch_ = value;
    }

    /**
     * Zero is also the unset value, so clearing a field and setting it to 0.0f look the same on
     * the wire.
     */
    private void clearPitch() {
        this.pitch_ = 0.0f;
    }

    public float getYaw() {
        return this.yaw_;
    }

    private void setYaw(float value) {
        this.yaw_ = value;
    }

    private void clearYaw() {
        this.yaw_ = 0.0f;
    }

    public float getRoll() {
        return this.roll_;
    }

    private void setRoll(float value) {
        this.roll_ = value;
    }

    private void clearRoll() {
        this.roll_ = 0.0f;
    }

    /**
     * Writes in ascending field order. Java compares -0.0f equal to 0.0f, so negative zero is
     * skipped too, while NaN compares unequal and is written.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        float pitch = this.pitch_;
        if (pitch != 0.0f) {
            output.writeFloat(1, pitch);
        }
        float yaw = this.yaw_;
        if (yaw != 0.0f) {
            output.writeFloat(2, yaw);
        }
        float roll = this.roll_;
        if (roll != 0.0f) {
            output.writeFloat(3, roll);
        }
    }

    public int getSerializedSize() {
        // -1 marks a size not yet computed; the fields must not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.pitch_ != 0.0f) {
            // Each present float costs 1 tag byte plus 4 data bytes, so all three set gives 15
            // bytes and none gives 0.
            size2 += CodedOutputStream.computeFloatSize(1, pitch_);
        }
        if (this.yaw_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(2, yaw_);
        }
        if (this.roll_ != 0.0f) {
            size2 += CodedOutputStream.computeFloatSize(3, roll_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    /**
     * Every parse overload passes DEFAULT_INSTANCE as the template; bad input throws
     * InvalidProtocolBufferException.
     */
    public static FacePose parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FacePose parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FacePose parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FacePose parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FacePose parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FacePose parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FacePose parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FacePose parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then one message of that length.
     */
    public static FacePose parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FacePose parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FacePose parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FacePose parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(FacePose prototype) {
        // Merges prototype, through VISIT, into a builder over the empty default.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Stays true unless other.roll_ is 0.0f, which is the same presence test the pitch and yaw
        // lines make inline.
        boolean otherHasRoll = true;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FacePose();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Floats need no freezing, so there is nothing to do.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FacePose other = (FacePose) arg1;
                // Presence passed to the visitor is a nonzero value, so the visitor cannot tell an
                // explicit 0.0f from an unset field.
                this.pitch_ = visitor.visitFloat(this.pitch_ != 0.0f, this.pitch_, other.pitch_ != 0.0f, other.pitch_);
                this.yaw_ = visitor.visitFloat(this.yaw_ != 0.0f, this.yaw_, other.yaw_ != 0.0f, other.yaw_);
                float roll = this.roll_;
                if (other.roll_ == 0.0f) {
                    otherHasRoll = false;
                }
                this.roll_ = visitor.visitFloat(roll != 0.0f, roll, otherHasRoll, other.roll_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                // Returns the merged instance directly.
                return this;
            case MERGE_FROM_STREAM:
                boolean done = false;
                CodedInputStream input = (CodedInputStream) arg0;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Each tag is the field number shifted left by 3, combined with wire
                            // type 5: 1<<3|5=13, 2<<3|5=21, 3<<3|5=29. A repeated tag overwrites
                            // the earlier value, so the last one wins.
                            if (tag == 13) {
                                this.pitch_ = input.readFloat();
                            } else if (tag == 21) {
                                this.yaw_ = input.readFloat();
                            } else if (tag != 29) {
                                // Unknown fields are skipped, and so is one of these field numbers
                                // sent with another wire type, since its tag matches none above.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                this.roll_ = input.readFloat();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped unchecked so it can leave dynamicMethod, with the partly read
                        // message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // fall through
            case GET_DEFAULT_INSTANCE:
                // After a stream merge, the fall-through returns DEFAULT_INSTANCE; the values read
                // stay in this instance.
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // At most one parser is created, and it reuses DEFAULT_INSTANCE as its template.
                if (PARSER == null) {
                    synchronized (FacePose.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Marks the shared default as frozen before any builder or parse uses it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FacePose getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<FacePose> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Each setter and clear calls copyOnWrite before it delegates, so a message returned by
     * build() is not altered. Each returns this so calls can be chained.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FacePose, Builder> implements FacePoseOrBuilder {
        private Builder() {
            super(FacePose.DEFAULT_INSTANCE);
        }

        @Override // com.kwai.camerasdk.models.FacePoseOrBuilder
        public float getPitch() {
            return this.instance.getPitch();
        }

        /**
         * Any float is accepted; 0.0f makes pitch unset in the output.
         */
        public Builder setPitch(float value) {
            copyOnWrite();
            this.instance.setPitch(value);
            return this;
        }

        public Builder clearPitch() {
            copyOnWrite();
            this.instance.clearPitch();
            return this;
        }

        @Override // com.kwai.camerasdk.models.FacePoseOrBuilder
        public float getYaw() {
            return this.instance.getYaw();
        }

        public Builder setYaw(float value) {
            copyOnWrite();
            this.instance.setYaw(value);
            return this;
        }

        public Builder clearYaw() {
            copyOnWrite();
            this.instance.clearYaw();
            return this;
        }

        @Override // com.kwai.camerasdk.models.FacePoseOrBuilder
        public float getRoll() {
            return this.instance.getRoll();
        }

        public Builder setRoll(float value) {
            copyOnWrite();
            this.instance.setRoll(value);
            return this;
        }

        /**
         * Has the same effect on the wire as setRoll(0.0f).
         */
        public Builder clearRoll() {
            copyOnWrite();
            this.instance.clearRoll();
            return this;
        }
    }
}
