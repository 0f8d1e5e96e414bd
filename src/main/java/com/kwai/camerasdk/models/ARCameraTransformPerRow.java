/*
 * Holds a protocol-buffers-lite message with one repeated float field (field 1), plus a Builder
 * that edits it. Reads go straight to the float list. Each Builder mutator first calls copyOnWrite
 * and then a private mutator on the instance, which copies the list if it is not modifiable. The
 * static parseFrom methods all start from the immutable DEFAULT_INSTANCE. The library then calls
 * dynamicMethod, whose MERGE_FROM_STREAM case accepts both packed and unpacked floats. writeTo
 * always emits the unpacked form, and the parser is built lazily once and shared.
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

public final class ARCameraTransformPerRow extends GeneratedMessageLite<ARCameraTransformPerRow, ARCameraTransformPerRow.Builder> implements ARCameraTransformPerRowOrBuilder {
    /**
     * Empty instance, frozen in the static block; every parseFrom, newBuilder and Builder starts
     * from it.
     */
    private static final ARCameraTransformPerRow DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked locking in GET_PARSER publishes a fully built parser;
     * null until the first request.
     */
    private static volatile Parser<ARCameraTransformPerRow> PARSER;
    public static final int POSITION_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list, which is not modifiable, so the first write must swap in a
     * copy.
     */
    private Internal.FloatList position_ = emptyFloatList();

    private ARCameraTransformPerRow() {
    }

    @Override
    public List<Float> getPositionList() {
        // Returns the backing list itself; the Builder wraps it so callers cannot change it.
        return this.position_;
    }

    @Override
    public int getPositionCount() {
        return this.position_.size();
    }

    @Override
    public float getPosition(int i) {
        // i must be in 0..getPositionCount()-1.
        return this.position_.getFloat(i);
    }

    /**
     * Copies the list before the first write when it is the shared empty list or was frozen by
     * MAKE_IMMUTABLE, so a write never reaches a list another message may hold.
     */
    private void ensurePositionIsMutable() {
        if (!this.position_.isModifiable()) {
            this.position_ = GeneratedMessageLite.mutableCopy(this.position_);
        }
    }

    /**
     * Replaces the element at an existing index i; it does not insert.
     */
    private void setPosition(int i, float value) {
        ensurePositionIsMutable();
        this.position_.setFloat(i, value);
    }

    private void addPosition(float value) {
        ensurePositionIsMutable();
        this.position_.addFloat(value);
    }

    private void addAllPosition(Iterable<? extends Float> iterable) {
        ensurePositionIsMutable();
        // Appends each element of iterable after the current ones, in iteration order.
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.position_);
    }

    private void clearPosition() {
        // Swaps in the shared empty list instead of clearing in place, which leaves a list shared
        // with another message untouched.
        this.position_ = emptyFloatList();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Called only to fill memoizedSerializedSize before writing.
        getSerializedSize();
        // One tag per element (unpacked); an empty list writes nothing.
        for (int i = 0; i < this.position_.size(); i++) {
            codedOutputStream.writeFloat(1, this.position_.getFloat(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; once set, the cached value is returned.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // each unpacked float: 4 data bytes plus a 1-byte tag
        i = (getPositionList().size() * 4) + 0;
        // Example: three floats give 3*4 + 3*1 = 15 bytes; an empty list gives 0.
        i += getPositionList().size() * 1;
        this.memoizedSerializedSize = i;
        return i;
    }

    public static ARCameraTransformPerRow parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ARCameraTransformPerRow parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static ARCameraTransformPerRow parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ARCameraTransformPerRow parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ARCameraTransformPerRow parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ARCameraTransformPerRow parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ARCameraTransformPerRow parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ARCameraTransformPerRow parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ARCameraTransformPerRow parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ARCameraTransformPerRow parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ARCameraTransformPerRow parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ARCameraTransformPerRow parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(ARCameraTransformPerRow prototype) {
        // mergeFrom appends the prototype's floats onto the empty builder copy.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ARCameraTransformPerRow();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the list; later private mutators copy it before writing.
                this.position_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                ARCameraTransformPerRow other = (ARCameraTransformPerRow) arg1;
                // How the two lists combine depends on the visitor passed in arg0.
                this.position_ = ((GeneratedMessageLite.Visitor) arg0).visitFloatList(this.position_, other.position_);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                // Reads one tag per pass until the end of input or an unskippable field.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input.
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
                            case 10: {
                                // packed encoding
                                int length = input.readRawVarint32();
                                // Confines reads to the packed block; popLimit restores the outer
                                // limit afterwards.
                                int oldLimit = input.pushLimit(length);
                                if (!this.position_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    // Presizes for length/4 floats; for example, length 12 on an
                                    // empty list gives capacity 0 + 3.
                                    this.position_ = this.position_.mutableCopyWithCapacity((this.position_.size() + (length / 4)));
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.position_.addFloat(input.readFloat());
                                }
                                input.popLimit(oldLimit);
                                break;
                            }
                            // Tag 13 is field 1 with wire type 5 (fixed 32-bit): (1 << 3) | 5, one
                            // float per tag.
                            case 13:
                                if (!this.position_.isModifiable()) {
                                    this.position_ = GeneratedMessageLite.mutableCopy(this.position_);
                                }
                                this.position_.addFloat(input.readFloat());
                                break;
                            default:
                                // Other tags are passed to input.skipField. Parsing stops when it returns
                                // false.
                                if (!input.skipField(tag)) {
                                    done = true;
                                    break;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message and wraps it unchecked, since
                        // dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Other I/O errors are turned into InvalidProtocolBufferException first,
                        // so callers see one exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking, so at most one parser is created even under concurrent
                // first calls.
                if (PARSER == null) {
                    synchronized (ARCameraTransformPerRow.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Cases that break out of the switch return the default instance.
        return DEFAULT_INSTANCE;
    }

    static {
        // Built and frozen once when the class loads, before any parse or builder can use it.
        ARCameraTransformPerRow defaultInstance = new ARCameraTransformPerRow();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static ARCameraTransformPerRow getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ARCameraTransformPerRow> parser() {
        // Goes through GET_PARSER, so it returns the same lazily built PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Edits a private message copy held in instance; each setter calls copyOnWrite before changing
     * it.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<ARCameraTransformPerRow, Builder> implements ARCameraTransformPerRowOrBuilder {
        private Builder() {
            super(ARCameraTransformPerRow.DEFAULT_INSTANCE);
        }

        @Override
        public final List<Float> getPositionList() {
            // Read-only view, so the list changes only through the builder's setters.
            return Collections.unmodifiableList(this.instance.getPositionList());
        }

        @Override
        public final int getPositionCount() {
            return this.instance.getPositionCount();
        }

        @Override
        public final float getPosition(int i) {
            return this.instance.getPosition(i);
        }

        public final Builder setPosition(int i, float value) {
            // Gives the builder its own instance before the first change, so messages built
            // earlier keep their values.
            copyOnWrite();
            this.instance.setPosition(i, value);
            return this;
        }

        public final Builder addPosition(float value) {
            copyOnWrite();
            this.instance.addPosition(value);
            return this;
        }

        public final Builder addAllPosition(Iterable<? extends Float> iterable) {
            copyOnWrite();
            this.instance.addAllPosition(iterable);
            return this;
        }

        public final Builder clearPosition() {
            copyOnWrite();
            this.instance.clearPosition();
            return this;
        }
    }
}
