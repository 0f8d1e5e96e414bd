/*
 * Defines the protobuf-nano records of the client log: one event carrying a session id, timestamp,
 * name, type, id and optional nested event, client-info and stat messages, plus a batch that
 * carries events as repeated field 1. State lives in public fields; clear() restores the defaults
 * that writeTo treats as absent and marks the cached size stale. writeTo and computeSerializedSize
 * test the same conditions in the same order, because a parent writing a nested message uses that
 * computed size as its length prefix. mergeFrom reads tags until 0, and the batch decodes each
 * embedded event through LogEvent's own mergeFrom.
 */
package com.kuaishou.client.log.base.packages;

/**
 * The client log itself (protobuf nano): one log event with its common header, and batches of them.
 */
public interface ClientLog {
    public static final class LogEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Zero-length array shared by every caller of emptyArray; volatile so a thread that reads
         * it as non-null also sees the finished array.
         */
        private static volatile LogEvent[] _emptyArray;

        /**
         * Double-checked lazy creation under the library-wide nano lock: the unlocked read skips
         * locking once the array exists, and the second check inside the lock stops two racing
         * threads from each assigning a new array. LogEventBatch.clear uses the result as its
         * default events, so cleared batches share this one instance, which nothing can alter
         * because it has no slots.
         */
        public static LogEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LogEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public com.kuaishou.client.log.event.packages.nano.ClientEvent.EventPackage eventPackage;

        public String sessionId;

        /**
         * Written as int64 field 3 only when non-zero, so a timestamp of 0 and an unset one
         * produce the same bytes and read back alike; the same default rule holds for every scalar
         * field of this event.
         */
        public long clientTimestamp;

        public com.kuaishou.client.log.base.packages.ClientBase.ClientInfo clientInfo;

        public String name;

        public int type;

        public com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage statPackage;

        public long id;

        public LogEvent() {
            clear();
        }

        /**
         * Resets each field to the value writeTo skips (null, "" or 0), so a cleared event
         * serializes to zero bytes. String fields must stay non-null afterwards, since writeTo and
         * computeSerializedSize call equals on them. cachedSize = -1 tells the nano base class its
         * stored size is stale, so the next getSerializedSize recomputes it.
         */
        public LogEvent clear() {
            eventPackage = null;
            sessionId = "";
            clientTimestamp = 0L;
            clientInfo = null;
            name = "";
            type = 0;
            statPackage = null;
            id = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in ascending field number, each only when it differs from its cleared
            // default; nested messages are written with a length prefix taken from their own
            // computed size.
            if (this.eventPackage != null) {
                output.writeMessage(1, this.eventPackage);
            }
            if (!this.sessionId.equals("")) {
                output.writeString(2, this.sessionId);
            }
            if (this.clientTimestamp != 0L) {
                output.writeInt64(3, this.clientTimestamp);
            }
            if (this.clientInfo != null) {
                output.writeMessage(4, this.clientInfo);
            }
            if (!this.name.equals("")) {
                output.writeString(5, this.name);
            }
            if (this.type != 0) {
                output.writeInt32(6, this.type);
            }
            if (this.statPackage != null) {
                output.writeMessage(7, this.statPackage);
            }
            if (this.id != 0L) {
                output.writeInt64(8, this.id);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must apply exactly the checks of writeTo, or the length prefix a parent writes would
            // not match the bytes that follow. Worked size: with only sessionId = "abc" set, field
            // 2 costs 1 tag byte + 1 length byte + 3 bytes = 5.
            int size = super.computeSerializedSize();
            if (this.eventPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.eventPackage);
            }
            if (!this.sessionId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.sessionId);
            }
            if (this.clientTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.clientTimestamp);
            }
            if (this.clientInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.clientInfo);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.name);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.type);
            }
            if (this.statPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.statPackage);
            }
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, this.id);
            }
            return size;
        }

        /**
         * Runs mergeFrom on a new event over the whole array; malformed bytes raise
         * InvalidProtocolBufferNanoException, and an empty array yields a default event because
         * the first readTag already returns 0.
         */
        public static LogEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LogEvent(), data);
        }

        @Override
        public LogEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 at the end of the input, or at the end of the length limit
                // readMessage sets for a nested message, which is how this loop stops.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). An existing eventPackage is
                    // reused, so a second occurrence merges into the first instead of replacing
                    // it; scalar cases such as tag 24 (field 3, varint) simply overwrite, so the
                    // last value wins.
                    case 10: {
                        if (this.eventPackage == null) {
                            this.eventPackage = new com.kuaishou.client.log.event.packages.nano.ClientEvent.EventPackage();
                        }
                        input.readMessage(this.eventPackage);
                        break;
                    }
                    case 18: {
                        this.sessionId = input.readString();
                        break;
                    }
                    case 24: {
                        this.clientTimestamp = input.readInt64();
                        break;
                    }
                    case 34: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new com.kuaishou.client.log.base.packages.ClientBase.ClientInfo();
                        }
                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 42: {
                        this.name = input.readString();
                        break;
                    }
                    case 48: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 58: {
                        if (this.statPackage == null) {
                            this.statPackage = new com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage();
                        }
                        input.readMessage(this.statPackage);
                        break;
                    }
                    case 64: {
                        this.id = input.readInt64();
                        break;
                    }
                    default:
                        // parseUnknownField skips a field this message does not know and returns
                        // false only for an end-group tag, which ends the message. Skipped fields
                        // are not stored, so parsing an event and writing it again drops them.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Null slots in events are skipped by both writeTo and computeSerializedSize, so a sparse
     * array is written as if compacted and reads back without the gaps.
     */
    public static final class LogEventBatch extends com.google.protobuf.nano.MessageNano {
        private static volatile LogEventBatch[] _emptyArray;

        public static LogEventBatch[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LogEventBatch[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LogEvent[] events;

        public LogEventBatch() {
            clear();
        }

        public LogEventBatch clear() {
            // Starts from LogEvent's shared empty array rather than null, so events.length can be
            // read straight after construction or clear.
            events = LogEvent.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.events != null && this.events.length > 0) {
                for (int i = 0; i < this.events.length; i++) {
                    LogEvent element = this.events[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.events != null && this.events.length > 0) {
                for (int i = 0; i < this.events.length; i++) {
                    LogEvent element = this.events[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public static LogEventBatch parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LogEventBatch(), data);
        }

        @Override
        public LogEventBatch mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // getRepeatedFieldArrayLength counts the run of back-to-back tag-10
                        // records that begins with the current one, then rewinds, so the array
                        // grows once per run. Example: with 2 events held and 3 records in a row,
                        // newArray has 5 slots, the held events are copied into slots 0 and 1, and
                        // slots 2 to 4 receive new events.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.events == null ? 0 : this.events.length;
                        LogEvent[] newArray = new LogEvent[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.events, 0, newArray, 0, i);
                        }
                        // Each readTag in the loop consumes the tag of the next record in the run;
                        // the last record is read after the loop so the tag that follows it is
                        // left for the outer readTag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LogEvent();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new LogEvent();
                        input.readMessage(newArray[i]);
                        this.events = newArray;
                        break;
                    }
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
