/*
 * Defines three protobuf nano message types, each a set of plain public fields that callers assign
 * directly before serializing. All three follow the same cycle. The constructor calls clear() to
 * reset the fields and the cached size. computeSerializedSize() and writeTo() then emit only the
 * fields that differ from their defaults, and mergeFrom() reads tags until the input ends,
 * overwriting matching fields and skipping unknown ones. The size and write methods must test the
 * same conditions, because the computed size becomes the length prefix when a message is nested.
 */
package com.kuaishou.client.log.event.proto.nano;

/**
 * Client events of the log (protobuf nano) that the login and launch pages report: timings, page infos, errors.
 */
public interface ClientEvents extends com.kuaishou.client.log.event.packages.nano.ClientEvent {
    /**
     * On the wire, type, page and step are int32 fields 1 to 3 and success is bool field 4; any
     * field left at 0 or false is absent from the output.
     */
    public static final class LoginStat extends com.google.protobuf.nano.MessageNano {
        private static volatile LoginStat[] _emptyArray;

        /**
         * Double-checked lazy creation: the volatile read skips the lock once the array exists,
         * and the second null check inside the lock stops two threads that both saw null from
         * creating separate arrays; the array has length zero, so one shared instance serves every
         * caller.
         */
        public static LoginStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public int page;

        public int step;

        public boolean success;

        public LoginStat() {
            // Calling clear() gives a new instance exactly the state of a cleared one, so the
            // defaults are defined in one place.
            clear();
        }

        public LoginStat clear() {
            type = 0;
            page = 0;
            step = 0;
            success = false;
            // Resetting cachedSize to -1 marks any previously computed serialized size as invalid
            // now that the fields have changed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // A field equal to its default is not written, so a reader gets 0 both for an explicit
            // 0 and for an absent field; for example type = 0, page = 5 writes only field 2.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.page != 0) {
                output.writeInt32(2, this.page);
            }
            if (this.step != 0) {
                output.writeInt32(3, this.step);
            }
            if (this.success) {
                output.writeBool(4, this.success);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each present field adds its tag byte plus its varint length, e.g. type = 3 adds 1 +
            // 1 = 2 bytes and page = 300 adds 1 + 2 = 3; these checks must mirror writeTo exactly
            // or a nested length prefix would not match the bytes written.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.page != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.page);
            }
            if (this.step != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.step);
            }
            if (this.success) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, this.success);
            }
            return size;
        }

        public static LoginStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Decodes a whole byte array into a fresh instance; input the library cannot decode
            // raises InvalidProtocolBufferNanoException rather than returning a partial message.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LoginStat(), data);
        }

        @Override
        public LoginStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag() returns 0 at the end of the input, which ends the loop; any other tag
                // is the field number shifted left by 3 plus the wire type.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint (1 << 3 | 0); 16, 24 and 32 are fields 2 to 4
                    // the same way, and a field seen twice keeps the last value read.
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.page = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.step = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.success = input.readBool();
                        break;
                    }
                    default:
                        // Unrecognized tags are skipped by the library; a false result, such as
                        // for an end-group tag, stops parsing and returns what was read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Two int32 fields and string field 3; pageName starts as "" and must stay non-null, because
     * writeTo and computeSerializedSize call equals on it.
     */
    public static final class ClientPageInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientPageInfo[] _emptyArray;

        public static ClientPageInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientPageInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int pageEnterType;

        public int pageSource;

        public String pageName;

        public ClientPageInfo() {
            clear();
        }

        public ClientPageInfo clear() {
            pageEnterType = 0;
            pageSource = 0;
            pageName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.pageEnterType != 0) {
                output.writeInt32(1, this.pageEnterType);
            }
            if (this.pageSource != 0) {
                output.writeInt32(2, this.pageSource);
            }
            // An empty name is omitted; a name such as "main" costs 6 bytes: one tag byte, one
            // length byte and four UTF-8 bytes.
            if (!this.pageName.equals("")) {
                output.writeString(3, this.pageName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.pageEnterType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.pageEnterType);
            }
            if (this.pageSource != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.pageSource);
            }
            if (!this.pageName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.pageName);
            }
            return size;
        }

        public static ClientPageInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientPageInfo(), data);
        }

        @Override
        public ClientPageInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.pageEnterType = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.pageSource = input.readInt32();
                        break;
                    }
                    // Tag 26 is field 3 with the length-delimited wire type (3 << 3 | 2), the type
                    // strings use.
                    case 26: {
                        this.pageName = input.readString();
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

    /**
     * String field 1 and int32 field 2; stackTrace, like the page name, must stay non-null for
     * serialization to work.
     */
    public static final class ClientErrorEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientErrorEvent[] _emptyArray;

        public static ClientErrorEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientErrorEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String stackTrace;

        public int type;

        public ClientErrorEvent() {
            clear();
        }

        public ClientErrorEvent clear() {
            stackTrace = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.stackTrace.equals("")) {
                output.writeString(1, this.stackTrace);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.stackTrace.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.stackTrace);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            return size;
        }

        public static ClientErrorEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientErrorEvent(), data);
        }

        @Override
        public ClientErrorEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, length-delimited, and tag 16 is field 2 as a varint;
                    // writeTo emits them in number order, but this loop accepts them in any order.
                    case 10: {
                        this.stackTrace = input.readString();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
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
