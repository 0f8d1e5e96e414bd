/*
 * Holds an integer width and height as a protobuf-lite message and converts it to and from the
 * wire format. Callers change values only through the nested Builder, whose setters call
 * copyOnWrite before touching its instance. Nonzero dimensions are written as varint fields 1 and
 * 2. dynamicMethod's stream case reads them back by tag, so an omitted dimension parses as 0.
 * Parsing and new builders start from the shared immutable default instance.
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

public final class Resolution extends GeneratedMessageLite<Resolution, Resolution.Builder> implements
        ResolutionOrBuilder {
    /**
     * Shared all-zero instance, frozen in the static block and used as the template for builders
     * and parsers.
     */
    private static final Resolution DEFAULT_INSTANCE = new Resolution();
    /**
     * A varint field's wire tag is number * 8 + 0, so width (1) has tag 8 and height (2) has tag
     * 16, the values dynamicMethod matches.
     */
    public static final int HEIGHT_FIELD_NUMBER = 2;
    /**
     * Built lazily under a lock in the GET_PARSER case; volatile so that the unlocked null check
     * sees a complete parser.
     */
    private static volatile Parser<Resolution> PARSER = null;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private int height_;
    private int width_;

    /**
     * Mutable front for building a Resolution. Each set or clear calls copyOnWrite first, so a
     * Resolution already returned by build() keeps its values.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Resolution, Builder> implements
            ResolutionOrBuilder {
        private Builder() {
            super(Resolution.DEFAULT_INSTANCE);
        }

        public final int getWidth() {
            return this.instance.getWidth();
        }

        public final Builder setWidth(int value) {
            copyOnWrite();
            this.instance.setWidth(value);
            return this;
        }

        public final Builder clearWidth() {
            copyOnWrite();
            this.instance.clearWidth();
            return this;
        }

        public final int getHeight() {
            return this.instance.getHeight();
        }

        public final Builder setHeight(int value) {
            copyOnWrite();
            this.instance.setHeight(value);
            return this;
        }

        public final Builder clearHeight() {
            copyOnWrite();
            this.instance.clearHeight();
            return this;
        }
    }

    static {
        // Freezes the shared default after it is assigned, so builders seeded from it cannot
        // change it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Resolution() {
    }

    public final int getWidth() {
        return this.width_;
    }

    /**
     * Private, so only the Builder changes dimensions, and only after copyOnWrite.
     */
    private void setWidth(int value) {
        this.width_ = value;
    }

    /**
     * Once reset to 0, a dimension is the same on the wire as one never set.
     */
    private void clearWidth() {
        this.width_ = 0;
    }

    public final int getHeight() {
        return this.height_;
    }

    private void setHeight(int value) {
        this.height_ = value;
    }

    private void clearHeight() {
        this.height_ = 0;
    }

    /**
     * Zero dimensions are skipped. A negative value is written as a sign-extended varint of 10
     * bytes.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (this.width_ != 0) {
            output.writeInt32(1, this.width_);
        }
        if (this.height_ != 0) {
            output.writeInt32(2, this.height_);
        }
    }

    /**
     * Cached in memoizedSerializedSize, where -1 means not computed. Each nonzero field costs 1
     * tag byte plus its varint. For example, 1920 needs 2 varint bytes (above 127, below 16384),
     * and so does 1080, so 1920x1080 totals 6 bytes.
     */
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (this.width_ != 0) {
            i = 0 + CodedOutputStream.computeInt32Size(1, this.width_);
        }
        if (this.height_ != 0) {
            i += CodedOutputStream.computeInt32Size(2, this.height_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Each parseFrom overload hands the input to the base class with the default instance as
     * template; bad input raises InvalidProtocolBufferException.
     */
    public static Resolution parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Resolution parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Resolution parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Resolution parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Resolution parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Resolution parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Resolution parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Resolution parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes of message.
     */
    public static Resolution parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Resolution parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Resolution parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Resolution parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merging into a fresh default builder copies the prototype's nonzero width and height.
     */
    public static Builder newBuilder(Resolution prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Dispatch point the protobuf-lite base class calls for creation, merging, parsing and parser
     * lookup. Cases that break fall through to the final return of DEFAULT_INSTANCE.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Resolution();
            // A non-null result reports the message initialized, since it has no required fields.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Only primitive ints are held, so there is nothing to freeze.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Merge step. Each field passes whether both sides are nonzero, so a merge keeps this
            // value when the other is 0. Width 640 merged with width 0 stays 640, and merged with
            // 1280 becomes 1280.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Resolution other = (Resolution) arg1;
                this.width_ = visitor.visitInt(this.width_ != 0, this.width_, other.width_ != 0, other.width_);
                this.height_ = visitor.visitInt(this.height_ != 0, this.height_, other.height_ != 0, other.height_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 0 ends input, and 8 and 16 are width and height as varints. A
                        // repeated tag overwrites the earlier value, so the last one wins.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.width_ = input.readInt32();
                                break;
                            case 16:
                                this.height_ = input.readInt32();
                                break;
                            default:
                                // Unknown fields are skipped and dropped; an end-group tag makes
                                // skipField return false and stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking: the inner null test stops two threads from each creating
                // a parser.
                if (PARSER == null) {
                    synchronized (Resolution.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static Resolution getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the parser from the GET_PARSER case, created on first use.
     */
    public static Parser<Resolution> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
