/*
 * Defines two nano message types for the client log: AppInfo, a flat set of strings and int codes,
 * and ClientInfo, which nests an AppInfo and the ClientCommon packages as sub-messages. Each type
 * turns its public fields into wire bytes with writeTo and predicts that byte count with
 * computeSerializedSize. Each reads bytes back with mergeFrom, which reaches a nested type's own
 * mergeFrom through readMessage. A field at its default (empty string, zero or null) is left off
 * the wire. The size method has to skip exactly the fields writeTo skips, because a parent writes
 * a nested message's length from that size before its bytes.
 */
package com.kuaishou.client.log.base.packages;

/**
 * What the log says about the app and the client that sends it (protobuf nano).
 */
public interface ClientBase {
    /**
     * Seven fields numbered 1 to 7. The strings go length-delimited, and platform and product go
     * as int32 varints, so a negative code takes ten bytes on the wire.
     */
    public static final class AppInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile AppInfo[] _emptyArray;

        /**
         * Hands out one shared zero-length array, built on the first call. The volatile field and
         * the second null check inside the library's LAZY_INIT_LOCK mean threads racing on that
         * first call still end up with a single instance.
         */
        public static AppInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Every string field here must stay non-null, since writeTo and computeSerializedSize call
         * equals on it. The empty string is the default and means the field is not sent.
         */
        public String channel;

        public String packageName;

        public String version;

        public String language;

        /**
         * Zero is the default for both int codes and is not written, so after a round trip a code
         * of 0 cannot be told apart from one that was never set.
         */
        public int platform;

        public int product;

        public String patchVersion;

        public AppInfo() {
            clear();
        }

        /**
         * Resets each field to its default and sets cachedSize to -1, which marks the size cached
         * by getSerializedSize as stale so it is recomputed. Returns this so one instance can be
         * reset and refilled in a single expression.
         */
        public AppInfo clear() {
            channel = "";
            packageName = "";
            version = "";
            language = "";
            platform = 0;
            product = 0;
            patchVersion = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in ascending number order, each only when it differs from its default.
            // With only channel set to "a", the output is tag byte 10, length byte 1 and the one
            // byte of "a", three bytes in all.
            if (!this.channel.equals("")) {
                output.writeString(1, this.channel);
            }
            if (!this.packageName.equals("")) {
                output.writeString(2, this.packageName);
            }
            if (!this.version.equals("")) {
                output.writeString(3, this.version);
            }
            if (!this.language.equals("")) {
                output.writeString(4, this.language);
            }
            if (this.platform != 0) {
                output.writeInt32(5, this.platform);
            }
            if (this.product != 0) {
                output.writeInt32(6, this.product);
            }
            if (!this.patchVersion.equals("")) {
                output.writeString(7, this.patchVersion);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must test the same conditions as writeTo, in step with it. For the channel "a"
            // example above it returns 3; if the two disagree, a parent's writeMessage writes a
            // length that does not fit the bytes that follow.
            int size = super.computeSerializedSize();
            if (!this.channel.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.channel);
            }
            if (!this.packageName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.packageName);
            }
            if (!this.version.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.version);
            }
            if (!this.language.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.language);
            }
            if (this.platform != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.platform);
            }
            if (this.product != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.product);
            }
            if (!this.patchVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.patchVersion);
            }
            return size;
        }

        /**
         * Builds a fresh AppInfo from a whole byte array. Malformed bytes raise
         * InvalidProtocolBufferNanoException instead of yielding a partly filled message.
         */
        public static AppInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AppInfo(), data);
        }

        @Override
        public AppInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Merges into the current state. A field absent from the input keeps its old value,
            // and a field that occurs twice ends with the later value.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag gives 0 once the input is used up, which is the normal end of the
                    // message.
                    case 0:
                        return this;
                    // Each case is the field number times 8 plus the wire type: 10 is field 1 with
                    // type 2 (length-delimited), and 40 is field 5 with type 0 (varint).
                    case 10: {
                        this.channel = input.readString();
                        break;
                    }
                    case 18: {
                        this.packageName = input.readString();
                        break;
                    }
                    case 26: {
                        this.version = input.readString();
                        break;
                    }
                    case 34: {
                        this.language = input.readString();
                        break;
                    }
                    case 40: {
                        this.platform = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.product = input.readInt32();
                        break;
                    }
                    case 58: {
                        this.patchVersion = input.readString();
                        break;
                    }
                    // parseUnknownField skips a field this type does not declare and reading goes
                    // on. It returns false on an end-group tag, which closes this message.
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
     * Ties the packages of one log event together. Each nested field is null until set or parsed,
     * and after clear extraInfo is an empty array rather than null.
     */
    public static final class ClientInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientInfo[] _emptyArray;

        public static ClientInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * writeTo skips a null nested field, so no tag is emitted for it. A non-null but empty one
         * is still written, as its tag and a zero length.
         */
        public com.kuaishou.client.log.base.packages.ClientCommon.IdentityPackage identity;

        public AppInfo appInfo;

        public com.kuaishou.client.log.base.packages.ClientCommon.DevicePackage device;

        public com.kuaishou.client.log.base.packages.ClientCommon.NetworkPackage network;

        public com.kuaishou.client.log.base.packages.ClientCommon.LocationPackage location;

        public com.kuaishou.client.log.base.packages.ClientCommon.TimePackage time;

        /**
         * Field 8, repeated. Each non-null element goes out as its own length-delimited entry.
         * Null elements are skipped by both writeTo and computeSerializedSize, so they leave no
         * bytes.
         */
        public com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry[] extraInfo;

        public ClientInfo() {
            clear();
        }

        public ClientInfo clear() {
            identity = null;
            appInfo = null;
            device = null;
            network = null;
            location = null;
            time = null;
            extraInfo = com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.identity != null) {
                output.writeMessage(1, this.identity);
            }
            if (this.appInfo != null) {
                output.writeMessage(2, this.appInfo);
            }
            if (this.device != null) {
                output.writeMessage(3, this.device);
            }
            if (this.network != null) {
                output.writeMessage(4, this.network);
            }
            if (this.location != null) {
                output.writeMessage(5, this.location);
            }
            // Field numbers run 1 to 5, then 7 and 8. No field 6 is declared, so a 6 in the input
            // falls to the default branch and is skipped.
            if (this.time != null) {
                output.writeMessage(7, this.time);
            }
            if (this.extraInfo != null) {
                for (com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry entry : this.extraInfo) {
                    if (entry != null) {
                        output.writeMessage(8, entry);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.identity != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.identity);
            }
            if (this.appInfo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.appInfo);
            }
            if (this.device != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.device);
            }
            if (this.network != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.network);
            }
            if (this.location != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.location);
            }
            if (this.time != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.time);
            }
            if (this.extraInfo != null) {
                for (com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry entry : this.extraInfo) {
                    if (entry != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, entry);
                    }
                }
            }
            return size;
        }

        public static ClientInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientInfo(), data);
        }

        @Override
        public ClientInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Creates the nested instance only when it is absent and then merges into
                        // it. Two occurrences of tag 10 therefore combine their fields rather than
                        // the second replacing the first.
                        if (this.identity == null) {
                            this.identity = new com.kuaishou.client.log.base.packages.ClientCommon.IdentityPackage();
                        }
                        input.readMessage(this.identity);
                        break;
                    }
                    case 18: {
                        if (this.appInfo == null) {
                            this.appInfo = new AppInfo();
                        }
                        input.readMessage(this.appInfo);
                        break;
                    }
                    case 26: {
                        if (this.device == null) {
                            this.device = new com.kuaishou.client.log.base.packages.ClientCommon.DevicePackage();
                        }
                        input.readMessage(this.device);
                        break;
                    }
                    case 34: {
                        if (this.network == null) {
                            this.network = new com.kuaishou.client.log.base.packages.ClientCommon.NetworkPackage();
                        }
                        input.readMessage(this.network);
                        break;
                    }
                    case 42: {
                        if (this.location == null) {
                            this.location = new com.kuaishou.client.log.base.packages.ClientCommon.LocationPackage();
                        }
                        input.readMessage(this.location);
                        break;
                    }
                    case 58: {
                        if (this.time == null) {
                            this.time = new com.kuaishou.client.log.base.packages.ClientCommon.TimePackage();
                        }
                        input.readMessage(this.time);
                        break;
                    }
                    case 66: {
                        // The library counts how many tag-66 fields follow in an unbroken run from
                        // the current one, then rewinds the input. The array is therefore grown
                        // once per run instead of once per entry.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        // New entries are appended after those already held. With 2 held and a run
                        // of 3, the new array has length 5 and keeps the old entries at slots 0
                        // and 1.
                        int i = this.extraInfo == null ? 0 : this.extraInfo.length;
                        com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry[] entries = new com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry[i + length];
                        if (i != 0) {
                            System.arraycopy(this.extraInfo, 0, entries, 0, i);
                        }
                        // Each entry but the last is followed by readTag, which consumes the next
                        // tag 66 of the run. The last entry skips it, because the loop's own
                        // readTag must read whatever tag comes after the run. In the 2-plus-3 case
                        // this loop fills slots 2 and 3, and the lines below fill slot 4.
                        for (; i < entries.length - 1; i++) {
                            entries[i] = new com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry();
                            input.readMessage(entries[i]);
                            input.readTag();
                        }
                        entries[i] = new com.kuaishou.client.log.base.packages.ClientCommon.ExtraEntry();
                        input.readMessage(entries[i]);
                        this.extraInfo = entries;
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
