/*
 * Defines protobuf-nano message classes that turn client statistics records into protobuf wire
 * bytes and back. StatPackage is the outer container: each of its optional message fields holds
 * one kind of record, StatEventPacket nests a further group, and ActivitySwitchMessage and
 * BlockMonitorMessage carry repeated item lists. Every class follows the same cycle: clear()
 * resets fields to defaults and marks cachedSize stale, computeSerializedSize() and writeTo() walk
 * the same fields in the same ascending order and skip default values, and mergeFrom() dispatches
 * on wire tags until end of input. The only shared state is the lazily created zero-length arrays,
 * built under the library's LAZY_INIT_LOCK.
 */
package com.kuaishou.client.log.stat.packages.nano;

/**
 * Statistics packages of the client log (protobuf nano): what was measured, and the stat events that carry it.
 */
public interface ClientStat {
    /**
     * Groups up to five optional nested records under field numbers 1 and 5 to 8; a null field is
     * simply absent on the wire. downloadEvent and downloadStatPayload have the same type and
     * differ only in field number (1 and 5), so a reader can tell them apart only by tag.
     */
    public static final class StatEventPacket extends com.google.protobuf.nano.MessageNano {
        /**
         * Holds the shared zero-length array; volatile so that, once the double-checked creation
         * in emptyArray assigns it, other threads see a fully built array.
         */
        private static volatile StatEventPacket[] _emptyArray;

        /**
         * Returns the same zero-length instance on every call after the first. The unlocked test
         * keeps the common path free of locking; the locked test makes two threads racing at first
         * use create only one array. A zero-length array holds nothing, so sharing it across
         * callers cannot leak contents.
         */
        public static StatEventPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    // Rechecked under the lock because another thread may have created the array
                    // between the unlocked test and taking the lock.
                    if (_emptyArray == null) {
                        _emptyArray = new StatEventPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, length-delimited; on input it arrives with tag 10, that is (1 << 3) | 2, where
         * wire type 2 marks a nested message.
         */
        public DownloadStatPayload downloadEvent;

        /**
         * Field 5, read under tag 42 = (5 << 3) | 2; kept and encoded independently of
         * downloadEvent although both hold a DownloadStatPayload.
         */
        public DownloadStatPayload downloadStatPayload;

        /**
         * Field 6, tag 50 = (6 << 3) | 2.
         */
        public ActivitySwitchMessage activitySwitch;

        /**
         * Field 7, tag 58 = (7 << 3) | 2.
         */
        public BlockMonitorMessage blockMonitor;

        /**
         * Field 8, tag 66 = (8 << 3) | 2.
         */
        public MetricItem metric;

        /**
         * Runs clear so a new packet starts with every field null and no cached size.
         */
        public StatEventPacket() {
            clear();
        }

        /**
         * Drops the references to nested messages instead of clearing them in place, so message
         * objects already handed to other code keep their contents. Returns this so calls can be
         * chained.
         */
        public StatEventPacket clear() {
            downloadEvent = null;
            downloadStatPayload = null;
            activitySwitch = null;
            blockMonitor = null;
            metric = null;
            // A cachedSize of -1 marks the stored size stale, so the next size request recomputes
            // it instead of reporting the size of the old contents.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.downloadEvent != null) {
                output.writeMessage(1, this.downloadEvent);
            }
            if (this.downloadStatPayload != null) {
                output.writeMessage(5, this.downloadStatPayload);
            }
            if (this.activitySwitch != null) {
                output.writeMessage(6, this.activitySwitch);
            }
            if (this.blockMonitor != null) {
                output.writeMessage(7, this.blockMonitor);
            }
            if (this.metric != null) {
                output.writeMessage(8, this.metric);
            }
            // Base output comes after this class's own fields, matching computeSerializedSize,
            // which also starts from the base size.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.downloadEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.downloadEvent);
            }
            if (this.downloadStatPayload != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.downloadStatPayload);
            }
            if (this.activitySwitch != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.activitySwitch);
            }
            if (this.blockMonitor != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.blockMonitor);
            }
            if (this.metric != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.metric);
            }
            return size;
        }

        /**
         * Parses a complete byte array into a fresh packet; truncated or malformed input raises
         * InvalidProtocolBufferNanoException rather than returning a partial object.
         */
        public static StatEventPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new StatEventPacket(), data);
        }

        @Override
        public StatEventPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 once the buffer or the current nested-message limit is
                    // exhausted, which is how a nested read stops at its length boundary.
                    case 0:
                        return this;
                    case 10: {
                        // Creating the object only when null lets a second occurrence of field 1
                        // merge into the first, which is the protobuf rule for singular message
                        // fields.
                        if (this.downloadEvent == null) {
                            this.downloadEvent = new DownloadStatPayload();
                        }
                        input.readMessage(this.downloadEvent);
                        break;
                    }
                    case 42: {
                        if (this.downloadStatPayload == null) {
                            this.downloadStatPayload = new DownloadStatPayload();
                        }
                        input.readMessage(this.downloadStatPayload);
                        break;
                    }
                    case 50: {
                        if (this.activitySwitch == null) {
                            this.activitySwitch = new ActivitySwitchMessage();
                        }
                        input.readMessage(this.activitySwitch);
                        break;
                    }
                    case 58: {
                        if (this.blockMonitor == null) {
                            this.blockMonitor = new BlockMonitorMessage();
                        }
                        input.readMessage(this.blockMonitor);
                        break;
                    }
                    case 66: {
                        if (this.metric == null) {
                            this.metric = new MetricItem();
                        }
                        input.readMessage(this.metric);
                        break;
                    }
                    // parseUnknownField skips the field's bytes and returns true; it returns false
                    // on an end-group tag, which ends this message.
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
     * Flat record of 25 scalar and string fields. Every field is omitted when it holds its default
     * (0, 0.0, "", false), so after a round trip an explicit default cannot be told from an unset
     * field. The string fields must never be null: writeTo and computeSerializedSize call equals
     * on them.
     */
    public static final class DownloadStatPayload extends com.google.protobuf.nano.MessageNano {
        private static volatile DownloadStatPayload[] _emptyArray;

        public static DownloadStatPayload[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DownloadStatPayload[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int32 varint, tag 8. A negative value is sign-extended to 64 bits, so it costs
         * ten payload bytes plus the tag.
         */
        public int resourceType;

        /**
         * Field 2, int32 varint, tag 16 = (2 << 3) | 0.
         */
        public int downloadMode;

        /**
         * Field 3, 32-bit fixed float, tag 29 = (3 << 3) | 5; when present it always costs 1 tag
         * byte plus 4 data bytes, whatever its value.
         */
        public float sampleRatio;

        /**
         * Field 4, int64 varint, tag 32. A value of 1000 takes two varint bytes, since it is above
         * 127 and below 16384.
         */
        public long downloadedBytes;

        /**
         * Field 5, int64 varint, tag 40.
         */
        public long totalBytes;

        /**
         * Field 6, string, tag 50; written as UTF-8 with a varint byte-length prefix.
         */
        public String url;

        /**
         * Field 7, string, tag 58.
         */
        public String urlKey;

        /**
         * Field 8, string, tag 66.
         */
        public String extraMessage;

        /**
         * Field 9, bool, tag 72; only true is ever written, so a reader sees false both when it
         * was false and when it was absent.
         */
        public boolean isRetry;

        /**
         * Field 10, string, tag 82.
         */
        public String errorMessage;

        /**
         * Field 11, string, tag 90.
         */
        public String finalFilePath;

        /**
         * Field 12, string, tag 98.
         */
        public String tempFilePath;

        /**
         * Field 13, int32, tag 104.
         */
        public int status;

        /**
         * Field 14, int64, tag 112.
         */
        public long totalCostMs;

        /**
         * Field 15, int64, tag 120, the last field number whose tag fits in one varint byte.
         */
        public long downloadCostMs;

        /**
         * Field 16, string, tag 130 = (16 << 3) | 2. Being above 127, the tag needs two varint
         * bytes, so this and every later field pays one more tag byte than fields 1 to 15.
         */
        public String networkType;

        /**
         * Field 17, int64, tag 136; stored and encoded separately from downloadedBytes in field 4.
         */
        public long downloadedSize;

        /**
         * Field 18, int64, tag 144; separate from totalBytes in field 5.
         */
        public long totalSize;

        /**
         * Field 19, string, tag 154.
         */
        public String path;

        /**
         * Field 20, string, tag 162.
         */
        public String cacheKey;

        /**
         * Field 21, string, tag 170.
         */
        public String host;

        /**
         * Field 22, string, tag 178.
         */
        public String ip;

        /**
         * Field 23, int32, tag 184.
         */
        public int result;

        /**
         * Field 24, int64, tag 192.
         */
        public long costTime;

        /**
         * Field 25, int64, tag 200.
         */
        public long totalCostTime;

        public DownloadStatPayload() {
            clear();
        }

        /**
         * Resets all 25 fields. Strings go to "" rather than null, which keeps the non-null
         * precondition that the equals checks in writeTo and computeSerializedSize rely on.
         */
        public DownloadStatPayload clear() {
            resourceType = 0;
            downloadMode = 0;
            sampleRatio = 0F;
            downloadedBytes = 0L;
            totalBytes = 0L;
            url = "";
            urlKey = "";
            extraMessage = "";
            isRetry = false;
            errorMessage = "";
            finalFilePath = "";
            tempFilePath = "";
            status = 0;
            totalCostMs = 0L;
            downloadCostMs = 0L;
            networkType = "";
            downloadedSize = 0L;
            totalSize = 0L;
            path = "";
            cacheKey = "";
            host = "";
            ip = "";
            result = 0;
            costTime = 0L;
            totalCostTime = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each scalar is tested against its default before writing; the same tests appear in
            // computeSerializedSize in the same order.
            if (this.resourceType != 0) {
                output.writeInt32(1, this.resourceType);
            }
            if (this.downloadMode != 0) {
                output.writeInt32(2, this.downloadMode);
            }
            // Compares bit patterns rather than values, so only positive 0.0f is skipped. Negative
            // zero (sign bit set) and NaN have other bit patterns and are written.
            if (Float.floatToIntBits(this.sampleRatio) != Float.floatToIntBits(0F)) {
                output.writeFloat(3, this.sampleRatio);
            }
            if (this.downloadedBytes != 0L) {
                output.writeInt64(4, this.downloadedBytes);
            }
            if (this.totalBytes != 0L) {
                output.writeInt64(5, this.totalBytes);
            }
            // A null url would throw NullPointerException here; clear and the constructor put ""
            // in it.
            if (!this.url.equals("")) {
                output.writeString(6, this.url);
            }
            if (!this.urlKey.equals("")) {
                output.writeString(7, this.urlKey);
            }
            if (!this.extraMessage.equals("")) {
                output.writeString(8, this.extraMessage);
            }
            // A bool is written only when true, as one tag byte plus one byte holding 1.
            if (this.isRetry) {
                output.writeBool(9, this.isRetry);
            }
            if (!this.errorMessage.equals("")) {
                output.writeString(10, this.errorMessage);
            }
            if (!this.finalFilePath.equals("")) {
                output.writeString(11, this.finalFilePath);
            }
            if (!this.tempFilePath.equals("")) {
                output.writeString(12, this.tempFilePath);
            }
            if (this.status != 0) {
                output.writeInt32(13, this.status);
            }
            if (this.totalCostMs != 0L) {
                output.writeInt64(14, this.totalCostMs);
            }
            if (this.downloadCostMs != 0L) {
                output.writeInt64(15, this.downloadCostMs);
            }
            // From this field on, each tag takes two bytes, for example 130 for field 16.
            if (!this.networkType.equals("")) {
                output.writeString(16, this.networkType);
            }
            if (this.downloadedSize != 0L) {
                output.writeInt64(17, this.downloadedSize);
            }
            if (this.totalSize != 0L) {
                output.writeInt64(18, this.totalSize);
            }
            if (!this.path.equals("")) {
                output.writeString(19, this.path);
            }
            if (!this.cacheKey.equals("")) {
                output.writeString(20, this.cacheKey);
            }
            if (!this.host.equals("")) {
                output.writeString(21, this.host);
            }
            if (!this.ip.equals("")) {
                output.writeString(22, this.ip);
            }
            if (this.result != 0) {
                output.writeInt32(23, this.result);
            }
            if (this.costTime != 0L) {
                output.writeInt64(24, this.costTime);
            }
            if (this.totalCostTime != 0L) {
                output.writeInt64(25, this.totalCostTime);
            }
            // Base output is appended after the 25 own fields, mirroring the size pass.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.resourceType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.resourceType);
            }
            if (this.downloadMode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.downloadMode);
            }
            // Uses the same bit-pattern test as writeTo, so negative zero counted here is also the
            // one written there.
            if (Float.floatToIntBits(this.sampleRatio) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(3, this.sampleRatio);
            }
            if (this.downloadedBytes != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.downloadedBytes);
            }
            if (this.totalBytes != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.totalBytes);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.url);
            }
            if (!this.urlKey.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.urlKey);
            }
            if (!this.extraMessage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.extraMessage);
            }
            if (this.isRetry) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(9, this.isRetry);
            }
            if (!this.errorMessage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.errorMessage);
            }
            if (!this.finalFilePath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, this.finalFilePath);
            }
            if (!this.tempFilePath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, this.tempFilePath);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, this.status);
            }
            if (this.totalCostMs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(14, this.totalCostMs);
            }
            if (this.downloadCostMs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(15, this.downloadCostMs);
            }
            if (!this.networkType.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(16, this.networkType);
            }
            if (this.downloadedSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(17, this.downloadedSize);
            }
            if (this.totalSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(18, this.totalSize);
            }
            if (!this.path.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(19, this.path);
            }
            if (!this.cacheKey.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(20, this.cacheKey);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(21, this.host);
            }
            if (!this.ip.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(22, this.ip);
            }
            if (this.result != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(23, this.result);
            }
            if (this.costTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(24, this.costTime);
            }
            if (this.totalCostTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(25, this.totalCostTime);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh payload; bad input raises
         * InvalidProtocolBufferNanoException.
         */
        public static DownloadStatPayload parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DownloadStatPayload(), data);
        }

        @Override
        public DownloadStatPayload mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with wire type 0 (varint).
                    case 8: {
                        this.resourceType = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.downloadMode = input.readInt32();
                        break;
                    }
                    // Tag 29 carries wire type 5; field 3 sent with any other wire type falls to
                    // default and is skipped, leaving sampleRatio unchanged.
                    case 29: {
                        this.sampleRatio = input.readFloat();
                        break;
                    }
                    case 32: {
                        this.downloadedBytes = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.totalBytes = input.readInt64();
                        break;
                    }
                    case 50: {
                        this.url = input.readString();
                        break;
                    }
                    case 58: {
                        this.urlKey = input.readString();
                        break;
                    }
                    case 66: {
                        this.extraMessage = input.readString();
                        break;
                    }
                    case 72: {
                        this.isRetry = input.readBool();
                        break;
                    }
                    case 82: {
                        this.errorMessage = input.readString();
                        break;
                    }
                    case 90: {
                        this.finalFilePath = input.readString();
                        break;
                    }
                    case 98: {
                        this.tempFilePath = input.readString();
                        break;
                    }
                    case 104: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 112: {
                        this.totalCostMs = input.readInt64();
                        break;
                    }
                    case 120: {
                        this.downloadCostMs = input.readInt64();
                        break;
                    }
                    // Tag 130 arrives as a two-byte varint but readTag returns it as one int, so a
                    // single case matches it.
                    case 130: {
                        this.networkType = input.readString();
                        break;
                    }
                    case 136: {
                        this.downloadedSize = input.readInt64();
                        break;
                    }
                    case 144: {
                        this.totalSize = input.readInt64();
                        break;
                    }
                    case 154: {
                        this.path = input.readString();
                        break;
                    }
                    case 162: {
                        this.cacheKey = input.readString();
                        break;
                    }
                    case 170: {
                        this.host = input.readString();
                        break;
                    }
                    case 178: {
                        this.ip = input.readString();
                        break;
                    }
                    case 184: {
                        this.result = input.readInt32();
                        break;
                    }
                    case 192: {
                        this.costTime = input.readInt64();
                        break;
                    }
                    case 200: {
                        this.totalCostTime = input.readInt64();
                        break;
                    }
                    // Unknown fields are skipped and not kept, so writing this object out again
                    // drops them.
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
     * Top-level container of twelve optional messages under fields 1 to 12, several of them types
     * from other packages. Any mix may be present at once; nothing here enforces that only one is
     * set.
     */
    public static final class StatPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile StatPackage[] _emptyArray;

        public static StatPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StatPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10. StatEvent holds no fields, so a present instance is written as its tag
         * followed by a length.
         */
        public StatEvent statEvent;

        /**
         * Field 2, tag 18; a message type from the sibling stat packet package.
         */
        public com.kuaishou.client.log.stat.packet.nano.StatPackets.RecordStat recordStat;

        /**
         * Field 3, tag 26.
         */
        public com.kuaishou.client.log.stat.packet.nano.StatPackets.RecordEventStat recordEventStat;

        /**
         * Field 4, tag 34.
         */
        public com.kuaishou.client.log.stat.packet.nano.StatPackets.ProjectStat projectStat;

        /**
         * Field 5, tag 42.
         */
        public com.kuaishou.client.log.stat.packet.nano.StatPackets.LocationList locationList;

        /**
         * Field 6, tag 50.
         */
        public ImageLoadPackage imageLoadPackage;

        /**
         * Field 7, tag 58.
         */
        public ResourceLoadStatEvent resourceLoadStatEvent;

        /**
         * Field 8, tag 66.
         */
        public ImMessageSendStat imMessageSendStat;

        /**
         * Field 9, tag 74.
         */
        public ApiRequestStat apiRequestStat;

        /**
         * Field 10, tag 82.
         */
        public LaunchEvent launchEvent;

        /**
         * Field 11, tag 90; nests a StatEventPacket, which in turn nests more records.
         */
        public StatEventPacket statEventPacket;

        /**
         * Field 12, tag 98; a message type from the client event package.
         */
        public com.kuaishou.client.log.event.packages.nano.ClientEvent.GenericEvent genericEvent;

        public StatPackage() {
            clear();
        }

        /**
         * Drops all twelve references instead of clearing the nested objects, so messages shared
         * with other code are left untouched.
         */
        public StatPackage clear() {
            statEvent = null;
            recordStat = null;
            recordEventStat = null;
            projectStat = null;
            locationList = null;
            imageLoadPackage = null;
            resourceLoadStatEvent = null;
            imMessageSendStat = null;
            apiRequestStat = null;
            launchEvent = null;
            statEventPacket = null;
            genericEvent = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.statEvent != null) {
                output.writeMessage(1, this.statEvent);
            }
            if (this.recordStat != null) {
                output.writeMessage(2, this.recordStat);
            }
            if (this.recordEventStat != null) {
                output.writeMessage(3, this.recordEventStat);
            }
            if (this.projectStat != null) {
                output.writeMessage(4, this.projectStat);
            }
            if (this.locationList != null) {
                output.writeMessage(5, this.locationList);
            }
            if (this.imageLoadPackage != null) {
                output.writeMessage(6, this.imageLoadPackage);
            }
            if (this.resourceLoadStatEvent != null) {
                output.writeMessage(7, this.resourceLoadStatEvent);
            }
            if (this.imMessageSendStat != null) {
                output.writeMessage(8, this.imMessageSendStat);
            }
            if (this.apiRequestStat != null) {
                output.writeMessage(9, this.apiRequestStat);
            }
            if (this.launchEvent != null) {
                output.writeMessage(10, this.launchEvent);
            }
            if (this.statEventPacket != null) {
                output.writeMessage(11, this.statEventPacket);
            }
            if (this.genericEvent != null) {
                output.writeMessage(12, this.genericEvent);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.statEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.statEvent);
            }
            if (this.recordStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.recordStat);
            }
            if (this.recordEventStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.recordEventStat);
            }
            if (this.projectStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.projectStat);
            }
            if (this.locationList != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.locationList);
            }
            if (this.imageLoadPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.imageLoadPackage);
            }
            if (this.resourceLoadStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.resourceLoadStatEvent);
            }
            if (this.imMessageSendStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.imMessageSendStat);
            }
            if (this.apiRequestStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, this.apiRequestStat);
            }
            if (this.launchEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, this.launchEvent);
            }
            if (this.statEventPacket != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, this.statEventPacket);
            }
            if (this.genericEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, this.genericEvent);
            }
            return size;
        }

        /**
         * Parses a complete byte array into a fresh package; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static StatPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new StatPackage(), data);
        }

        @Override
        public StatPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 = (1 << 3) | 2, a length-delimited StatEvent.
                    case 10: {
                        if (this.statEvent == null) {
                            this.statEvent = new StatEvent();
                        }
                        input.readMessage(this.statEvent);
                        break;
                    }
                    case 18: {
                        if (this.recordStat == null) {
                            this.recordStat = new com.kuaishou.client.log.stat.packet.nano.StatPackets.RecordStat();
                        }
                        input.readMessage(this.recordStat);
                        break;
                    }
                    case 26: {
                        if (this.recordEventStat == null) {
                            this.recordEventStat = new com.kuaishou.client.log.stat.packet.nano.StatPackets.RecordEventStat();
                        }
                        input.readMessage(this.recordEventStat);
                        break;
                    }
                    case 34: {
                        if (this.projectStat == null) {
                            this.projectStat = new com.kuaishou.client.log.stat.packet.nano.StatPackets.ProjectStat();
                        }
                        input.readMessage(this.projectStat);
                        break;
                    }
                    case 42: {
                        if (this.locationList == null) {
                            this.locationList = new com.kuaishou.client.log.stat.packet.nano.StatPackets.LocationList();
                        }
                        input.readMessage(this.locationList);
                        break;
                    }
                    case 50: {
                        if (this.imageLoadPackage == null) {
                            this.imageLoadPackage = new ImageLoadPackage();
                        }
                        input.readMessage(this.imageLoadPackage);
                        break;
                    }
                    case 58: {
                        if (this.resourceLoadStatEvent == null) {
                            this.resourceLoadStatEvent = new ResourceLoadStatEvent();
                        }
                        input.readMessage(this.resourceLoadStatEvent);
                        break;
                    }
                    case 66: {
                        if (this.imMessageSendStat == null) {
                            this.imMessageSendStat = new ImMessageSendStat();
                        }
                        input.readMessage(this.imMessageSendStat);
                        break;
                    }
                    case 74: {
                        if (this.apiRequestStat == null) {
                            this.apiRequestStat = new ApiRequestStat();
                        }
                        input.readMessage(this.apiRequestStat);
                        break;
                    }
                    case 82: {
                        if (this.launchEvent == null) {
                            this.launchEvent = new LaunchEvent();
                        }
                        input.readMessage(this.launchEvent);
                        break;
                    }
                    // readMessage limits reading to the nested length, so the packet's own
                    // mergeFrom stops at tag 0 at that boundary and control returns here.
                    case 90: {
                        if (this.statEventPacket == null) {
                            this.statEventPacket = new StatEventPacket();
                        }
                        input.readMessage(this.statEventPacket);
                        break;
                    }
                    case 98: {
                        if (this.genericEvent == null) {
                            this.genericEvent = new com.kuaishou.client.log.event.packages.nano.ClientEvent.GenericEvent();
                        }
                        input.readMessage(this.genericEvent);
                        break;
                    }
                    // Skips fields beyond 12 or with an unexpected wire type; a false result ends
                    // parsing of this package.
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
     * Declares no fields of its own: it writes only what the base class writes, and mergeFrom
     * skips every field it meets, so content inside it is not kept.
     */
    public static final class StatEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile StatEvent[] _emptyArray;

        public static StatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public StatEvent() {
            clear();
        }

        /**
         * Nothing to reset but the cached size.
         */
        public StatEvent clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        /**
         * Parses a byte array; any fields in it are skipped, leaving an empty event.
         */
        public static StatEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new StatEvent(), data);
        }

        @Override
        public StatEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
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
     * Four int32 fields (1 to 4) followed by six strings (5 to 10); defaults are omitted on
     * output, and string fields must be non-null.
     */
    public static final class ShareStatPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ShareStatPackage[] _emptyArray;

        public static ShareStatPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShareStatPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int32, tag 8.
         */
        public int source;

        /**
         * Field 2, int32, tag 16.
         */
        public int status;

        /**
         * Field 3, int32, tag 24.
         */
        public int contentType;

        /**
         * Field 4, int32, tag 32.
         */
        public int platform;

        /**
         * Field 5, string, tag 42.
         */
        public String url;

        /**
         * Field 6, string, tag 50.
         */
        public String reason;

        /**
         * Field 7, string, tag 58; carried as text, not as a number.
         */
        public String userId;

        /**
         * Field 8, string, tag 66.
         */
        public String title;

        /**
         * Field 9, string, tag 74.
         */
        public String resourceId;

        /**
         * Field 10, string, tag 82.
         */
        public String caption;

        public ShareStatPackage() {
            clear();
        }

        /**
         * Resets ints to 0 and strings to "", keeping every string non-null for the equals checks.
         */
        public ShareStatPackage clear() {
            source = 0;
            status = 0;
            contentType = 0;
            platform = 0;
            url = "";
            reason = "";
            userId = "";
            title = "";
            resourceId = "";
            caption = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.source != 0) {
                output.writeInt32(1, this.source);
            }
            if (this.status != 0) {
                output.writeInt32(2, this.status);
            }
            if (this.contentType != 0) {
                output.writeInt32(3, this.contentType);
            }
            if (this.platform != 0) {
                output.writeInt32(4, this.platform);
            }
            if (!this.url.equals("")) {
                output.writeString(5, this.url);
            }
            if (!this.reason.equals("")) {
                output.writeString(6, this.reason);
            }
            if (!this.userId.equals("")) {
                output.writeString(7, this.userId);
            }
            if (!this.title.equals("")) {
                output.writeString(8, this.title);
            }
            if (!this.resourceId.equals("")) {
                output.writeString(9, this.resourceId);
            }
            if (!this.caption.equals("")) {
                output.writeString(10, this.caption);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.source != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.source);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.status);
            }
            if (this.contentType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.contentType);
            }
            if (this.platform != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.platform);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.url);
            }
            if (!this.reason.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.reason);
            }
            if (!this.userId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.userId);
            }
            if (!this.title.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.title);
            }
            if (!this.resourceId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.resourceId);
            }
            if (!this.caption.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.caption);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh share record; bad input raises
         * InvalidProtocolBufferNanoException.
         */
        public static ShareStatPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ShareStatPackage(), data);
        }

        @Override
        public ShareStatPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.source = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.contentType = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.platform = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.url = input.readString();
                        break;
                    }
                    case 50: {
                        this.reason = input.readString();
                        break;
                    }
                    case 58: {
                        this.userId = input.readString();
                        break;
                    }
                    case 66: {
                        this.title = input.readString();
                        break;
                    }
                    case 74: {
                        this.resourceId = input.readString();
                        break;
                    }
                    case 82: {
                        this.caption = input.readString();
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
     * Ten fields: an int32 source, four int64 timing values, two bools and three strings, each
     * omitted at its default.
     */
    public static final class LaunchEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile LaunchEvent[] _emptyArray;

        public static LaunchEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LaunchEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int32, tag 8.
         */
        public int source;

        /**
         * Field 2, int64, tag 16.
         */
        public long timeCost;

        /**
         * Field 3, bool, tag 24; false is never written, so false and absent read back alike.
         */
        public boolean coldStart;

        /**
         * Field 4, string, tag 34.
         */
        public String detail;

        /**
         * Field 5, string, tag 42.
         */
        public String target;

        /**
         * Field 6, int64, tag 48.
         */
        public long frameworkCost;

        /**
         * Field 7, int64, tag 56.
         */
        public long fetchDataCost;

        /**
         * Field 8, int64, tag 64.
         */
        public long allVisibleCost;

        /**
         * Field 9, bool, tag 72.
         */
        public boolean useCache;

        /**
         * Field 10, string, tag 82.
         */
        public String provider;

        public LaunchEvent() {
            clear();
        }

        /**
         * Resets numbers to 0, bools to false and strings to "".
         */
        public LaunchEvent clear() {
            source = 0;
            timeCost = 0L;
            coldStart = false;
            detail = "";
            target = "";
            frameworkCost = 0L;
            fetchDataCost = 0L;
            allVisibleCost = 0L;
            useCache = false;
            provider = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.source != 0) {
                output.writeInt32(1, this.source);
            }
            if (this.timeCost != 0L) {
                output.writeInt64(2, this.timeCost);
            }
            if (this.coldStart) {
                output.writeBool(3, this.coldStart);
            }
            if (!this.detail.equals("")) {
                output.writeString(4, this.detail);
            }
            if (!this.target.equals("")) {
                output.writeString(5, this.target);
            }
            if (this.frameworkCost != 0L) {
                output.writeInt64(6, this.frameworkCost);
            }
            if (this.fetchDataCost != 0L) {
                output.writeInt64(7, this.fetchDataCost);
            }
            if (this.allVisibleCost != 0L) {
                output.writeInt64(8, this.allVisibleCost);
            }
            if (this.useCache) {
                output.writeBool(9, this.useCache);
            }
            if (!this.provider.equals("")) {
                output.writeString(10, this.provider);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.source != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.source);
            }
            if (this.timeCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.timeCost);
            }
            if (this.coldStart) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(3, this.coldStart);
            }
            if (!this.detail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.detail);
            }
            if (!this.target.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.target);
            }
            if (this.frameworkCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, this.frameworkCost);
            }
            if (this.fetchDataCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, this.fetchDataCost);
            }
            if (this.allVisibleCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, this.allVisibleCost);
            }
            if (this.useCache) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(9, this.useCache);
            }
            if (!this.provider.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.provider);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh launch record.
         */
        public static LaunchEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LaunchEvent(), data);
        }

        @Override
        public LaunchEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.source = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.timeCost = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.coldStart = input.readBool();
                        break;
                    }
                    case 34: {
                        this.detail = input.readString();
                        break;
                    }
                    case 42: {
                        this.target = input.readString();
                        break;
                    }
                    case 48: {
                        this.frameworkCost = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.fetchDataCost = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.allVisibleCost = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.useCache = input.readBool();
                        break;
                    }
                    case 82: {
                        this.provider = input.readString();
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
     * A file name and an int32 type, fields 1 and 2.
     */
    public static final class FilePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile FilePackage[] _emptyArray;

        public static FilePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FilePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10; must be non-null for the equals check in writeTo.
         */
        public String fileName;

        /**
         * Field 2, int32, tag 16.
         */
        public int type;

        public FilePackage() {
            clear();
        }

        /**
         * Resets the name to "" and the type to 0.
         */
        public FilePackage clear() {
            fileName = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.fileName.equals("")) {
                output.writeString(1, this.fileName);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.fileName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.fileName);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh file record.
         */
        public static FilePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new FilePackage(), data);
        }

        @Override
        public FilePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.fileName = input.readString();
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

    /**
     * Fourteen fields about one image load. Here sampleRatio is an int32 varint (tag 24), not the
     * float used by DownloadStatPayload, and stackTrace is an int32, not a string.
     */
    public static final class ImageLoadPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ImageLoadPackage[] _emptyArray;

        public static ImageLoadPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImageLoadPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int32, tag 8.
         */
        public int sourceType;

        /**
         * Field 2, int32, tag 16.
         */
        public int loadSource;

        /**
         * Field 3, int32 varint, tag 24; integer only, so fractions cannot be carried.
         */
        public int sampleRatio;

        /**
         * Field 4, int64, tag 32.
         */
        public long queueTime;

        /**
         * Field 5, int64, tag 40.
         */
        public long totalSize;

        /**
         * Field 6, int64, tag 48.
         */
        public long loadedSize;

        /**
         * Field 7, string, tag 58.
         */
        public String url;

        /**
         * Field 8, string, tag 66.
         */
        public String host;

        /**
         * Field 9, int32, tag 72.
         */
        public int hostCategory;

        /**
         * Field 10, int32, tag 80.
         */
        public int hostRegion;

        /**
         * Field 11, int32, tag 88.
         */
        public int status;

        /**
         * Field 12, int64, tag 96.
         */
        public long fetchTime;

        /**
         * Field 13, int64, tag 104.
         */
        public long totalTime;

        /**
         * Field 14, int32, tag 112; an integer, not stack text.
         */
        public int stackTrace;

        public ImageLoadPackage() {
            clear();
        }

        /**
         * Resets all fourteen fields; sampleRatio goes to the int 0.
         */
        public ImageLoadPackage clear() {
            sourceType = 0;
            loadSource = 0;
            sampleRatio = 0;
            queueTime = 0L;
            totalSize = 0L;
            loadedSize = 0L;
            url = "";
            host = "";
            hostCategory = 0;
            hostRegion = 0;
            status = 0;
            fetchTime = 0L;
            totalTime = 0L;
            stackTrace = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.sourceType != 0) {
                output.writeInt32(1, this.sourceType);
            }
            if (this.loadSource != 0) {
                output.writeInt32(2, this.loadSource);
            }
            if (this.sampleRatio != 0) {
                output.writeInt32(3, this.sampleRatio);
            }
            if (this.queueTime != 0L) {
                output.writeInt64(4, this.queueTime);
            }
            if (this.totalSize != 0L) {
                output.writeInt64(5, this.totalSize);
            }
            if (this.loadedSize != 0L) {
                output.writeInt64(6, this.loadedSize);
            }
            if (!this.url.equals("")) {
                output.writeString(7, this.url);
            }
            if (!this.host.equals("")) {
                output.writeString(8, this.host);
            }
            if (this.hostCategory != 0) {
                output.writeInt32(9, this.hostCategory);
            }
            if (this.hostRegion != 0) {
                output.writeInt32(10, this.hostRegion);
            }
            if (this.status != 0) {
                output.writeInt32(11, this.status);
            }
            if (this.fetchTime != 0L) {
                output.writeInt64(12, this.fetchTime);
            }
            if (this.totalTime != 0L) {
                output.writeInt64(13, this.totalTime);
            }
            if (this.stackTrace != 0) {
                output.writeInt32(14, this.stackTrace);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.sourceType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.sourceType);
            }
            if (this.loadSource != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.loadSource);
            }
            if (this.sampleRatio != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.sampleRatio);
            }
            if (this.queueTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.queueTime);
            }
            if (this.totalSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.totalSize);
            }
            if (this.loadedSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, this.loadedSize);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.url);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.host);
            }
            if (this.hostCategory != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.hostCategory);
            }
            if (this.hostRegion != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.hostRegion);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, this.status);
            }
            if (this.fetchTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(12, this.fetchTime);
            }
            if (this.totalTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(13, this.totalTime);
            }
            if (this.stackTrace != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, this.stackTrace);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh image-load record.
         */
        public static ImageLoadPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ImageLoadPackage(), data);
        }

        @Override
        public ImageLoadPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.sourceType = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.loadSource = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.sampleRatio = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.queueTime = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.totalSize = input.readInt64();
                        break;
                    }
                    case 48: {
                        this.loadedSize = input.readInt64();
                        break;
                    }
                    case 58: {
                        this.url = input.readString();
                        break;
                    }
                    case 66: {
                        this.host = input.readString();
                        break;
                    }
                    case 72: {
                        this.hostCategory = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.hostRegion = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.fetchTime = input.readInt64();
                        break;
                    }
                    case 104: {
                        this.totalTime = input.readInt64();
                        break;
                    }
                    case 112: {
                        this.stackTrace = input.readInt32();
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
     * Ten int32 fields numbered 1 to 10; for field n the tag is 8n, so tags run 8, 16, ... 80.
     */
    public static final class ActivityItemStat extends com.google.protobuf.nano.MessageNano {
        private static volatile ActivityItemStat[] _emptyArray;

        public static ActivityItemStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActivityItemStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int32, tag 8.
         */
        public int firstStage;

        /**
         * Field 2, int32, tag 16.
         */
        public int secondStage;

        /**
         * Field 3, int32, tag 24.
         */
        public int thirdStage;

        /**
         * Field 4, int32, tag 32.
         */
        public int fourthStage;

        /**
         * Field 5, int32, tag 40.
         */
        public int fifthStage;

        /**
         * Field 6, int32, tag 48.
         */
        public int sixthStage;

        /**
         * Field 7, int32, tag 56.
         */
        public int seventhStage;

        /**
         * Field 8, int32, tag 64.
         */
        public int eighthStage;

        /**
         * Field 9, int32, tag 72.
         */
        public int ninthStage;

        /**
         * Field 10, int32, tag 80.
         */
        public int tenthStage;

        public ActivityItemStat() {
            clear();
        }

        /**
         * Sets all ten stages to 0, so a cleared record writes only the base output.
         */
        public ActivityItemStat clear() {
            firstStage = 0;
            secondStage = 0;
            thirdStage = 0;
            fourthStage = 0;
            fifthStage = 0;
            sixthStage = 0;
            seventhStage = 0;
            eighthStage = 0;
            ninthStage = 0;
            tenthStage = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.firstStage != 0) {
                output.writeInt32(1, this.firstStage);
            }
            if (this.secondStage != 0) {
                output.writeInt32(2, this.secondStage);
            }
            if (this.thirdStage != 0) {
                output.writeInt32(3, this.thirdStage);
            }
            if (this.fourthStage != 0) {
                output.writeInt32(4, this.fourthStage);
            }
            if (this.fifthStage != 0) {
                output.writeInt32(5, this.fifthStage);
            }
            if (this.sixthStage != 0) {
                output.writeInt32(6, this.sixthStage);
            }
            if (this.seventhStage != 0) {
                output.writeInt32(7, this.seventhStage);
            }
            if (this.eighthStage != 0) {
                output.writeInt32(8, this.eighthStage);
            }
            if (this.ninthStage != 0) {
                output.writeInt32(9, this.ninthStage);
            }
            if (this.tenthStage != 0) {
                output.writeInt32(10, this.tenthStage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.firstStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.firstStage);
            }
            if (this.secondStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.secondStage);
            }
            if (this.thirdStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.thirdStage);
            }
            if (this.fourthStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.fourthStage);
            }
            if (this.fifthStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.fifthStage);
            }
            if (this.sixthStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.sixthStage);
            }
            if (this.seventhStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.seventhStage);
            }
            if (this.eighthStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.eighthStage);
            }
            if (this.ninthStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.ninthStage);
            }
            if (this.tenthStage != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.tenthStage);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh stage record.
         */
        public static ActivityItemStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActivityItemStat(), data);
        }

        @Override
        public ActivityItemStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.firstStage = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.secondStage = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.thirdStage = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.fourthStage = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.fifthStage = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.sixthStage = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.seventhStage = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.eighthStage = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.ninthStage = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.tenthStage = input.readInt32();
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
     * One activity entry: strings, two int64 times, a flag, an optional nested ActivityItemStat
     * and repeated ActivityItemCounter records. counters is cleared to null rather than to an
     * empty array; writeTo, computeSerializedSize and mergeFrom each treat null as no counters.
     */
    public static final class ActivitySwitchItem extends com.google.protobuf.nano.MessageNano {
        private static volatile ActivitySwitchItem[] _emptyArray;

        public static ActivitySwitchItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActivitySwitchItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10.
         */
        public String name;

        /**
         * Field 2, string, tag 18.
         */
        public String className;

        /**
         * Field 3, int64, tag 24.
         */
        public long startTime;

        /**
         * Field 4, int64, tag 32; nothing here checks it against startTime.
         */
        public long endTime;

        /**
         * Field 5, int32, tag 40.
         */
        public int flag;

        /**
         * Field 6, string, tag 58 is not it; this is field 6, tag 50.
         */
        public String extra;

        /**
         * Field 7, nested message, tag 58; null means absent.
         */
        public ActivityItemStat stat;

        /**
         * Field 8, tag 66: each element is written as its own length-delimited record under the
         * same field number; null means none.
         */
        public ActivityItemCounter[] counters;

        public ActivitySwitchItem() {
            clear();
        }

        /**
         * Resets strings to "", times and flag to 0, and both nested references to null.
         */
        public ActivitySwitchItem clear() {
            name = "";
            className = "";
            startTime = 0L;
            endTime = 0L;
            flag = 0;
            extra = "";
            stat = null;
            counters = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.className.equals("")) {
                output.writeString(2, this.className);
            }
            if (this.startTime != 0L) {
                output.writeInt64(3, this.startTime);
            }
            if (this.endTime != 0L) {
                output.writeInt64(4, this.endTime);
            }
            if (this.flag != 0) {
                output.writeInt32(5, this.flag);
            }
            if (!this.extra.equals("")) {
                output.writeString(6, this.extra);
            }
            if (this.stat != null) {
                output.writeMessage(7, this.stat);
            }
            // Each counter goes through writeMessage with no null test, so every slot of a
            // non-null counters array must hold an object.
            if (this.counters != null) {
                for (ActivityItemCounter counter : this.counters) {
                    output.writeMessage(8, counter);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.className.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.className);
            }
            if (this.startTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.startTime);
            }
            if (this.endTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.endTime);
            }
            if (this.flag != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.flag);
            }
            if (!this.extra.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.extra);
            }
            if (this.stat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.stat);
            }
            if (this.counters != null) {
                for (ActivityItemCounter counter : this.counters) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, counter);
                }
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh activity entry.
         */
        public static ActivitySwitchItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActivitySwitchItem(), data);
        }

        @Override
        public ActivitySwitchItem mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.className = input.readString();
                        break;
                    }
                    case 24: {
                        this.startTime = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.endTime = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.flag = input.readInt32();
                        break;
                    }
                    case 50: {
                        this.extra = input.readString();
                        break;
                    }
                    case 58: {
                        if (this.stat == null) {
                            this.stat = new ActivityItemStat();
                        }
                        input.readMessage(this.stat);
                        break;
                    }
                    case 66: {
                        // Counts how many field-8 records follow back to back, including the one
                        // whose tag was just read, then rewinds so reading starts with that first
                        // record.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        // Existing counters are kept; a null array counts as 0.
                        int n = this.counters == null ? 0 : this.counters.length;
                        // Worked case: with 2 stored counters and a run of 3 in the input, the new
                        // array has 5 slots, the first 2 copied.
                        ActivityItemCounter[] counters = new ActivityItemCounter[n + length];
                        if (n != 0) {
                            System.arraycopy(this.counters, 0, counters, 0, n);
                        }
                        // Reads every element but the last, calling readTag after each to consume
                        // the next tag 66, which the count guarantees is there. In the 2 + 3 case
                        // this fills slots 2 and 3.
                        for (; n < counters.length - 1; n++) {
                            counters[n] = new ActivityItemCounter();
                            input.readMessage(counters[n]);
                            input.readTag();
                        }
                        // The last element is read without consuming the following tag, because
                        // the outer loop's readTag must see it. In the 2 + 3 case this is slot 4.
                        counters[n] = new ActivityItemCounter();
                        input.readMessage(counters[n]);
                        // The grown array replaces the old one only after all reads; if a read
                        // throws, the old array is still in place.
                        this.counters = counters;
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
    
        /** One named counter of an activity switch. */
        public static final class ActivityItemCounter extends com.google.protobuf.nano.MessageNano {
            /**
             * Field 1, string, tag 10; must be non-null for the equals checks.
             */
            public String key;
            /**
             * Field 2, int64, tag 16.
             */
            public long value;

            public ActivityItemCounter() {
                clear();
            }

            /**
             * Resets key to "" and value to 0.
             */
            public ActivityItemCounter clear() {
                key = "";
                value = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
                if (!this.key.equals("")) {
                    output.writeString(1, this.key);
                }
                // The int literal 0 is widened to long, so this is the same test as against 0L.
                if (this.value != 0) {
                    output.writeInt64(2, this.value);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!this.key.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.key);
                }
                if (this.value != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.value);
                }
                return size;
            }

            @Override
            public ActivityItemCounter mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10: {
                            this.key = input.readString();
                            break;
                        }
                        case 16: {
                            this.value = input.readInt64();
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

    /**
     * Wraps a list of ActivitySwitchItem records under repeated field 1 (tag 10). The list never
     * starts out null: clear sets the shared zero-length array.
     */
    public static final class ActivitySwitchMessage extends com.google.protobuf.nano.MessageNano {
        private static volatile ActivitySwitchMessage[] _emptyArray;

        public static ActivitySwitchMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActivitySwitchMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, one length-delimited record per element; null slots are skipped on
         * output.
         */
        public ActivitySwitchItem[] items;

        public ActivitySwitchMessage() {
            clear();
        }

        /**
         * Uses the shared zero-length array, not null, so the null tests in writeTo and the size
         * pass are not reached for a fresh message.
         */
        public ActivitySwitchMessage clear() {
            items = ActivitySwitchItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    ActivitySwitchItem element = this.items[i];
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
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    ActivitySwitchItem element = this.items[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh list.
         */
        public static ActivitySwitchMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActivitySwitchMessage(), data);
        }

        @Override
        public ActivitySwitchMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts the run of consecutive field-1 records, starting with the one
                        // whose tag was just read, then rewinds to it.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // A cleared message holds the zero-length array, so i starts at 0 and
                        // nothing is copied.
                        int i = this.items == null ? 0 : this.items.length;
                        ActivitySwitchItem[] newArray = new ActivitySwitchItem[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        // Consumes the next tag after each element except the last, since the
                        // count proves those tags are 10.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ActivitySwitchItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The final element leaves the following tag for the outer loop to read.
                        newArray[i] = new ActivitySwitchItem();
                        input.readMessage(newArray[i]);
                        this.items = newArray;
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
     * Four scalar fields plus two repeated lists, stacks (field 5) and threads (field 6), both
     * cleared to shared zero-length arrays.
     */
    public static final class BlockMonitorMessage extends com.google.protobuf.nano.MessageNano {
        private static volatile BlockMonitorMessage[] _emptyArray;

        public static BlockMonitorMessage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BlockMonitorMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10.
         */
        public String processName;

        /**
         * Field 2, string, tag 18.
         */
        public String threadName;

        /**
         * Field 3, string, tag 26.
         */
        public String deviceName;

        /**
         * Field 4, int64, tag 32.
         */
        public long timestamp;

        /**
         * Field 5, repeated BlockStackItem, tag 42; null slots are skipped on output.
         */
        public BlockStackItem[] stacks;

        /**
         * Field 6, repeated BlockThreadItem, tag 50; null slots are skipped on output.
         */
        public BlockThreadItem[] threads;

        public BlockMonitorMessage() {
            clear();
        }

        /**
         * Both lists go to their shared empty arrays, so the writers' null tests are not reached
         * for a fresh message.
         */
        public BlockMonitorMessage clear() {
            processName = "";
            threadName = "";
            deviceName = "";
            timestamp = 0L;
            stacks = BlockStackItem.emptyArray();
            threads = BlockThreadItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.processName.equals("")) {
                output.writeString(1, this.processName);
            }
            if (!this.threadName.equals("")) {
                output.writeString(2, this.threadName);
            }
            if (!this.deviceName.equals("")) {
                output.writeString(3, this.deviceName);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(4, this.timestamp);
            }
            if (this.stacks != null && this.stacks.length > 0) {
                for (int i = 0; i < this.stacks.length; i++) {
                    BlockStackItem element = this.stacks[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if (this.threads != null && this.threads.length > 0) {
                for (int i = 0; i < this.threads.length; i++) {
                    BlockThreadItem element = this.threads[i];
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.processName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.processName);
            }
            if (!this.threadName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.threadName);
            }
            if (!this.deviceName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.deviceName);
            }
            if (this.timestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            if (this.stacks != null && this.stacks.length > 0) {
                for (int i = 0; i < this.stacks.length; i++) {
                    BlockStackItem element = this.stacks[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (this.threads != null && this.threads.length > 0) {
                for (int i = 0; i < this.threads.length; i++) {
                    BlockThreadItem element = this.threads[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, element);
                    }
                }
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh block-monitor record.
         */
        public static BlockMonitorMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BlockMonitorMessage(), data);
        }

        @Override
        public BlockMonitorMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.processName = input.readString();
                        break;
                    }
                    case 18: {
                        this.threadName = input.readString();
                        break;
                    }
                    case 26: {
                        this.deviceName = input.readString();
                        break;
                    }
                    case 32: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                    case 42: {
                        // Worked case: input stack, stack, thread, stack gives a first run of 2
                        // stacks, then a run of 1 thread, then a run of 1 stack appended after the
                        // first two, so stacks ends with length 3.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.stacks == null ? 0 : this.stacks.length;
                        BlockStackItem[] newArray = new BlockStackItem[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.stacks, 0, newArray, 0, i);
                        }
                        // Consumes the next tag 42 after each element but the last.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new BlockStackItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new BlockStackItem();
                        input.readMessage(newArray[i]);
                        this.stacks = newArray;
                        break;
                    }
                    case 50: {
                        // Counts the run of field-6 records in the same way as for stacks.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = this.threads == null ? 0 : this.threads.length;
                        BlockThreadItem[] newArray = new BlockThreadItem[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.threads, 0, newArray, 0, i);
                        }
                        // Consumes the next tag 50 after each element but the last; the final one
                        // leaves its following tag for the outer loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new BlockThreadItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new BlockThreadItem();
                        input.readMessage(newArray[i]);
                        this.threads = newArray;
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
     * One sampled stack entry: time, count, an int64 label, a bool and the stack text, fields 1 to
     * 5.
     */
    public static final class BlockStackItem extends com.google.protobuf.nano.MessageNano {
        private static volatile BlockStackItem[] _emptyArray;

        public static BlockStackItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BlockStackItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int64, tag 8.
         */
        public long time;

        /**
         * Field 2, int32, tag 16.
         */
        public int count;

        /**
         * Field 3, int64, tag 24.
         */
        public long label;

        /**
         * Field 4, bool, tag 32; only true is written.
         */
        public boolean isMessageQueueWait;

        /**
         * Field 5, string, tag 42; cost grows with length, for example a 2000-byte trace adds 1
         * tag byte, 2 length bytes and the 2000 bytes.
         */
        public String stackTrace;

        public BlockStackItem() {
            clear();
        }

        /**
         * Resets numbers to 0, the flag to false and the text to "".
         */
        public BlockStackItem clear() {
            time = 0L;
            count = 0;
            label = 0L;
            isMessageQueueWait = false;
            stackTrace = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.time != 0L) {
                output.writeInt64(1, this.time);
            }
            if (this.count != 0) {
                output.writeInt32(2, this.count);
            }
            // The int literal 0 is widened to long, so this matches a test against 0L.
            if (this.label != 0) {
                output.writeInt64(3, this.label);
            }
            if (this.isMessageQueueWait) {
                output.writeBool(4, this.isMessageQueueWait);
            }
            if (!this.stackTrace.equals("")) {
                output.writeString(5, this.stackTrace);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.time != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.time);
            }
            if (this.count != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.count);
            }
            if (this.label != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.label);
            }
            if (this.isMessageQueueWait) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, this.isMessageQueueWait);
            }
            if (!this.stackTrace.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.stackTrace);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh stack entry.
         */
        public static BlockStackItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BlockStackItem(), data);
        }

        @Override
        public BlockStackItem mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.time = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.count = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.label = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.isMessageQueueWait = input.readBool();
                        break;
                    }
                    case 42: {
                        this.stackTrace = input.readString();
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
     * One thread entry: name, two int32 codes, a timestamp and a detail string, fields 1 to 5.
     */
    public static final class BlockThreadItem extends com.google.protobuf.nano.MessageNano {
        private static volatile BlockThreadItem[] _emptyArray;

        public static BlockThreadItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BlockThreadItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10.
         */
        public String name;

        /**
         * Field 2, int32, tag 16.
         */
        public int type;

        /**
         * Field 3, int32, tag 24.
         */
        public int target;

        /**
         * Field 4, int64, tag 32.
         */
        public long timestamp;

        /**
         * Field 5, string, tag 42.
         */
        public String detail;

        public BlockThreadItem() {
            clear();
        }

        /**
         * Resets strings to "" and numbers to 0.
         */
        public BlockThreadItem clear() {
            name = "";
            type = 0;
            target = 0;
            timestamp = 0L;
            detail = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (this.target != 0) {
                output.writeInt32(3, this.target);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(4, this.timestamp);
            }
            if (!this.detail.equals("")) {
                output.writeString(5, this.detail);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (this.target != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.target);
            }
            if (this.timestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.timestamp);
            }
            if (!this.detail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.detail);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh thread entry.
         */
        public static BlockThreadItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BlockThreadItem(), data);
        }

        @Override
        public BlockThreadItem mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.target = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                    case 42: {
                        this.detail = input.readString();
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
     * A name and value pair, both strings, so numbers travel as text and are not validated here.
     */
    public static final class MetricItem extends com.google.protobuf.nano.MessageNano {
        private static volatile MetricItem[] _emptyArray;

        public static MetricItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MetricItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10.
         */
        public String name;

        /**
         * Field 2, string, tag 18.
         */
        public String value;

        public MetricItem() {
            clear();
        }

        /**
         * Resets both strings to "", keeping them non-null for the equals checks.
         */
        public MetricItem clear() {
            name = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh metric.
         */
        public static MetricItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new MetricItem(), data);
        }

        @Override
        public MetricItem mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.value = input.readString();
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
     * Twelve fields about one resource load, including a float ratio (field 3) written by value
     * comparison instead of bit comparison.
     */
    public static final class ResourceLoadStatEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile ResourceLoadStatEvent[] _emptyArray;

        public static ResourceLoadStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResourceLoadStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, int32, tag 8.
         */
        public int resourceType;

        /**
         * Field 2, int32, tag 16.
         */
        public int loadStatus;

        /**
         * Field 3, 32-bit float, tag 29 = (3 << 3) | 5.
         */
        public float ratio;

        /**
         * Field 4, int64, tag 32.
         */
        public long totalFileSize;

        /**
         * Field 5, int64, tag 40.
         */
        public long downloadedSize;

        /**
         * Field 6, string, tag 50.
         */
        public String url;

        /**
         * Field 7, string, tag 58.
         */
        public String host;

        /**
         * Field 8, string, tag 66.
         */
        public String ip;

        /**
         * Field 9, string, tag 74.
         */
        public String ipSource;

        /**
         * Field 10, int32, tag 80.
         */
        public int loadType;

        /**
         * Field 11, int64, tag 88.
         */
        public long totalCost;

        /**
         * Field 12, int64, tag 96.
         */
        public long networkCost;

        public ResourceLoadStatEvent() {
            clear();
        }

        /**
         * Resets everything; ratio receives the int 0, widened to 0.0f.
         */
        public ResourceLoadStatEvent clear() {
            resourceType = 0;
            loadStatus = 0;
            ratio = 0;
            totalFileSize = 0L;
            downloadedSize = 0L;
            url = "";
            host = "";
            ip = "";
            ipSource = "";
            loadType = 0;
            totalCost = 0L;
            networkCost = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.resourceType != 0) {
                output.writeInt32(1, this.resourceType);
            }
            if (this.loadStatus != 0) {
                output.writeInt32(2, this.loadStatus);
            }
            // Value comparison: negative zero equals 0, so it is skipped, while NaN is unequal to
            // anything and is written. This differs from the bit test in DownloadStatPayload,
            // which writes negative zero.
            if (this.ratio != 0) {
                output.writeFloat(3, this.ratio);
            }
            if (this.totalFileSize != 0L) {
                output.writeInt64(4, this.totalFileSize);
            }
            if (this.downloadedSize != 0L) {
                output.writeInt64(5, this.downloadedSize);
            }
            if (!this.url.equals("")) {
                output.writeString(6, this.url);
            }
            if (!this.host.equals("")) {
                output.writeString(7, this.host);
            }
            if (!this.ip.equals("")) {
                output.writeString(8, this.ip);
            }
            if (!this.ipSource.equals("")) {
                output.writeString(9, this.ipSource);
            }
            if (this.loadType != 0) {
                output.writeInt32(10, this.loadType);
            }
            if (this.totalCost != 0L) {
                output.writeInt64(11, this.totalCost);
            }
            if (this.networkCost != 0L) {
                output.writeInt64(12, this.networkCost);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.resourceType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.resourceType);
            }
            if (this.loadStatus != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.loadStatus);
            }
            if (this.ratio != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(3, this.ratio);
            }
            if (this.totalFileSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.totalFileSize);
            }
            if (this.downloadedSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.downloadedSize);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.url);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.host);
            }
            if (!this.ip.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.ip);
            }
            if (!this.ipSource.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.ipSource);
            }
            if (this.loadType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.loadType);
            }
            if (this.totalCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(11, this.totalCost);
            }
            if (this.networkCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(12, this.networkCost);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh resource-load record.
         */
        public static ResourceLoadStatEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ResourceLoadStatEvent(), data);
        }

        @Override
        public ResourceLoadStatEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.resourceType = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.loadStatus = input.readInt32();
                        break;
                    }
                    case 29: {
                        this.ratio = input.readFloat();
                        break;
                    }
                    case 32: {
                        this.totalFileSize = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.downloadedSize = input.readInt64();
                        break;
                    }
                    case 50: {
                        this.url = input.readString();
                        break;
                    }
                    case 58: {
                        this.host = input.readString();
                        break;
                    }
                    case 66: {
                        this.ip = input.readString();
                        break;
                    }
                    case 74: {
                        this.ipSource = input.readString();
                        break;
                    }
                    case 80: {
                        this.loadType = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.totalCost = input.readInt64();
                        break;
                    }
                    case 96: {
                        this.networkCost = input.readInt64();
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
     * Five fields about one sent message: two strings and three int32 values.
     */
    public static final class ImMessageSendStat extends com.google.protobuf.nano.MessageNano {
        private static volatile ImMessageSendStat[] _emptyArray;

        public static ImMessageSendStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImMessageSendStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10.
         */
        public String userId;

        /**
         * Field 2, int32, tag 16.
         */
        public int clientSeq;

        /**
         * Field 3, int32, tag 24.
         */
        public int messageType;

        /**
         * Field 4, string, tag 34.
         */
        public String sessionId;

        /**
         * Field 5, int32, tag 40; a negative code costs 1 tag byte plus ten payload bytes.
         */
        public int errorCode;

        public ImMessageSendStat() {
            clear();
        }

        /**
         * Resets strings to "" and numbers to 0.
         */
        public ImMessageSendStat clear() {
            userId = "";
            clientSeq = 0;
            messageType = 0;
            sessionId = "";
            errorCode = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.userId.equals("")) {
                output.writeString(1, this.userId);
            }
            if (this.clientSeq != 0) {
                output.writeInt32(2, this.clientSeq);
            }
            if (this.messageType != 0) {
                output.writeInt32(3, this.messageType);
            }
            if (!this.sessionId.equals("")) {
                output.writeString(4, this.sessionId);
            }
            if (this.errorCode != 0) {
                output.writeInt32(5, this.errorCode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.userId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.userId);
            }
            if (this.clientSeq != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.clientSeq);
            }
            if (this.messageType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.messageType);
            }
            if (!this.sessionId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.sessionId);
            }
            if (this.errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.errorCode);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh send record.
         */
        public static ImMessageSendStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ImMessageSendStat(), data);
        }

        @Override
        public ImMessageSendStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.userId = input.readString();
                        break;
                    }
                    case 16: {
                        this.clientSeq = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.messageType = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.sessionId = input.readString();
                        break;
                    }
                    case 40: {
                        this.errorCode = input.readInt32();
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
     * Twenty-four fields about one API request: strings, int32 codes, many int64 timing and size
     * values, two bools and a float. Nothing here computes or checks relations among the timing
     * fields; they are stored as given.
     */
    public static final class ApiRequestStat extends com.google.protobuf.nano.MessageNano {
        private static volatile ApiRequestStat[] _emptyArray;

        public static ApiRequestStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ApiRequestStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, string, tag 10.
         */
        public String url;

        /**
         * Field 2, string, tag 18.
         */
        public String host;

        /**
         * Field 3, int32, tag 24.
         */
        public int httpCode;

        /**
         * Field 4, int32, tag 32.
         */
        public int errorCode;

        /**
         * Field 5, int64, tag 40.
         */
        public long requestCost;

        /**
         * Field 6, int64, tag 48.
         */
        public long dnsStart;

        /**
         * Field 7, int64, tag 56.
         */
        public long dnsCost;

        /**
         * Field 8, int64, tag 64.
         */
        public long connectStart;

        /**
         * Field 9, int64, tag 72.
         */
        public long connectCost;

        /**
         * Field 10, int64, tag 80.
         */
        public long requestStart;

        /**
         * Field 11, int64, tag 88.
         */
        public long responseStart;

        /**
         * Field 12, string, tag 98.
         */
        public String errorMessage;

        /**
         * Field 13, string, tag 106.
         */
        public String ip;

        /**
         * Field 14, bool, tag 112; only true is written.
         */
        public boolean keepAlive;

        /**
         * Field 15, int64, tag 120, the last single-byte tag in this message.
         */
        public long requestSize;

        /**
         * Field 16, int64, tag 128, the first tag that needs two varint bytes.
         */
        public long responseCost;

        /**
         * Field 17, int64, tag 136.
         */
        public long responseSize;

        /**
         * Field 18, int64, tag 144.
         */
        public long waitingResponseCost;

        /**
         * Field 19, int64, tag 152.
         */
        public long totalCost;

        /**
         * Field 20, bool, tag 160.
         */
        public boolean proxyUsed;

        /**
         * Field 21, string, tag 170.
         */
        public String requestId;

        /**
         * Field 22, string, tag 178.
         */
        public String logId;

        /**
         * Field 23, int64, tag 184.
         */
        public long callCreatedTime;

        /**
         * Field 24, 32-bit float, tag 197 = (24 << 3) | 5; when present it costs 2 tag bytes plus
         * 4 data bytes.
         */
        public float sampleRatio;

        public ApiRequestStat() {
            clear();
        }

        /**
         * Resets all 24 fields; strings become "" so the equals checks never see null.
         */
        public ApiRequestStat clear() {
            url = "";
            host = "";
            httpCode = 0;
            errorCode = 0;
            requestCost = 0L;
            dnsStart = 0L;
            dnsCost = 0L;
            connectStart = 0L;
            connectCost = 0L;
            requestStart = 0L;
            responseStart = 0L;
            errorMessage = "";
            ip = "";
            keepAlive = false;
            requestSize = 0L;
            responseCost = 0L;
            responseSize = 0L;
            waitingResponseCost = 0L;
            totalCost = 0L;
            proxyUsed = false;
            requestId = "";
            logId = "";
            callCreatedTime = 0L;
            sampleRatio = 0F;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.url.equals("")) {
                output.writeString(1, this.url);
            }
            if (!this.host.equals("")) {
                output.writeString(2, this.host);
            }
            if (this.httpCode != 0) {
                output.writeInt32(3, this.httpCode);
            }
            if (this.errorCode != 0) {
                output.writeInt32(4, this.errorCode);
            }
            if (this.requestCost != 0L) {
                output.writeInt64(5, this.requestCost);
            }
            // The int literal 0 widens to long, so the test is the same as against 0L; the same
            // holds for the other start fields.
            if (this.dnsStart != 0) {
                output.writeInt64(6, this.dnsStart);
            }
            if (this.dnsCost != 0L) {
                output.writeInt64(7, this.dnsCost);
            }
            if (this.connectStart != 0) {
                output.writeInt64(8, this.connectStart);
            }
            if (this.connectCost != 0L) {
                output.writeInt64(9, this.connectCost);
            }
            if (this.requestStart != 0) {
                output.writeInt64(10, this.requestStart);
            }
            if (this.responseStart != 0) {
                output.writeInt64(11, this.responseStart);
            }
            if (!this.errorMessage.equals("")) {
                output.writeString(12, this.errorMessage);
            }
            if (!this.ip.equals("")) {
                output.writeString(13, this.ip);
            }
            if (this.keepAlive) {
                output.writeBool(14, this.keepAlive);
            }
            if (this.requestSize != 0L) {
                output.writeInt64(15, this.requestSize);
            }
            if (this.responseCost != 0L) {
                output.writeInt64(16, this.responseCost);
            }
            if (this.responseSize != 0L) {
                output.writeInt64(17, this.responseSize);
            }
            if (this.waitingResponseCost != 0L) {
                output.writeInt64(18, this.waitingResponseCost);
            }
            if (this.totalCost != 0L) {
                output.writeInt64(19, this.totalCost);
            }
            if (this.proxyUsed) {
                output.writeBool(20, this.proxyUsed);
            }
            if (!this.requestId.equals("")) {
                output.writeString(21, this.requestId);
            }
            if (!this.logId.equals("")) {
                output.writeString(22, this.logId);
            }
            if (this.callCreatedTime != 0L) {
                output.writeInt64(23, this.callCreatedTime);
            }
            // Value comparison, so negative zero is skipped and NaN is written, as in
            // ResourceLoadStatEvent.
            if (this.sampleRatio != 0F) {
                output.writeFloat(24, this.sampleRatio);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.url);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.host);
            }
            if (this.httpCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.httpCode);
            }
            if (this.errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.errorCode);
            }
            if (this.requestCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.requestCost);
            }
            if (this.dnsStart != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, this.dnsStart);
            }
            if (this.dnsCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, this.dnsCost);
            }
            if (this.connectStart != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, this.connectStart);
            }
            if (this.connectCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(9, this.connectCost);
            }
            if (this.requestStart != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(10, this.requestStart);
            }
            if (this.responseStart != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(11, this.responseStart);
            }
            if (!this.errorMessage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, this.errorMessage);
            }
            if (!this.ip.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, this.ip);
            }
            if (this.keepAlive) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(14, this.keepAlive);
            }
            if (this.requestSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(15, this.requestSize);
            }
            if (this.responseCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(16, this.responseCost);
            }
            if (this.responseSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(17, this.responseSize);
            }
            if (this.waitingResponseCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(18, this.waitingResponseCost);
            }
            if (this.totalCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(19, this.totalCost);
            }
            if (this.proxyUsed) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(20, this.proxyUsed);
            }
            if (!this.requestId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(21, this.requestId);
            }
            if (!this.logId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(22, this.logId);
            }
            if (this.callCreatedTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(23, this.callCreatedTime);
            }
            if (this.sampleRatio != 0F) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(24, this.sampleRatio);
            }
            return size;
        }

        /**
         * Parses a whole array into a fresh request record.
         */
        public static ApiRequestStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ApiRequestStat(), data);
        }

        @Override
        public ApiRequestStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.url = input.readString();
                        break;
                    }
                    case 18: {
                        this.host = input.readString();
                        break;
                    }
                    case 24: {
                        this.httpCode = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.errorCode = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.requestCost = input.readInt64();
                        break;
                    }
                    case 48: {
                        this.dnsStart = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.dnsCost = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.connectStart = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.connectCost = input.readInt64();
                        break;
                    }
                    case 80: {
                        this.requestStart = input.readInt64();
                        break;
                    }
                    case 88: {
                        this.responseStart = input.readInt64();
                        break;
                    }
                    case 98: {
                        this.errorMessage = input.readString();
                        break;
                    }
                    case 106: {
                        this.ip = input.readString();
                        break;
                    }
                    case 112: {
                        this.keepAlive = input.readBool();
                        break;
                    }
                    case 120: {
                        this.requestSize = input.readInt64();
                        break;
                    }
                    // Tag 128 is field 16 with wire type 0; readTag returns the two-byte varint as
                    // a single int.
                    case 128: {
                        this.responseCost = input.readInt64();
                        break;
                    }
                    case 136: {
                        this.responseSize = input.readInt64();
                        break;
                    }
                    case 144: {
                        this.waitingResponseCost = input.readInt64();
                        break;
                    }
                    case 152: {
                        this.totalCost = input.readInt64();
                        break;
                    }
                    case 160: {
                        this.proxyUsed = input.readBool();
                        break;
                    }
                    case 170: {
                        this.requestId = input.readString();
                        break;
                    }
                    case 178: {
                        this.logId = input.readString();
                        break;
                    }
                    case 184: {
                        this.callCreatedTime = input.readInt64();
                        break;
                    }
                    // Tag 197 is field 24 with wire type 5, so the value is read as a fixed 4-byte
                    // float.
                    case 197: {
                        this.sampleRatio = input.readFloat();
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
