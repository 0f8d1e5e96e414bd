/*
 * Holds one face's landmark data as a protocol buffer lite message: a repeated list of Point
 * messages (field 1) and two byte blobs (fields 2 and 3). Callers only read an instance; edits go
 * through Builder, which copies the wrapped instance on write and then calls the private mutators
 * here. writeTo and getSerializedSize walk the fields in the same order and skip empty byte
 * fields, and the size is cached after the first call. Parsing enters through the static parseFrom
 * methods, which hand DEFAULT_INSTANCE to the library as a template. The library then drives
 * dynamicMethod, whose MERGE_FROM_STREAM case reads tags into a fresh instance and whose
 * MAKE_IMMUTABLE case freezes the point list.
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

public final class FaceLandmark extends GeneratedMessageLite<FaceLandmark, FaceLandmark.Builder> implements FaceLandmarkOrBuilder {
    /**
     * Field numbers used on the wire; combined with wire type 2 (length-delimited) they give the
     * tags 10, 18 and 26 matched in MERGE_FROM_STREAM.
     */
    public static final int FLIPPEDPOINTBYTES_FIELD_NUMBER = 3;
    public static final int POINTBYTES_FIELD_NUMBER = 2;
    public static final int POINTS_FIELD_NUMBER = 1;
    /**
     * Shared empty message: the parse template, the start of every Builder, and the source that
     * clearPointBytes and clearFlippedPointBytes copy from; the static block freezes it.
     */
    private static final FaceLandmark DEFAULT_INSTANCE = new FaceLandmark();
    /**
     * Created lazily under the class lock in GET_PARSER; volatile so a thread that sees it
     * non-null also sees it fully built.
     */
    private static volatile Parser<FaceLandmark> PARSER = null;
    /**
     * Only touched in VISIT, where a merge ORs in the other message's bits.
     */
    private int bitField0_;
    /**
     * Empty stands for absent: writeTo skips these fields while they are empty, and a parse that
     * never sees tag 18 or 26 leaves them EMPTY.
     */
    private ByteString flippedPointBytes_ = ByteString.EMPTY;
    private ByteString pointBytes_ = ByteString.EMPTY;
    /**
     * Starts as the shared empty list, which cannot be modified, so the first add goes through
     * ensurePointsIsMutable and gets a private copy.
     */
    private Internal.ProtobufList<Point> points_ = emptyProtobufList();

    private FaceLandmark() {
    }

    /**
     * Returns the backing list itself; once MAKE_IMMUTABLE has run on the message, edits through
     * it throw instead of changing the message.
     */
    public List<Point> getPointsList() {
        return this.points_;
    }

    /**
     * Same list as getPointsList, typed as the read-only interface.
     */
    public List<? extends PointOrBuilder> getPointsOrBuilderList() {
        return this.points_;
    }

    public int getPointsCount() {
        return this.points_.size();
    }

    /**
     * index must be in 0..getPointsCount()-1, otherwise the list throws IndexOutOfBoundsException.
     */
    public Point getPoints(int index) {
        return this.points_.get(index);
    }

    public PointOrBuilder getPointsOrBuilder(int index) {
        return this.points_.get(index);
    }

    /**
     * mutableCopy runs only when isModifiable() is false, so a run of edits reuses one copy instead of
     * copying the list each time.
     */
    private void ensurePointsIsMutable() {
        if (!this.points_.isModifiable()) {
            this.points_ = GeneratedMessageLite.mutableCopy(this.points_);
        }
    }

    /**
     * Null is rejected before the list is touched, so a failed call leaves points_ neither changed
     * nor copied.
     */
    private void setPoints(int index, Point value) {
        if (value != null) {
            ensurePointsIsMutable();
            this.points_.set(index, value);
            return;
        }
        throw new NullPointerException();
    }

    /**
     * The Point is built at call time, so it holds the builder's state as of this call.
     */
    private void setPoints(int index, Point.Builder builderForValue) {
        ensurePointsIsMutable();
        this.points_.set(index, builderForValue.build());
    }

    private void addPoints(Point value) {
        if (value != null) {
            ensurePointsIsMutable();
            this.points_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    /**
     * index may equal the current size to append at the end; larger values throw.
     */
    private void addPoints(int index, Point value) {
        if (value != null) {
            ensurePointsIsMutable();
            this.points_.add(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addPoints(Point.Builder builderForValue) {
        ensurePointsIsMutable();
        this.points_.add(builderForValue.build());
    }

    private void addPoints(int index, Point.Builder builderForValue) {
        ensurePointsIsMutable();
        this.points_.add(index, builderForValue.build());
    }

    /**
     * Makes the list mutable once, then copies every element of values into it.
     */
    private void addAllPoints(Iterable<? extends Point> values) {
        ensurePointsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(values, this.points_);
    }

    /**
     * An in-place clear would fail on a frozen list; swapping in the shared empty list works in
     * either state, and the next add makes a fresh copy.
     */
    private void clearPoints() {
        this.points_ = emptyProtobufList();
    }

    /**
     * Copies first if frozen, then shifts later points down by one; an index out of range throws.
     */
    private void removePoints(int index) {
        ensurePointsIsMutable();
        this.points_.remove(index);
    }

    public ByteString getPointBytes() {
        return this.pointBytes_;
    }

    /**
     * Null throws NullPointerException; an empty ByteString is allowed and simply leaves field 2
     * out of the output.
     */
    private void setPointBytes(ByteString value) {
        if (value != null) {
            this.pointBytes_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearPointBytes() {
        // Resets to the default instance's value, which is ByteString.EMPTY because the default is
        // never given bytes.
        this.pointBytes_ = getDefaultInstance().getPointBytes();
    }

    public ByteString getFlippedPointBytes() {
        return this.flippedPointBytes_;
    }

    private void setFlippedPointBytes(ByteString value) {
        if (value != null) {
            this.flippedPointBytes_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearFlippedPointBytes() {
        this.flippedPointBytes_ = getDefaultInstance().getFlippedPointBytes();
    }

    /**
     * Writes fields in ascending number: each point as its own field 1 record, then the two byte
     * fields only when they are non-empty. getSerializedSize must follow the same rules so that
     * the size it reports matches the output.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.points_.size(); i++) {
            output.writeMessage(1, this.points_.get(i));
        }
        if (!this.pointBytes_.isEmpty()) {
            output.writeBytes(2, this.pointBytes_);
        }
        if (!this.flippedPointBytes_.isEmpty()) {
            output.writeBytes(3, this.flippedPointBytes_);
        }
    }

    public int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is returned as is, so the fields must
        // not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        for (int i = 0; i < this.points_.size(); i++) {
            // Each point costs 1 tag byte, plus its length varint, plus its body: a point of 6
            // bytes adds 1+1+6=8.
            size2 += CodedOutputStream.computeMessageSize(1, this.points_.get(i));
        }
        if (!this.pointBytes_.isEmpty()) {
            // The blobs are counted the same way: 8 bytes of pointBytes adds 1+1+8=10, so two
            // 6-byte points plus that blob total 26.
            size2 += CodedOutputStream.computeBytesSize(2, this.pointBytes_);
        }
        if (!this.flippedPointBytes_.isEmpty()) {
            size2 += CodedOutputStream.computeBytesSize(3, this.flippedPointBytes_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE as the template. The library creates a new
     * instance from it, merges the input in through MERGE_FROM_STREAM and freezes the result,
     * throwing InvalidProtocolBufferException on bad input.
     */
    public static FaceLandmark parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FaceLandmark parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FaceLandmark parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FaceLandmark parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FaceLandmark parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FaceLandmark parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FaceLandmark parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FaceLandmark parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message, so several
     * messages can sit back to back in one stream.
     */
    public static FaceLandmark parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FaceLandmark parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FaceLandmark parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FaceLandmark parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the default yields a builder over the shared empty message; the first edit
        // copies it through copyOnWrite.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(FaceLandmark prototype) {
        // Starts empty and merges prototype in through the VISIT case, so the builder holds the
        // prototype's fields without altering the prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Single entry point the protobuf lite runtime calls for instance creation, freezing,
        // merging, stream parsing and parser lookup.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FaceLandmark();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Only the list needs freezing, because ByteString values are already immutable.
                this.points_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FaceLandmark other = (FaceLandmark) arg1;
                this.points_ = visitor.visitList(this.points_, other.points_);
                // The visitor decides how the two messages combine; a byte field counts as present
                // when it holds anything other than the shared EMPTY instance.
                this.pointBytes_ = visitor.visitByteString(this.pointBytes_ != ByteString.EMPTY, this.pointBytes_, other.pointBytes_ != ByteString.EMPTY, other.pointBytes_);
                this.flippedPointBytes_ = visitor.visitByteString(this.flippedPointBytes_ != ByteString.EMPTY, this.flippedPointBytes_, other.flippedPointBytes_ != ByteString.EMPTY, other.flippedPointBytes_);
                // Bits are combined only for a merge; other visitors leave bitField0_ alone.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                    break;
                }
                break;
            case MERGE_FROM_STREAM:
                boolean done = false;
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Loops until readTag returns 0 at the end of input, or until skipField returns
                // false at an end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Each tag is the field number shifted left by 3, combined with wire
                            // type 2: 1<<3|2=10, 2<<3|2=18, 3<<3|2=26.
                            if (tag == 10) {
                                // Each tag-10 record appends one Point, so repeated occurrences
                                // pile up in wire order.
                                if (!this.points_.isModifiable()) {
                                    this.points_ = GeneratedMessageLite.mutableCopy(this.points_);
                                }
                                this.points_.add(input.readMessage(Point.parser(), extensionRegistry));
                            } else if (tag == 18) {
                                // A repeated tag 18 or 26 overwrites the earlier value, so the
                                // last one read wins.
                                this.pointBytes_ = input.readBytes();
                            } else if (tag != 26) {
                                // Unknown fields are skipped, not kept.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                this.flippedPointBytes_ = input.readBytes();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped unchecked so it can leave dynamicMethod, with the partly filled
                        // message attached to the exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException,
                        // so callers see one failure type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // fall through
            case GET_DEFAULT_INSTANCE:
                // After a stream merge, the fall-through returns DEFAULT_INSTANCE; the parsed data
                // stays in this instance.
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking builds at most one parser, which reuses DEFAULT_INSTANCE
                // as its template.
                if (PARSER == null) {
                    synchronized (FaceLandmark.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Reached only from VISIT, which returns the merged instance.
        return this;
    }

    static {
        // Freezes the shared default's point list so no caller can add to the empty template that
        // parsing and builders start from.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FaceLandmark getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<FaceLandmark> parser() {
        // Returns the same lazily created parser as GET_PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Every mutator calls copyOnWrite before it delegates to the private method on instance, so a
     * message already returned by build() is not changed by later edits. Each mutator returns this
     * so calls can be chained.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FaceLandmark, Builder> implements FaceLandmarkOrBuilder {
        private Builder() {
            super(FaceLandmark.DEFAULT_INSTANCE);
        }

        @Override // com.kwai.camerasdk.models.FaceLandmarkOrBuilder
        public List<Point> getPointsList() {
            // Wrapped in an unmodifiable view so the instance's list cannot be edited without
            // going through copyOnWrite.
            return Collections.unmodifiableList(this.instance.getPointsList());
        }

        @Override // com.kwai.camerasdk.models.FaceLandmarkOrBuilder
        public int getPointsCount() {
            return this.instance.getPointsCount();
        }

        @Override // com.kwai.camerasdk.models.FaceLandmarkOrBuilder
        public Point getPoints(int index) {
            return this.instance.getPoints(index);
        }

        public Builder setPoints(int index, Point value) {
            copyOnWrite();
            this.instance.setPoints(index, value);
            return this;
        }

        public Builder setPoints(int index, Point.Builder builderForValue) {
            copyOnWrite();
            this.instance.setPoints(index, builderForValue);
            return this;
        }

        public Builder addPoints(Point value) {
            copyOnWrite();
            this.instance.addPoints(value);
            return this;
        }

        public Builder addPoints(int index, Point value) {
            copyOnWrite();
            this.instance.addPoints(index, value);
            return this;
        }

        public Builder addPoints(Point.Builder builderForValue) {
            copyOnWrite();
            this.instance.addPoints(builderForValue);
            return this;
        }

        public Builder addPoints(int index, Point.Builder builderForValue) {
            copyOnWrite();
            this.instance.addPoints(index, builderForValue);
            return this;
        }

        public Builder addAllPoints(Iterable<? extends Point> values) {
            copyOnWrite();
            this.instance.addAllPoints(values);
            return this;
        }

        public Builder clearPoints() {
            copyOnWrite();
            this.instance.clearPoints();
            return this;
        }

        /**
         * An index out of range throws from the list after the copy has already been made.
         */
        public Builder removePoints(int index) {
            copyOnWrite();
            this.instance.removePoints(index);
            return this;
        }

        @Override // com.kwai.camerasdk.models.FaceLandmarkOrBuilder
        public ByteString getPointBytes() {
            return this.instance.getPointBytes();
        }

        /**
         * Null throws NullPointerException from the instance setter.
         */
        public Builder setPointBytes(ByteString value) {
            copyOnWrite();
            this.instance.setPointBytes(value);
            return this;
        }

        public Builder clearPointBytes() {
            copyOnWrite();
            this.instance.clearPointBytes();
            return this;
        }

        @Override // com.kwai.camerasdk.models.FaceLandmarkOrBuilder
        public ByteString getFlippedPointBytes() {
            return this.instance.getFlippedPointBytes();
        }

        public Builder setFlippedPointBytes(ByteString value) {
            copyOnWrite();
            this.instance.setFlippedPointBytes(value);
            return this;
        }

        /**
         * Resets to EMPTY, which writeTo then leaves out.
         */
        public Builder clearFlippedPointBytes() {
            copyOnWrite();
            this.instance.clearFlippedPointBytes();
            return this;
        }
    }
}
