/*
 * Holds a min and a max int32 value, fields 1 and 2, as an immutable protobuf-lite message.
 * Callers get instances from the static parseFrom overloads, which hand DEFAULT_INSTANCE to the
 * library, or from Builder, whose setters copy the instance on write and then call the private
 * setters. The library drives allocation, merging, stream parsing and parser creation through
 * dynamicMethod. writeTo and getSerializedSize both leave out a field whose value is 0.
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

public final class FpsRange extends GeneratedMessageLite<FpsRange, FpsRange.Builder> implements FpsRangeOrBuilder {
    /**
     * Shared prototype that the parseFrom overloads, newBuilder and the parser start from; the
     * static block freezes it with makeImmutable.
     */
    private static final FpsRange DEFAULT_INSTANCE = new FpsRange();
    /**
     * Wire field numbers; writeTo, getSerializedSize and the stream-merge loop use the same
     * numbers as literals.
     */
    public static final int MAX_FIELD_NUMBER = 2;
    public static final int MIN_FIELD_NUMBER = 1;
    /**
     * Created lazily in dynamicMethod under a lock; volatile so a thread that sees it non-null
     * also sees it fully built.
     */
    private static volatile Parser<FpsRange> PARSER;
    private int max_;
    private int min_;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Private, so instances come only from DEFAULT_INSTANCE, parsing or the NEW_MUTABLE_INSTANCE
     * case.
     */
    private FpsRange() {
    }

    public final int getMin() {
        return this.min_;
    }

    /**
     * Mutates in place; only Builder calls these setters, and it calls copyOnWrite first.
     */
    private void setMin(int value) {
        this.min_ = value;
    }

    /**
     * Zero is the proto3 default, so a cleared field is not written by writeTo.
     */
    private void clearMin() {
        this.min_ = 0;
    }

    public final int getMax() {
        return this.max_;
    }

    private void setMax(int value) {
        this.max_ = value;
    }

    private void clearMax() {
        this.max_ = 0;
    }

    /**
     * A zero value is left off the wire, so a message with both fields 0 writes no bytes; min is
     * always written before max.
     */
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int min = this.min_;
        if (min != 0) {
            codedOutputStream.writeInt32(1, min);
        }
        int max = this.max_;
        if (max != 0) {
            codedOutputStream.writeInt32(2, max);
        }
    }

    public final int getSerializedSize() {
        // memoizedSerializedSize is -1 until computed, and the first call stores the total so
        // later calls return it at once. Example: min 15 and max 30 each cost one tag byte plus
        // one varint byte, 4 bytes in all; a negative int32 is sign-extended to a 10-byte varint,
        // so min -1 alone costs 11.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int serializedSize = 0;
        int min = this.min_;
        if (min != 0) {
            serializedSize = 0 + CodedOutputStream.computeInt32Size(1, min);
        }
        int max = this.max_;
        if (max != 0) {
            serializedSize += CodedOutputStream.computeInt32Size(2, max);
        }
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype, and the library fills a
     * new instance through the MERGE_FROM_STREAM case of dynamicMethod.
     */
    public static FpsRange parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static FpsRange parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static FpsRange parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static FpsRange parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static FpsRange parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static FpsRange parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static FpsRange parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FpsRange parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static FpsRange parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FpsRange parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static FpsRange parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FpsRange parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default; the builder's first setter copies it before any change.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Non-zero fields of fpsRange overwrite the builder's values through the VISIT case; zero
     * fields leave the builder's value as it is.
     */
    public static Builder newBuilder(FpsRange fpsRange) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(fpsRange);
    }

    /**
     * Single entry point the protobuf-lite base class calls for allocation, builders, merging,
     * parsing and the parser, chosen by methodToInvoke; any request not listed throws
     * UnsupportedOperationException.
     */
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new FpsRange();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FpsRange fpsRange = (FpsRange) arg1;
                // The boolean flags tell the visitor whether each side holds a non-zero value, so
                // a merge takes fpsRange's value only where it is non-zero.
                this.min_ = visitor.visitInt(this.min_ != 0, this.min_, fpsRange.min_ != 0, fpsRange.min_);
                this.max_ = visitor.visitInt(this.max_ != 0, this.max_, fpsRange.max_ != 0, fpsRange.max_);
                GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                // Tag 0 ends the loop. Tag 8 is field 1 with wire type 0 (1 << 3 | 0), and 16 is
                // field 2. Any other tag goes to input.skipField, and the loop stops when that returns
                // false.
                while (true) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            break;
                        } else if (tag == 8) {
                            this.min_ = input.readInt32();
                        } else if (tag == 16) {
                            this.max_ = input.readInt32();
                        } else if (!input.skipField(tag)) {
                            break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in RuntimeException with the partly filled message attached; a
                        // plain IOException is first turned into InvalidProtocolBufferException so
                        // callers see one exception type.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unlocked read skips the lock once PARSER is set, and
                // the second check keeps two threads from each creating one.
                if (PARSER == null) {
                    synchronized (FpsRange.class) {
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

    public static FpsRange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Goes through GET_PARSER in dynamicMethod, so it returns the same lazily created PARSER.
     */
    public static Parser<FpsRange> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Mutable front for FpsRange; each setter and clear calls copyOnWrite first, so the shared
     * DEFAULT_INSTANCE it starts from is not changed.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FpsRange, Builder> implements FpsRangeOrBuilder {
        private Builder() {
            super(FpsRange.DEFAULT_INSTANCE);
        }

        /**
         * Getters read the current instance without copying it.
         */
        public final int getMin() {
            return this.instance.getMin();
        }

        public final Builder setMin(int value) {
            copyOnWrite();
            this.instance.setMin(value);
            return this;
        }

        public final Builder clearMin() {
            copyOnWrite();
            this.instance.clearMin();
            return this;
        }

        public final int getMax() {
            return this.instance.getMax();
        }

        public final Builder setMax(int value) {
            copyOnWrite();
            this.instance.setMax(value);
            return this;
        }

        public final Builder clearMax() {
            copyOnWrite();
            this.instance.clearMax();
            return this;
        }
    }
}
