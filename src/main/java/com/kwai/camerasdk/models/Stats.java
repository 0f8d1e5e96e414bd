/*
 * Holds a protobuf-lite message with two repeated fields: session records under field number 1 and
 * camera action strings under field number 2. Outside code cannot change a message, because its
 * mutators are private; the nested Builder reaches them by calling copyOnWrite and then changing
 * its held instance. Bytes come in through the parseFrom and parseDelimitedFrom overloads, which
 * hand DEFAULT_INSTANCE to the library. The library then calls back into dynamicMethod to create
 * instances, merge stream fields, freeze lists and fetch the parser. writeTo and getSerializedSize
 * emit and measure the same fields in the same order, so the two must be kept in step.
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
 * Implements StatsOrBuilder so reading code can take either a built message or a Builder through
 * one set of getters.
 */
public  final class Stats extends
        GeneratedMessageLite<Stats, Stats.Builder> implements
        StatsOrBuilder {
    /**
     * Both lists start as the library's shared empty list, which is not modifiable, so the first
     * add or set goes through ensure...IsMutable and gets a private copy.
     */
    private Stats() {
        sessions_ = emptyProtobufList();
        cameraActions_ = emptyProtobufList();
    }
    public static final int SESSIONS_FIELD_NUMBER = 1;
    /**
     * Repeated field 1. clearSessions replaces this reference, and MAKE_IMMUTABLE freezes it, so a
     * list obtained earlier from a getter may no longer be the field's current list.
     */
    private Internal.ProtobufList<SessionStats> sessions_;
    @Override
    public final List<SessionStats> getSessionsList() {
        return sessions_;
    }
    /**
     * Same list object as getSessionsList, typed through the read interface of each element.
     */
    public final List<? extends SessionStatsOrBuilder>
    getSessionsOrBuilderList() {
        return sessions_;
    }
    @Override
    public final int getSessionsCount() {
        return sessions_.size();
    }
    @Override
    public final SessionStats getSessions(int index) {
        return sessions_.get(index);
    }
    /**
     * Same element as getSessions(index); an index outside 0..size-1 throws from the list.
     */
    public final SessionStatsOrBuilder getSessionsOrBuilder(
            int index) {
        return sessions_.get(index);
    }
    /**
     * Swaps in a mutableCopy when isModifiable() is false, so a list that may be shared (such as the one from
     * emptyProtobufList) is never changed in place.
     */
    private void ensureSessionsIsMutable() {
        if (!sessions_.isModifiable()) {
            sessions_ =
                    GeneratedMessageLite.mutableCopy(sessions_);
        }
    }

    /**
     * Replaces the element at index; an index outside 0..size-1 throws from the list. Only the
     * Builder calls this, after copyOnWrite.
     */
    private void setSessions(
            int index, SessionStats value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        sessions_.set(index, value);
    }
    /**
     * Stores the result of builderForValue.build() at index; a null builder throws
     * NullPointerException from that call rather than from an explicit check.
     */
    private void setSessions(
            int index, SessionStats.Builder builderForValue) {
        ensureSessionsIsMutable();
        sessions_.set(index, builderForValue.build());
    }
    private void addSessions(SessionStats value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        sessions_.add(value);
    }
    /**
     * Inserts at index and shifts later elements right; index may equal size to append at the end.
     */
    private void addSessions(
            int index, SessionStats value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        sessions_.add(index, value);
    }
    private void addSessions(
            SessionStats.Builder builderForValue) {
        ensureSessionsIsMutable();
        sessions_.add(builderForValue.build());
    }
    private void addSessions(
            int index, SessionStats.Builder builderForValue) {
        ensureSessionsIsMutable();
        sessions_.add(index, builderForValue.build());
    }
    /**
     * The list is made private first so the bulk add never lands in a shared list; the library
     * helper appends the values in iteration order.
     */
    private void addAllSessions(
            Iterable<? extends SessionStats> values) {
        ensureSessionsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, sessions_);
    }
    /**
     * Drops the list instead of emptying it, so a list already handed out by getSessionsList keeps
     * its elements.
     */
    private void clearSessions() {
        sessions_ = emptyProtobufList();
    }
    /**
     * Removes the element at index and shifts later elements left; an out-of-range index throws.
     */
    private void removeSessions(int index) {
        ensureSessionsIsMutable();
        sessions_.remove(index);
    }

    public static final int CAMERA_ACTIONS_FIELD_NUMBER = 2;
    /**
     * Repeated string field 2, kept as Java strings; UTF-8 bytes are produced only when
     * getCameraActionsBytes asks for them.
     */
    private Internal.ProtobufList<String> cameraActions_;
    @Override
    public final List<String>
    getCameraActionsList() {
        return cameraActions_;
    }
    @Override
    public final int getCameraActionsCount() {
        return cameraActions_.size();
    }
    @Override
    public final String getCameraActions(int index) {
        return cameraActions_.get(index);
    }
    /**
     * Encodes the element to UTF-8 again on every call; for example "ab" gives a two-byte
     * ByteString.
     */
    @Override
    public final ByteString
    getCameraActionsBytes(int index) {
        return ByteString.copyFromUtf8(
                cameraActions_.get(index));
    }
    /**
     * Same copy-before-write rule as ensureSessionsIsMutable, applied to the string list.
     */
    private void ensureCameraActionsIsMutable() {
        if (!cameraActions_.isModifiable()) {
            cameraActions_ = GeneratedMessageLite.mutableCopy(cameraActions_);
        }
    }
    private void setCameraActions(
            int index, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureCameraActionsIsMutable();
        cameraActions_.set(index, value);
    }
    private void addCameraActions(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureCameraActionsIsMutable();
        cameraActions_.add(value);
    }
    private void addAllCameraActions(
            Iterable<String> values) {
        ensureCameraActionsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, cameraActions_);
    }
    /**
     * Like clearSessions, swaps in the shared empty list rather than emptying the current one.
     */
    private void clearCameraActions() {
        cameraActions_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Validates the bytes as UTF-8 before making the list mutable, so a rejected value leaves the
     * field unchanged; the list stores the decoded text, not the bytes.
     */
    private void addCameraActionsBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        ensureCameraActionsIsMutable();
        cameraActions_.add(value.toStringUtf8());
    }

    /**
     * Emits all sessions under field 1 before all action strings under field 2, each list in index
     * order; empty lists write nothing, so an empty message is zero bytes.
     */
    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        for (int i = 0; i < sessions_.size(); i++) {
            output.writeMessage(1, sessions_.get(i));
        }
        for (int i = 0; i < cameraActions_.size(); i++) {
            output.writeString(2, cameraActions_.get(i));
        }
    }

    @Override
    public final int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation. After that the stored value
        // is returned without reading the lists again, so it is right only while they are
        // unchanged.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < sessions_.size(); i++) {
            // computeMessageSize counts the one-byte tag, the length varint and the nested
            // message's own size.
            size += CodedOutputStream
                    .computeMessageSize(1, sessions_.get(i));
        }
        {
            int dataSize = 0;
            for (int i = 0; i < cameraActions_.size(); i++) {
                // Each string counts its length varint plus its UTF-8 bytes; for ["ab", "xyz"]
                // that is 3 + 4 = 7, and with the two tag bytes added below the field totals 9.
                dataSize += CodedOutputStream
                        .computeStringSizeNoTag(cameraActions_.get(i));
            }
            size += dataSize;
            // one tag byte per string element
            size += 1 * getCameraActionsList().size();
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype the library builds from,
     * and throws InvalidProtocolBufferException when the input is not a valid message.
     */
    public static Stats parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed on to nested SessionStats parsing in MERGE_FROM_STREAM.
     */
    public static Stats parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Stats parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Stats parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Stats parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Stats parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads to the end of the stream, so the stream must hold only this one message.
     */
    public static Stats parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Stats parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in a stream.
     */
    public static Stats parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Stats parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Stats parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Stats parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen empty default; toBuilder gets its Builder from the NEW_BUILDER case
     * of dynamicMethod.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging appends the prototype's lists to the builder's empty ones, which yields a builder
     * holding the same elements in the same order.
     */
    public static Builder newBuilder(Stats prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Each mutator calls copyOnWrite before touching instance, so a message already returned by
     * build() is not changed by later builder calls, and returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Stats, Builder> implements
            StatsOrBuilder {
        /**
         * Private, so builders come only from newBuilder or NEW_BUILDER, starting from
         * DEFAULT_INSTANCE.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * Read-only view, so changes must go through the builder's mutators and their copyOnWrite
         * step.
         */
        @Override
        public final List<SessionStats> getSessionsList() {
            return Collections.unmodifiableList(
                    instance.getSessionsList());
        }
        @Override
        public final int getSessionsCount() {
            return instance.getSessionsCount();
        }
        @Override
        public final SessionStats getSessions(int index) {
            return instance.getSessions(index);
        }
        /**
         * Delegates to the private message setter; index must lie within the current list.
         */
        public final Builder setSessions(
                int index, SessionStats value) {
            copyOnWrite();
            instance.setSessions(index, value);
            return this;
        }
        public final Builder setSessions(
                int index, SessionStats.Builder builderForValue) {
            copyOnWrite();
            instance.setSessions(index, builderForValue);
            return this;
        }
        public final Builder addSessions(SessionStats value) {
            copyOnWrite();
            instance.addSessions(value);
            return this;
        }
        public final Builder addSessions(
                int index, SessionStats value) {
            copyOnWrite();
            instance.addSessions(index, value);
            return this;
        }
        public final Builder addSessions(
                SessionStats.Builder builderForValue) {
            copyOnWrite();
            instance.addSessions(builderForValue);
            return this;
        }
        public final Builder addSessions(
                int index, SessionStats.Builder builderForValue) {
            copyOnWrite();
            instance.addSessions(index, builderForValue);
            return this;
        }
        public final Builder addAllSessions(
                Iterable<? extends SessionStats> values) {
            copyOnWrite();
            instance.addAllSessions(values);
            return this;
        }
        /**
         * Replaces the held list, so a view obtained earlier from getSessionsList keeps showing
         * the old elements.
         */
        public final Builder clearSessions() {
            copyOnWrite();
            instance.clearSessions();
            return this;
        }
        public final Builder removeSessions(int index) {
            copyOnWrite();
            instance.removeSessions(index);
            return this;
        }

        @Override
        public final List<String>
        getCameraActionsList() {
            return Collections.unmodifiableList(
                    instance.getCameraActionsList());
        }
        @Override
        public final int getCameraActionsCount() {
            return instance.getCameraActionsCount();
        }
        @Override
        public final String getCameraActions(int index) {
            return instance.getCameraActions(index);
        }
        @Override
        public final ByteString
        getCameraActionsBytes(int index) {
            return instance.getCameraActionsBytes(index);
        }
        public final Builder setCameraActions(
                int index, String value) {
            copyOnWrite();
            instance.setCameraActions(index, value);
            return this;
        }
        public final Builder addCameraActions(
                String value) {
            copyOnWrite();
            instance.addCameraActions(value);
            return this;
        }
        public final Builder addAllCameraActions(
                Iterable<String> values) {
            copyOnWrite();
            instance.addAllCameraActions(values);
            return this;
        }
        public final Builder clearCameraActions() {
            copyOnWrite();
            instance.clearCameraActions();
            return this;
        }
        /**
         * Bytes that are not valid UTF-8 are rejected inside the message method, after copyOnWrite
         * has run.
         */
        public final Builder addCameraActionsBytes(
                ByteString value) {
            copyOnWrite();
            instance.addCameraActionsBytes(value);
            return this;
        }
    }
    /**
     * Single entry point the protobuf-lite runtime calls to create, freeze, merge and parse
     * instances and to look up the parser; a method with no case here throws
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh instance gets its own empty-list references from the constructor; the
                // runtime fills it later through a builder or a stream merge.
                return new Stats();
            }
            case IS_INITIALIZED: {
                // Any non-null result reports the message as initialized, since it has no required
                // fields to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes both lists so any later write first copies, through ensure...IsMutable
                // or the isModifiable checks in the stream merge.
                sessions_.makeImmutable();
                cameraActions_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Stats other = (Stats) arg1;
                // The visitor decides how other's lists combine with these; for a merge, other's
                // elements are appended.
                sessions_= visitor.visitList(
                        sessions_, other.sessions_);
                cameraActions_= visitor.visitList(
                        cameraActions_, other.cameraActions_);
                GeneratedMessageLite.MergeFromVisitor info =
                        GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            // Reads tags until the end of input and adds one element per matching field, so
            // repeated entries build up in stream order.
            case MERGE_FROM_STREAM: {
                CodedInputStream input =
                        (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields with other tags are skipped so the rest of the input
                                // still parses; skipField returns false on an end-group tag, which
                                // also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 is field 1 with the length-delimited wire type: (1 << 3) | 2.
                            case 10: {
                                if (!sessions_.isModifiable()) {
                                    sessions_ =
                                            GeneratedMessageLite.mutableCopy(sessions_);
                                }
                                sessions_.add(
                                        input.readMessage(SessionStats.parser(), extensionRegistry));
                                break;
                            }
                            // 18 is field 2 with the length-delimited wire type: (2 << 3) | 2. The
                            // string is read and checked for valid UTF-8 before the list is
                            // touched, so a failed read leaves the list as it was.
                            case 18: {
                                String s = input.readStringRequireUtf8();
                                if (!cameraActions_.isModifiable()) {
                                    cameraActions_ = GeneratedMessageLite.mutableCopy(cameraActions_);
                                }
                                cameraActions_.add(s);
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message and wraps it in an unchecked
                        // exception, since dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O errors become an InvalidProtocolBufferException carrying the
                        // same message before the same wrapping.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // after parsing, falls through to return the default instance
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: PARSER is volatile, so a thread that sees it non-null
                // sees a fully built parser, and the lock lets only one thread create it.
                if (PARSER == null) {
                    synchronized (Stats.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Shared empty message used as the parse prototype and the builder's starting point; the
     * static block below freezes it.
     */
    private static final Stats DEFAULT_INSTANCE;
    public static Stats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request creates it.
     */
    private static volatile Parser<Stats> PARSER;


    /**
     * getParserForType reaches the GET_PARSER case, so this shares the one lazily built parser.
     */
    public static Parser<Stats> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
    static {
        // Runs at class load, before any static method here can hand out DEFAULT_INSTANCE, so its
        // lists are frozen from the start.
        DEFAULT_INSTANCE = new Stats();
        DEFAULT_INSTANCE.makeImmutable();
    }

}
