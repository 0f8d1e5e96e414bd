/*
 * Holds one message with a repeated list of ARCameraTransformPerRow entries (field 10) and an
 * optional single ARAnchor (field 11), encoded with the protobuf lite runtime. Readers use the
 * public getters, which read the instance fields directly. All changes go through the nested
 * Builder: it calls copyOnWrite, then the private mutators on its working instance. The list
 * starts as a shared empty list and is swapped for a modifiable copy before the first change. The
 * static parse methods hand DEFAULT_INSTANCE to the runtime, which fills a fresh instance through
 * the MERGE_FROM_STREAM loop in dynamicMethod. writeTo and getSerializedSize must cover the same
 * two fields in the same order.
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

public final class ARKitData extends GeneratedMessageLite<ARKitData, ARKitData.Builder> implements ARKitDataOrBuilder {
    /**
     * Field numbers 11 and 10 are also written as bare literals in writeTo, in getSerializedSize
     * and in the parse tags 82 and 90, so changing one here means changing all of those.
     */
    public static final int AR_ANCHOR_FIELD_NUMBER = 11;
    public static final int AR_CAMERA_TRANSFORM_ROW_FIELD_NUMBER = 10;
    /**
     * Shared empty message used as the prototype for parsing, for new builders and for
     * getDefaultInstance. The static block at the end of the class makes it immutable.
     */
    private static final ARKitData DEFAULT_INSTANCE = new ARKitData();
    /**
     * Created lazily in GET_PARSER under double-checked locking. The field is volatile so that
     * other threads see a fully built parser.
     */
    private static volatile Parser<ARKitData> PARSER;
    /**
     * Null means the anchor is unset. getArAnchor substitutes the default instance, so hasArAnchor
     * is the only way to tell an unset anchor from an empty one.
     */
    private ARAnchor arAnchor_;
    /**
     * Begins as the shared empty list, which is not modifiable. Each in-place mutator must
     * therefore go through ensureArCameraTransformRowIsMutable first.
     */
    private Internal.ProtobufList<ARCameraTransformPerRow> arCameraTransformRow_ = emptyProtobufList();
    private int bitField0_;

    private ARKitData() {
    }

    /**
     * Returns the internal list itself. The Builder wraps it in an unmodifiable view before
     * handing it out.
     */
    public List<ARCameraTransformPerRow> getArCameraTransformRowList() {
        return this.arCameraTransformRow_;
    }

    public List<? extends ARCameraTransformPerRowOrBuilder> getArCameraTransformRowOrBuilderList() {
        return this.arCameraTransformRow_;
    }

    public int getArCameraTransformRowCount() {
        return this.arCameraTransformRow_.size();
    }

    /**
     * i must lie in 0..count-1. Outside that range the list's get throws
     * IndexOutOfBoundsException.
     */
    public ARCameraTransformPerRow getArCameraTransformRow(int i) {
        return this.arCameraTransformRow_.get(i);
    }

    public ARCameraTransformPerRowOrBuilder getArCameraTransformRowOrBuilder(int i) {
        return this.arCameraTransformRow_.get(i);
    }

    /**
     * Every list mutator runs this first. When isModifiable() is false the list is replaced by mutableCopy
     * before anything changes.
     */
    private void ensureArCameraTransformRowIsMutable() {
        if (!this.arCameraTransformRow_.isModifiable()) {
            this.arCameraTransformRow_ = GeneratedMessageLite.mutableCopy(this.arCameraTransformRow_);
        }
    }

    /**
     * A null value throws before ensureArCameraTransformRowIsMutable runs, so a failed call leaves
     * the list exactly as it was.
     */
    private void setArCameraTransformRow(int i, ARCameraTransformPerRow value) {
        if (value != null) {
            ensureArCameraTransformRowIsMutable();
            this.arCameraTransformRow_.set(i, value);
            return;
        }
        throw new NullPointerException();
    }

    private void setArCameraTransformRow(int i, ARCameraTransformPerRow.Builder builder) {
        ensureArCameraTransformRowIsMutable();
        this.arCameraTransformRow_.set(i, builder.build());
    }

    private void addArCameraTransformRow(ARCameraTransformPerRow value) {
        if (value != null) {
            ensureArCameraTransformRowIsMutable();
            this.arCameraTransformRow_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Inserts at i and shifts later rows one place right. i may equal the current count, which
     * appends.
     */
    private void addArCameraTransformRow(int i, ARCameraTransformPerRow value) {
        if (value != null) {
            ensureArCameraTransformRowIsMutable();
            this.arCameraTransformRow_.add(i, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addArCameraTransformRow(ARCameraTransformPerRow.Builder builder) {
        ensureArCameraTransformRowIsMutable();
        this.arCameraTransformRow_.add(builder.build());
    }

    private void addArCameraTransformRow(int i, ARCameraTransformPerRow.Builder builder) {
        ensureArCameraTransformRowIsMutable();
        this.arCameraTransformRow_.add(i, builder.build());
    }

    /**
     * The list is made mutable first because addAll appends into it in place.
     */
    private void addAllArCameraTransformRow(Iterable<? extends ARCameraTransformPerRow> iterable) {
        ensureArCameraTransformRowIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.arCameraTransformRow_);
    }

    /**
     * Clears by swapping in the shared empty list rather than clearing in place, so a list that
     * may be immutable is never changed. The next add copies again.
     */
    private void clearArCameraTransformRow() {
        this.arCameraTransformRow_ = emptyProtobufList();
    }

    /**
     * Removes index i and shifts later rows one place left. An out-of-range i throws
     * IndexOutOfBoundsException.
     */
    private void removeArCameraTransformRow(int i) {
        ensureArCameraTransformRowIsMutable();
        this.arCameraTransformRow_.remove(i);
    }

    public boolean hasArAnchor() {
        return this.arAnchor_ != null;
    }

    public ARAnchor getArAnchor() {
        return this.arAnchor_ == null ? ARAnchor.getDefaultInstance() : this.arAnchor_;
    }

    /**
     * Null is rejected because a null anchor already means unset; use clearArAnchor to unset it.
     */
    private void setArAnchor(ARAnchor value) {
        if (value != null) {
            this.arAnchor_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setArAnchor(ARAnchor.Builder builder) {
        this.arAnchor_ = builder.build();
    }

    /**
     * An unset or default anchor is simply replaced. Otherwise value's fields are merged over a
     * builder copy of the current anchor.
     */
    private void mergeArAnchor(ARAnchor value) {
        if (this.arAnchor_ == null || this.arAnchor_ == ARAnchor.getDefaultInstance()) {
            this.arAnchor_ = value;
        } else {
            this.arAnchor_ = ARAnchor.newBuilder(this.arAnchor_).mergeFrom(value).buildPartial();
        }
    }

    private void clearArAnchor() {
        this.arAnchor_ = null;
    }

    /**
     * Rows go first, each as a length-delimited field 10, then the anchor as field 11 only when
     * set. A message with no rows and no anchor writes zero bytes.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        for (int i = 0; i < this.arCameraTransformRow_.size(); i++) {
            codedOutputStream.writeMessage(10, this.arCameraTransformRow_.get(i));
        }
        if (this.arAnchor_ != null) {
            codedOutputStream.writeMessage(11, getArAnchor());
        }
    }

    public int getSerializedSize() {
        // A cached value of -1 means the size has not been computed yet. After the first call the
        // result is stored in memoizedSerializedSize and reused.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        for (int i = 0; i < this.arCameraTransformRow_.size(); i++) {
            // Each row costs one tag byte, a varint length and its body. A row whose body is 20
            // bytes adds 1 + 1 + 20 = 22.
            size += CodedOutputStream.computeMessageSize(10, this.arCameraTransformRow_.get(i));
        }
        if (this.arAnchor_ != null) {
            size += CodedOutputStream.computeMessageSize(11, getArAnchor());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload delegates to the runtime with DEFAULT_INSTANCE as the prototype;
     * the overloads differ only in input type and extension registry. Malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static ARKitData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ARKitData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ARKitData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ARKitData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static ARKitData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ARKitData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ARKitData parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ARKitData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then parses exactly that many following bytes as one
     * message. This allows several messages to be read back to back from one stream.
     */
    public static ARKitData parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ARKitData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ARKitData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ARKitData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance, so the new builder has no rows and no anchor.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from the default instance and merges prototype in, so the given message is only read.
     */
    public static Builder newBuilder(ARKitData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The runtime calls this single entry point for instance creation, builders, merging, parsing
     * and the parser itself, choosing the operation by methodToInvoke.
     */
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ARKitData();
            case IS_INITIALIZED:
                // Returns the default instance rather than checking anything, since this message
                // declares no required fields.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Only the list needs freezing. The mutators here never change the anchor in
                // place; they always assign a new object.
                this.arCameraTransformRow_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ARKitData other = (ARKitData) arg1;
                // The visitor decides how each field combines with other's. A merge keeps this
                // message's rows followed by other's and merges the two anchors.
                this.arCameraTransformRow_ = visitor.visitList(this.arCameraTransformRow_, other.arCameraTransformRow_);
                this.arAnchor_ = visitor.visitMessage(this.arAnchor_, other.arAnchor_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 82) {
                            if (!this.arCameraTransformRow_.isModifiable()) {
                                this.arCameraTransformRow_ = GeneratedMessageLite.mutableCopy(this.arCameraTransformRow_);
                            }
                            this.arCameraTransformRow_.add(input.readMessage(ARCameraTransformPerRow.parser(), extensionRegistry));
                        } else if (tag == 90) {
                            // If the anchor field appears more than once, the occurrences are
                            // merged. Values read earlier stay unless a later copy sets the same
                            // field.
                            ARAnchor.Builder builder = this.arAnchor_ != null ? this.arAnchor_.toBuilder() : null;
                            this.arAnchor_ = input.readMessage(ARAnchor.parser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.arAnchor_);
                                this.arAnchor_ = builder.buildPartial();
                            }
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure paths wrap the error in a RuntimeException with the partly
                        // filled message attached, so what was read before the error is kept with
                        // the exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // once the stream is consumed, fall through to return the default instance
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unsynchronized read is the fast path, and the second
                // check stops two threads from each building a parser.
                if (PARSER == null) {
                    synchronized (ARKitData.class) {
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

    public static ARKitData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ARKitData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Runs after DEFAULT_INSTANCE is constructed and freezes its list, so the shared default
        // cannot be changed through any reference.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every mutator calls copyOnWrite before touching instance, so a message already returned by
     * build is not changed by later edits to the builder. Each mutator returns this so calls can
     * be chained.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ARKitData, Builder> implements ARKitDataOrBuilder {
        private Builder() {
            super(ARKitData.DEFAULT_INSTANCE);
        }

        public List<ARCameraTransformPerRow> getArCameraTransformRowList() {
            // The unmodifiable view stops callers from adding rows directly, which would bypass
            // copyOnWrite.
            return Collections.unmodifiableList(this.instance.getArCameraTransformRowList());
        }

        public int getArCameraTransformRowCount() {
            return this.instance.getArCameraTransformRowCount();
        }

        public ARCameraTransformPerRow getArCameraTransformRow(int i) {
            return this.instance.getArCameraTransformRow(i);
        }

        /**
         * Throws IndexOutOfBoundsException when i is not an existing index; unlike add, set cannot
         * take i equal to the count.
         */
        public Builder setArCameraTransformRow(int i, ARCameraTransformPerRow value) {
            copyOnWrite();
            this.instance.setArCameraTransformRow(i, value);
            return this;
        }

        public Builder setArCameraTransformRow(int i, ARCameraTransformPerRow.Builder builder) {
            copyOnWrite();
            this.instance.setArCameraTransformRow(i, builder);
            return this;
        }

        public Builder addArCameraTransformRow(ARCameraTransformPerRow value) {
            copyOnWrite();
            this.instance.addArCameraTransformRow(value);
            return this;
        }

        public Builder addArCameraTransformRow(int i, ARCameraTransformPerRow value) {
            copyOnWrite();
            this.instance.addArCameraTransformRow(i, value);
            return this;
        }

        public Builder addArCameraTransformRow(ARCameraTransformPerRow.Builder builder) {
            copyOnWrite();
            this.instance.addArCameraTransformRow(builder);
            return this;
        }

        public Builder addArCameraTransformRow(int i, ARCameraTransformPerRow.Builder builder) {
            copyOnWrite();
            this.instance.addArCameraTransformRow(i, builder);
            return this;
        }

        public Builder addAllArCameraTransformRow(Iterable<? extends ARCameraTransformPerRow> iterable) {
            copyOnWrite();
            this.instance.addAllArCameraTransformRow(iterable);
            return this;
        }

        public Builder clearArCameraTransformRow() {
            copyOnWrite();
            this.instance.clearArCameraTransformRow();
            return this;
        }

        public Builder removeArCameraTransformRow(int i) {
            copyOnWrite();
            this.instance.removeArCameraTransformRow(i);
            return this;
        }

        public boolean hasArAnchor() {
            return this.instance.hasArAnchor();
        }

        public ARAnchor getArAnchor() {
            return this.instance.getArAnchor();
        }

        public Builder setArAnchor(ARAnchor value) {
            copyOnWrite();
            this.instance.setArAnchor(value);
            return this;
        }

        public Builder setArAnchor(ARAnchor.Builder builder) {
            copyOnWrite();
            this.instance.setArAnchor(builder);
            return this;
        }

        /**
         * Merges into the current anchor instead of replacing it; see the instance-side
         * mergeArAnchor for when it simply replaces.
         */
        public Builder mergeArAnchor(ARAnchor value) {
            copyOnWrite();
            this.instance.mergeArAnchor(value);
            return this;
        }

        public Builder clearArAnchor() {
            copyOnWrite();
            this.instance.clearArAnchor();
            return this;
        }
    }
}
