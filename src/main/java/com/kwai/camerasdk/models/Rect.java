/*
 * Holds a rectangle as four float edges (left, top, right, bottom) in a protobuf-lite message and
 * converts it to and from the protobuf wire format. Callers cannot change a Rect directly, because
 * the edge setters are private. The nested Builder reaches those setters only after calling
 * copyOnWrite. writeTo and getSerializedSize emit only nonzero edges as fixed32 fields 1 to 4.
 * dynamicMethod's stream case reads them back by tag, so an omitted edge parses as 0.0f. Every
 * static parse method starts from the shared immutable default instance.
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

public final class Rect extends GeneratedMessageLite<Rect, Rect.Builder> implements RectOrBuilder {
    /**
     * The field numbers 1 to 4 also fix the wire tags that dynamicMethod matches, since tag =
     * number * 8 + 5 for a fixed32 float; bottom (4) therefore has tag 37.
     */
    public static final int BOTTOM_FIELD_NUMBER = 4;
    /**
     * Shared all-zero instance. It is frozen in the static block and serves as the template for
     * builders, parsers and getDefaultInstance.
     */
    private static final Rect DEFAULT_INSTANCE = new Rect();
    public static final int LEFT_FIELD_NUMBER = 1;
    /**
     * Created lazily under a lock in dynamicMethod's GET_PARSER case; volatile so that the
     * double-checked null test sees a fully built parser.
     */
    private static volatile Parser<Rect> PARSER = null;
    public static final int RIGHT_FIELD_NUMBER = 3;
    public static final int TOP_FIELD_NUMBER = 2;
    /**
     * Every edge starts at 0.0f, which is also the value writeTo leaves off the wire.
     */
    private float bottom_;
    private float left_;
    private float right_;
    private float top_;

    /**
     * Mutable front for building a Rect. Getters read the builder's current instance, and every
     * setter or clear calls copyOnWrite first, so a Rect already returned by build() is not
     * altered by later edits. For example, newBuilder().setLeft(1f).setRight(2f).build() leaves
     * top and bottom at 0.0f.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Rect, Builder> implements
            RectOrBuilder {
        private Builder() {
            super(Rect.DEFAULT_INSTANCE);
        }

        public final float getLeft() {
            return this.instance.getLeft();
        }

        public final Builder setLeft(float value) {
            copyOnWrite();
            this.instance.setLeft(value);
            return this;
        }

        public final Builder clearLeft() {
            copyOnWrite();
            this.instance.clearLeft();
            return this;
        }

        public final float getTop() {
            return this.instance.getTop();
        }

        public final Builder setTop(float value) {
            copyOnWrite();
            this.instance.setTop(value);
            return this;
        }

        public final Builder clearTop() {
            copyOnWrite();
            this.instance.clearTop();
            return this;
        }

        public final float getRight() {
            return this.instance.getRight();
        }

        public final Builder setRight(float value) {
            copyOnWrite();
            this.instance.setRight(value);
            return this;
        }

        public final Builder clearRight() {
            copyOnWrite();
            this.instance.clearRight();
            return this;
        }

        public final float getBottom() {
            return this.instance.getBottom();
        }

        public final Builder setBottom(float value) {
            copyOnWrite();
            this.instance.setBottom(value);
            return this;
        }

        public final Builder clearBottom() {
            copyOnWrite();
            this.instance.clearBottom();
            return this;
        }
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned. Freezing the shared default keeps a builder
        // seeded with it from changing it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private Rect() {
    }

    public final float getLeft() {
        return this.left_;
    }

    /**
     * Private, so only the Builder changes edges, and only after copyOnWrite.
     */
    private void setLeft(float value) {
        this.left_ = value;
    }

    /**
     * Once reset to 0.0f, an edge cannot be told apart from one never set, because zero is not
     * serialized.
     */
    private void clearLeft() {
        this.left_ = 0.0f;
    }

    public final float getTop() {
        return this.top_;
    }

    private void setTop(float value) {
        this.top_ = value;
    }

    private void clearTop() {
        this.top_ = 0.0f;
    }

    public final float getRight() {
        return this.right_;
    }

    private void setRight(float value) {
        this.right_ = value;
    }

    private void clearRight() {
        this.right_ = 0.0f;
    }

    public final float getBottom() {
        return this.bottom_;
    }

    private void setBottom(float value) {
        this.bottom_ = value;
    }

    private void clearBottom() {
        this.bottom_ = 0.0f;
    }

    /**
     * Writes each nonzero edge as a fixed32 float. Both 0.0f and -0.0f compare equal to zero, so
     * both are skipped and read back as 0.0f. NaN compares unequal to zero, so it is written.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        if (this.left_ != 0.0f) {
            output.writeFloat(1, this.left_);
        }
        if (this.top_ != 0.0f) {
            output.writeFloat(2, this.top_);
        }
        if (this.right_ != 0.0f) {
            output.writeFloat(3, this.right_);
        }
        if (this.bottom_ != 0.0f) {
            output.writeFloat(4, this.bottom_);
        }
    }

    /**
     * Caches the result in memoizedSerializedSize, where -1 means not yet computed. Each nonzero
     * edge costs 5 bytes (1 tag byte plus 4 float bytes), so left=10 and right=20 with the other
     * edges zero gives 10.
     */
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (this.left_ != 0.0f) {
            i = 0 + CodedOutputStream.computeFloatSize(1, left_);
        }
        if (this.top_ != 0.0f) {
            i += CodedOutputStream.computeFloatSize(2, top_);
        }
        if (this.right_ != 0.0f) {
            i += CodedOutputStream.computeFloatSize(3, right_);
        }
        if (this.bottom_ != 0.0f) {
            i += CodedOutputStream.computeFloatSize(4, bottom_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Each parseFrom overload hands the input to the base class with the default instance as
     * template; malformed input raises InvalidProtocolBufferException.
     */
    public static Rect parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Rect parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Rect parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Rect parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Rect parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Rect parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Rect parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Rect parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, which lets several messages share one
     * stream.
     */
    public static Rect parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Rect parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Rect parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Rect parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merging into a fresh default builder copies the prototype's nonzero edges, which are all
     * that would survive serialization anyway.
     */
    public static Builder newBuilder(Rect prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Single dispatch point that the protobuf-lite base class calls to create instances and
     * builders, merge, parse and look up the parser. Cases that break fall through to the final
     * return of DEFAULT_INSTANCE.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Rect();
            // A non-null result marks the message as initialized, since it has no required fields.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // There is nothing to freeze, because every field is a primitive float.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // Merge step. For each edge the visitor is told whether each side is nonzero. A merge
            // visitor keeps this side's value when the other side is 0.0f: this.left 5 with
            // other.left 0 stays 5, while other.left 7 gives 7.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Rect other = (Rect) arg1;
                this.left_ = visitor.visitFloat(this.left_ != 0.0f, this.left_, other.left_ != 0.0f, other.left_);
                this.top_ = visitor.visitFloat(this.top_ != 0.0f, this.top_, other.top_ != 0.0f, other.top_);
                this.right_ = visitor.visitFloat(this.right_ != 0.0f, this.right_, other.right_ != 0.0f, other.right_);
                this.bottom_ = visitor.visitFloat(this.bottom_ != 0.0f, this.bottom_, other.bottom_ != 0.0f, other.bottom_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 0 means end of input. Tags 13, 21, 29 and 37 are fields 1 to 4 with
                        // wire type 5 (fixed32). A repeated tag overwrites the earlier value, so
                        // the last one wins.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 13:
                                this.left_ = input.readFloat();
                                break;
                            case 21:
                                this.top_ = input.readFloat();
                                break;
                            case 29:
                                this.right_ = input.readFloat();
                                break;
                            case 37:
                                this.bottom_ = input.readFloat();
                                break;
                            default:
                                // Unknown fields are skipped and not kept. skipField returns false
                                // on an end-group tag, which also ends this message.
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
                // Double-checked locking. The outer test avoids the lock after the first call, and
                // the inner test stops two threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (Rect.class) {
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

    public static Rect getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same parser as the GET_PARSER case, created on first use.
     */
    public static Parser<Rect> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
