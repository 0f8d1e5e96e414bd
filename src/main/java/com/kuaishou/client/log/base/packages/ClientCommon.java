/*
 * Six small nano message types that a ClientInfo carries as nested fields, covering identity,
 * device, network, location, time and free key-value extras. Each follows one pattern: clear
 * resets the public fields to their defaults, and writeTo and computeSerializedSize emit only
 * non-default fields in field-number order. mergeFrom dispatches on the wire tag and skips unknown
 * fields. The types share no state with one another beyond the library's LAZY_INIT_LOCK, which
 * every emptyArray takes while building its cached zero-length array.
 */
package com.kuaishou.client.log.base.packages;

/**
 * The common header of each client log event (protobuf nano): who, on what device and network, where and when.
 */
public interface ClientCommon {
    /**
     * Two strings, fields 1 and 2. An instance with both empty writes no bytes of its own, though
     * a ClientInfo holding it still emits tag 26 and a zero length.
     */
    public static final class DevicePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile DevicePackage[] _emptyArray;

        /**
         * The second null check inside the lock keeps two racing first calls from building two
         * arrays.
         */
        public static DevicePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DevicePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Must be non-null, because writeTo and computeSerializedSize call equals on it. The empty
         * string stands for not sent.
         */
        public String osVersion;

        public String model;

        public DevicePackage() {
            clear();
        }

        /**
         * Sets cachedSize to -1 along with the defaults, so a stale size from getSerializedSize is
         * not reused after the fields change here.
         */
        public DevicePackage clear() {
            osVersion = "";
            model = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // With osVersion "9" and model empty, this writes tag byte 10, length 1 and one byte,
            // three bytes in all. computeSerializedSize below returns the same 3.
            if (!this.osVersion.equals("")) {
                output.writeString(1, this.osVersion);
            }
            if (!this.model.equals("")) {
                output.writeString(2, this.model);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.osVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.osVersion);
            }
            if (!this.model.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.model);
            }
            return size;
        }

        /**
         * Parses one complete byte array into a fresh instance rather than merging into an
         * existing one as mergeFrom does.
         */
        public static DevicePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new DevicePackage(), data);
        }

        @Override
        public DevicePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Loops until readTag returns 0 at the end of input. Fields not present keep the
            // values left by clear or by an earlier merge.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 and 18 is field 2, both wire type 2. A repeated occurrence
                    // overwrites the earlier string.
                    case 10: {
                        this.osVersion = input.readString();
                        break;
                    }
                    case 18: {
                        this.model = input.readString();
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
     * A key and value held in ClientInfo.extraInfo. Nothing enforces distinct keys, and ClientInfo
     * appends each parsed entry, so duplicate keys stay as separate elements in arrival order.
     */
    public static final class ExtraEntry extends com.google.protobuf.nano.MessageNano {
        private static volatile ExtraEntry[] _emptyArray;

        public static ExtraEntry[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExtraEntry[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Both strings must be non-null for writeTo. An entry with both empty writes no bytes
         * itself, but ClientInfo still emits it as tag 66 and length 0, since that loop skips only
         * null elements.
         */
        public String key;

        public String value;

        public ExtraEntry() {
            clear();
        }

        /**
         * Restores the empty key and value, the state in which writeTo emits nothing.
         */
        public ExtraEntry clear() {
            key = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Key goes before value in number order. An empty key with a set value writes only
            // field 2.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        public static ExtraEntry parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ExtraEntry(), data);
        }

        @Override
        public ExtraEntry mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // If the same field appears twice inside one entry's bytes, the later string
                    // wins.
                    case 10: {
                        this.key = input.readString();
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
     * Carries userId as field 1 in unsigned 64-bit varint form and deviceId as string field 2.
     */
    public static final class IdentityPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile IdentityPackage[] _emptyArray;

        public static IdentityPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IdentityPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 0 is the default and is not written. Any other value, negative ones included, is written
         * from its 64-bit pattern, so a negative id takes ten varint bytes. For 300 the output is
         * tag byte 8 and the two varint bytes 0xAC 0x02, three bytes in all.
         */
        public long userId;

        public String deviceId;

        public IdentityPackage() {
            clear();
        }

        /**
         * userId returns to 0L and deviceId to empty, the defaults that writeTo treats as absent.
         */
        public IdentityPackage clear() {
            userId = 0L;
            deviceId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.userId != 0L) {
                output.writeUInt64(1, this.userId);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // computeUInt64Size gives the same varint length that writeUInt64 produces, from one
            // to ten bytes depending on the value's magnitude.
            if (this.userId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(1, this.userId);
            }
            if (!this.deviceId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.deviceId);
            }
            return size;
        }

        public static IdentityPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new IdentityPackage(), data);
        }

        @Override
        public IdentityPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 with wire type 0 (varint). readUInt64 returns the raw bits
                    // as a long, so values above Long.MAX_VALUE read back negative.
                    case 8: {
                        this.userId = input.readUInt64();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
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
     * Five strings and two coordinates, numbered in declaration order 1 to 7. The doubles use wire
     * type 1, a fixed 8 bytes, so each written coordinate costs 9 bytes with its tag.
     */
    public static final class LocationPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile LocationPackage[] _emptyArray;

        public static LocationPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LocationPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String county;

        public String province;

        /**
         * Both coordinates default to 0 and are written only when they compare unequal to 0. So
         * 0.0 and -0.0 are left out and read back as 0.0, while NaN is written.
         */
        public double latitude;

        public double longitude;

        public String city;

        public String street;

        public String country;

        public LocationPackage() {
            clear();
        }

        public LocationPackage clear() {
            county = "";
            province = "";
            latitude = 0;
            longitude = 0;
            city = "";
            street = "";
            country = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.county.equals("")) {
                output.writeString(1, this.county);
            }
            if (!this.province.equals("")) {
                output.writeString(2, this.province);
            }
            // Fields are written in number order, so the doubles sit between province and city in
            // the output.
            if (this.latitude != 0) {
                output.writeDouble(3, this.latitude);
            }
            if (this.longitude != 0) {
                output.writeDouble(4, this.longitude);
            }
            if (!this.city.equals("")) {
                output.writeString(5, this.city);
            }
            if (!this.street.equals("")) {
                output.writeString(6, this.street);
            }
            if (!this.country.equals("")) {
                output.writeString(7, this.country);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.county.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.county);
            }
            if (!this.province.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.province);
            }
            // computeDoubleSize adds one tag byte plus eight, so a location with only its two
            // coordinates set measures 18 bytes.
            if (this.latitude != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, this.latitude);
            }
            if (this.longitude != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.longitude);
            }
            if (!this.city.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.city);
            }
            if (!this.street.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.street);
            }
            if (!this.country.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.country);
            }
            return size;
        }

        /**
         * Builds a fresh LocationPackage from the whole array. A truncated double throws instead
         * of leaving a half-read value.
         */
        public static LocationPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LocationPackage(), data);
        }

        @Override
        public LocationPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.county = input.readString();
                        break;
                    }
                    case 18: {
                        this.province = input.readString();
                        break;
                    }
                    // 25 is field 3 and 33 is field 4, both wire type 1 (fixed 64-bit), matching
                    // what writeDouble emits.
                    case 25: {
                        this.latitude = input.readDouble();
                        break;
                    }
                    case 33: {
                        this.longitude = input.readDouble();
                        break;
                    }
                    case 42: {
                        this.city = input.readString();
                        break;
                    }
                    case 50: {
                        this.street = input.readString();
                        break;
                    }
                    case 58: {
                        this.country = input.readString();
                        break;
                    }
                    default:
                        // An unknown field number is skipped, so bytes carrying extra fields still
                        // parse into the ones declared here.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a string detail (field 1), an int32 type (field 2) and a string operator (field 3).
     */
    public static final class NetworkPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile NetworkPackage[] _emptyArray;

        public static NetworkPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NetworkPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String detail;

        /**
         * Written as an int32 varint only when non-zero. A negative type is sign-extended to ten
         * bytes on the wire.
         */
        public int type;

        public String operator;

        public NetworkPackage() {
            clear();
        }

        public NetworkPackage clear() {
            detail = "";
            type = 0;
            operator = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in number order 1, 2, 3. With type 2 and both strings empty, the
            // output is tag byte 16 followed by the byte 2.
            if (!this.detail.equals("")) {
                output.writeString(1, this.detail);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (!this.operator.equals("")) {
                output.writeString(3, this.operator);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.detail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.detail);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (!this.operator.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.operator);
            }
            return size;
        }

        public static NetworkPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new NetworkPackage(), data);
        }

        @Override
        public NetworkPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.detail = input.readString();
                        break;
                    }
                    // 16 is field 2 with wire type 0. The other two cases are length-delimited
                    // strings.
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.operator = input.readString();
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
     * Holds offsetState as int32 field 1, clockOffset as int64 field 2 and timeZone as string
     * field 3.
     */
    public static final class TimePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile TimePackage[] _emptyArray;

        public static TimePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int offsetState;

        /**
         * Written only when non-zero, as a signed 64-bit varint without zigzag encoding, so a
         * negative offset such as -1 takes ten bytes plus the tag.
         */
        public long clockOffset;

        public String timeZone;

        public TimePackage() {
            clear();
        }

        public TimePackage clear() {
            offsetState = 0;
            clockOffset = 0L;
            timeZone = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Int fields are compared with 0 and strings with the empty string, so a zero
            // offsetState and an empty timeZone both leave no bytes.
            if (this.offsetState != 0) {
                output.writeInt32(1, this.offsetState);
            }
            if (this.clockOffset != 0L) {
                output.writeInt64(2, this.clockOffset);
            }
            if (!this.timeZone.equals("")) {
                output.writeString(3, this.timeZone);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.offsetState != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.offsetState);
            }
            // computeInt64Size follows the same varint length as writeInt64. An offset of 1
            // measures 2 bytes with its tag, and an offset of -1 measures 11.
            if (this.clockOffset != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.clockOffset);
            }
            if (!this.timeZone.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.timeZone);
            }
            return size;
        }

        public static TimePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimePackage(), data);
        }

        @Override
        public TimePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // When a ClientInfo reads this message through readMessage, the input is limited to
            // this message's length, so readTag returns 0 and this loop ends at its last byte.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 and 16 is field 2, both varints. readInt32 and readInt64 take
                    // back the sign-extended form that writeTo produced.
                    case 8: {
                        this.offsetState = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.clockOffset = input.readInt64();
                        break;
                    }
                    case 26: {
                        this.timeZone = input.readString();
                        break;
                    }
                    default:
                        // A false from parseUnknownField means an end-group tag, which ends this
                        // message and returns what was read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
