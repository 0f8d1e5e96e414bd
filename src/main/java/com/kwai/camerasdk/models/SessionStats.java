/*
 * Holds session statistics as a protobuf-lite message: two int64 values, timestamp and
 * collect_time, plus a repeated list of ProcessorStats under field number 201. The message's own
 * mutators are private and are reached only through the nested Builder. The Builder copies its
 * instance before each change, so messages it has already built stay fixed. Reading goes from the
 * static parseFrom methods into dynamicMethod's MERGE_FROM_STREAM branch. Writing goes through
 * writeTo, whose field order and zero-skipping must match getSerializedSize. A shared immutable
 * DEFAULT_INSTANCE serves as the prototype for parsing, for new builders and for the lazily made
 * parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

public final class SessionStats extends
        com.google.protobuf.GeneratedMessageLite<
                SessionStats, SessionStats.Builder> implements
        SessionStatsOrBuilder {
    /**
     * Starts with the library's shared empty list, which is swapped for a mutable copy only when
     * an element is first added, set or removed.
     */
    private SessionStats() {
        processers_ = emptyProtobufList();
    }

    /**
     * Combined by OR in the VISIT branch when the visitor is the merge visitor; nothing in this
     * class sets single bits.
     */
    private int bitField0_;

    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    /**
     * Zero counts as absent: writeTo and getSerializedSize skip it, and a merge takes the other
     * message's value only when that value is non-zero.
     */
    private long timestamp_;

    /**
     * <code>int64 timestamp = 1;</code>
     */
    public long getTimestamp() {
        return timestamp_;
    }

    /**
     * <code>int64 timestamp = 1;</code>
     */
    private void setTimestamp(long value) {

        timestamp_ = value;
    }

    /**
     * <code>int64 timestamp = 1;</code>
     */
    private void clearTimestamp() {

        timestamp_ = 0L;
    }

    public static final int COLLECT_TIME_FIELD_NUMBER = 2;
    /**
     * Follows the same zero-as-absent rule as timestamp_.
     */
    private long collectTime_;

    /**
     * <code>int64 collect_time = 2;</code>
     */
    public long getCollectTime() {
        return collectTime_;
    }

    /**
     * <code>int64 collect_time = 2;</code>
     */
    private void setCollectTime(long value) {

        collectTime_ = value;
    }

    /**
     * <code>int64 collect_time = 2;</code>
     */
    private void clearCollectTime() {

        collectTime_ = 0L;
    }

    public static final int PROCESSERS_FIELD_NUMBER = 201;
    /**
     * Holds the elements in index order. It may be the shared immutable empty list or a list
     * frozen by MAKE_IMMUTABLE, so every change must go through ensureProcessersIsMutable first.
     */
    private Internal.ProtobufList<ProcessorStats> processers_;

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    public List<ProcessorStats> getProcessersList() {
        // Returns the backing list itself, not a copy; on a built message that list has been made
        // immutable, so attempts to change it throw.
        return processers_;
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    public List<? extends ProcessorStatsOrBuilder>
    getProcessersOrBuilderList() {
        return processers_;
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    public int getProcessersCount() {
        return processers_.size();
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    public ProcessorStats getProcessers(int index) {
        // An index outside 0 to count-1 throws from the list's get.
        return processers_.get(index);
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    public ProcessorStatsOrBuilder getProcessersOrBuilder(
            int index) {
        return processers_.get(index);
    }

    /**
     * Replaces a frozen list with a mutable copy. Later calls find the list modifiable and do
     * nothing, so the copy is made only on the first change after building or parsing.
     */
    private void ensureProcessersIsMutable() {
        if (!processers_.isModifiable()) {
            processers_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(processers_);
        }
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void setProcessers(
            int index, ProcessorStats value) {
        // Null elements are refused up front, so the list never holds a null element.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureProcessersIsMutable();
        processers_.set(index, value);
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void setProcessers(
            int index, ProcessorStats.Builder builderForValue) {
        ensureProcessersIsMutable();
        // The builder is built at this moment, so later changes to that builder do not reach this
        // list.
        processers_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void addProcessers(ProcessorStats value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureProcessersIsMutable();
        processers_.add(value);
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void addProcessers(
            int index, ProcessorStats value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureProcessersIsMutable();
        // Inserts at index and shifts later elements up; index may equal the count, which appends.
        processers_.add(index, value);
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void addProcessers(
            ProcessorStats.Builder builderForValue) {
        ensureProcessersIsMutable();
        processers_.add(builderForValue.build());
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void addProcessers(
            int index, ProcessorStats.Builder builderForValue) {
        ensureProcessersIsMutable();
        processers_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void addAllProcessers(
            Iterable<? extends ProcessorStats> values) {
        ensureProcessersIsMutable();
        // Adds the values in iteration order; the library's addAll rejects null elements.
        com.google.protobuf.AbstractMessageLite.addAll(
                values, processers_);
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void clearProcessers() {
        // Points at the shared empty list rather than clearing in place, so a list object returned
        // earlier keeps its contents.
        processers_ = emptyProtobufList();
    }

    /**
     * <code>repeated ProcessorStats processers = 201;</code>
     */
    private void removeProcessers(int index) {
        ensureProcessersIsMutable();
        processers_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fields go out in number order 1, 2, 201 and zeros are skipped, so a message with both
        // longs zero and no processers writes zero bytes.
        if (timestamp_ != 0L) {
            output.writeInt64(1, timestamp_);
        }
        if (collectTime_ != 0L) {
            output.writeInt64(2, collectTime_);
        }
        for (int i = 0; i < processers_.size(); i++) {
            // Writes one length-delimited record with tag 1610 per element, in list order.
            output.writeMessage(201, processers_.get(i));
        }
    }

    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the size is first computed, and the cached size is
        // reused after that; this holds because a built message no longer changes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (timestamp_ != 0L) {
            // For example, timestamp_ = 5 costs 1 tag byte plus 1 varint byte, 2 bytes in all; a
            // negative value always takes 10 varint bytes plus the tag.
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(1, timestamp_);
        }
        if (collectTime_ != 0L) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(2, collectTime_);
        }
        for (int i = 0; i < processers_.size(); i++) {
            // Each element costs 2 tag bytes (1610 needs two varint bytes), plus the varint
            // length, plus the element's own serialized size.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(201, processers_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static SessionStats parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload passes DEFAULT_INSTANCE to the library as the prototype. The
        // library makes a new instance, fills it through the MERGE_FROM_STREAM branch, and throws
        // InvalidProtocolBufferException on malformed bytes.
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SessionStats parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SessionStats parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SessionStats parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SessionStats parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SessionStats parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SessionStats parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SessionStats parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SessionStats parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Reads a varint length prefix first and parses only that many bytes, so several messages
        // can share one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SessionStats parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SessionStats parseFrom(
            CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SessionStats parseFrom(
            CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // The builder works on a fresh instance created through the NEW_MUTABLE_INSTANCE branch.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SessionStats prototype) {
        // Starts from an empty builder and merges the prototype's fields into it, using the same
        // merge rules as the VISIT branch.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code SessionStats}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    SessionStats, Builder> implements
            SessionStatsOrBuilder {
        // Construct using com.kwai.camerasdk.models.SessionStats.newBuilder()
        private Builder() {
            // The library derives the working instance from DEFAULT_INSTANCE, and every getter
            // below reads that instance.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int64 timestamp = 1;</code>
         */
        public long getTimestamp() {
            return instance.getTimestamp();
        }

        /**
         * <code>int64 timestamp = 1;</code>
         */
        public Builder setTimestamp(long value) {
            // copyOnWrite runs before each change, so a message already returned by build() is not
            // altered by later builder calls.
            copyOnWrite();
            instance.setTimestamp(value);
            return this;
        }

        /**
         * <code>int64 timestamp = 1;</code>
         */
        public Builder clearTimestamp() {
            copyOnWrite();
            instance.clearTimestamp();
            return this;
        }

        /**
         * <code>int64 collect_time = 2;</code>
         */
        public long getCollectTime() {
            return instance.getCollectTime();
        }

        /**
         * <code>int64 collect_time = 2;</code>
         */
        public Builder setCollectTime(long value) {
            copyOnWrite();
            instance.setCollectTime(value);
            return this;
        }

        /**
         * <code>int64 collect_time = 2;</code>
         */
        public Builder clearCollectTime() {
            copyOnWrite();
            instance.clearCollectTime();
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public List<ProcessorStats> getProcessersList() {
            // Wrapped as unmodifiable because the instance's list may be mutable here, and changes
            // must go through the builder's methods so copyOnWrite runs.
            return Collections.unmodifiableList(
                    instance.getProcessersList());
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public int getProcessersCount() {
            return instance.getProcessersCount();
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public ProcessorStats getProcessers(int index) {
            return instance.getProcessers(index);
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder setProcessers(
                int index, ProcessorStats value) {
            copyOnWrite();
            instance.setProcessers(index, value);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder setProcessers(
                int index, ProcessorStats.Builder builderForValue) {
            copyOnWrite();
            instance.setProcessers(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder addProcessers(ProcessorStats value) {
            copyOnWrite();
            instance.addProcessers(value);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder addProcessers(
                int index, ProcessorStats value) {
            copyOnWrite();
            instance.addProcessers(index, value);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder addProcessers(
                ProcessorStats.Builder builderForValue) {
            copyOnWrite();
            instance.addProcessers(builderForValue);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder addProcessers(
                int index, ProcessorStats.Builder builderForValue) {
            copyOnWrite();
            instance.addProcessers(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder addAllProcessers(
                Iterable<? extends ProcessorStats> values) {
            copyOnWrite();
            instance.addAllProcessers(values);
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder clearProcessers() {
            copyOnWrite();
            instance.clearProcessers();
            return this;
        }

        /**
         * <code>repeated ProcessorStats processers = 201;</code>
         */
        public Builder removeProcessers(int index) {
            copyOnWrite();
            instance.removeProcessers(index);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Serves as the single entry point the protobuf-lite runtime calls for creation, merging,
        // parsing and parser lookup. Any operation not listed reaches the
        // UnsupportedOperationException at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SessionStats();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value for every message, since no field here carries a
                // required check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes only the list, because the two long fields are plain values with nothing
                // to freeze.
                processers_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                SessionStats other = (SessionStats) arg1;
                // With the merge visitor, the other message's value replaces this one only when
                // the other's is non-zero, so merging in a zero never clears a set value.
                timestamp_ = visitor.visitLong(timestamp_ != 0L,
                        timestamp_, other.timestamp_ != 0L, other.timestamp_);
                collectTime_ = visitor.visitLong(collectTime_ != 0L,
                        collectTime_, other.collectTime_ != 0L, other.collectTime_);
                // With the merge visitor, the other message's elements are appended after this
                // message's own.
                processers_= visitor.visitList(processers_,
                        other.processers_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input =
                        (CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Each tag is the field number shifted left 3 bits plus the wire type:
                            // field 1 as a varint gives 8, field 2 gives 16, and field 201
                            // length-delimited gives 201*8+2 = 1610.
                            case 8: {

                                // A field that occurs again overwrites the earlier value, so the
                                // last one read wins.
                                timestamp_ = input.readInt64();
                                break;
                            }
                            case 16: {

                                collectTime_ = input.readInt64();
                                break;
                            }
                            case 1610: {
                                // Repeats the copy-before-change step of
                                // ensureProcessersIsMutable, since the list being parsed into may
                                // still be the shared empty one.
                                if (!processers_.isModifiable()) {
                                    processers_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(processers_);
                                }
                                processers_.add(
                                        input.readMessage(ProcessorStats.parser(), extensionRegistry));
                                break;
                            }
                            // Any other tag goes to input.skipField. When that returns false, the loop
                            // stops.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Errors leave the method wrapped in RuntimeException, carrying this
                        // partly filled message so the caller can reach what was already read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O failures are first turned into InvalidProtocolBufferException,
                        // so both error paths produce the same shape.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }

            }
            // MERGE_FROM_STREAM has no return after its read loop, so it falls through to here and
            // returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Generated parser.
                if (PARSER == null) {
                    synchronized (SessionStats.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final SessionStats DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SessionStats();
        // Frozen once at class load, so the shared prototype cannot be changed through its list.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static SessionStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SessionStats> PARSER;

    public static Parser<SessionStats> parser() {
        // Goes through getParserForType, which reaches the GET_PARSER branch and its lazily
        // created PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
