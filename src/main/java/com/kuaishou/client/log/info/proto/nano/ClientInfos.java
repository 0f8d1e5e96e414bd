/*
 * Defines protobuf nano messages that nest. A wrapper holds one cell list, the cell list holds
 * repeated cell records, and a separate list holds repeated access-point records. Callers fill
 * public fields and arrays directly; writeTo() and computeSerializedSize() skip default values,
 * null arrays and null array entries the same way, so both walk identical data. For repeated
 * fields, mergeFrom() appends each run of consecutive records to the existing array instead of
 * replacing it, so merging twice into one object accumulates entries. These types have no
 * parseFrom helper or shared empty array, so decoding goes through MessageNano.mergeFrom on a new
 * instance.
 */
package com.kuaishou.client.log.info.proto.nano;

/**
 * Client information reports of the log: the mobile cells and the Wi-Fi access points around the
 * device (SystemInfoCollector, WifiScanTask).
 */
public interface ClientInfos {

    /** A mobile cell: its ids, whether the device is registered on it, and its signal. */
    public static final class CellInfo extends com.google.protobuf.nano.MessageNano {
        public int cid;
        public int lac;
        public int mcc;
        public int mnc;
        public boolean registered;
        /**
         * rssi is written with writeInt32, so a negative value such as -70 is sign-extended to a
         * 10-byte varint and, with its tag, the field takes 11 bytes.
         */
        public int rssi;

        public CellInfo() {
            clear();
        }

        /**
         * Resets every field to 0 or false, the values writeTo treats as absent, and invalidates
         * the cached size.
         */
        public CellInfo clear() {
            cid = 0;
            lac = 0;
            mcc = 0;
            mnc = 0;
            registered = false;
            rssi = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in number order 1 to 6, each only when non-default; a cell with cid =
            // 0 sends no cid at all, which a reader cannot tell apart from a missing value.
            if (this.cid != 0) {
                output.writeInt32(1, this.cid);
            }
            if (this.lac != 0) {
                output.writeInt32(2, this.lac);
            }
            if (this.mcc != 0) {
                output.writeInt32(3, this.mcc);
            }
            if (this.mnc != 0) {
                output.writeInt32(4, this.mnc);
            }
            if (this.registered) {
                output.writeBool(5, this.registered);
            }
            if (this.rssi != 0) {
                output.writeInt32(6, this.rssi);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // These conditions must match writeTo, because the enclosing list writes this computed
            // size as the element's length prefix and then writes the element's bytes.
            int size = super.computeSerializedSize();
            if (this.cid != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.cid);
            }
            if (this.lac != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.lac);
            }
            if (this.mcc != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.mcc);
            }
            if (this.mnc != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.mnc);
            }
            if (this.registered) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(5, this.registered);
            }
            if (this.rssi != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.rssi);
            }
            return size;
        }

        @Override
        public CellInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8 to 48 in steps of 8 are fields 1 to 6, all varints; field 5 is read
                    // as a bool, so any non-zero varint becomes true.
                    case 8: {
                        this.cid = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.lac = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.mcc = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.mnc = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.registered = input.readBool();
                        break;
                    }
                    case 48: {
                        this.rssi = input.readInt32();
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

    /** The cells around the device. */
    public static final class CellInfoRequest extends com.google.protobuf.nano.MessageNano {
        /**
         * Empty after clear(); writeTo also accepts null here and skips null entries.
         */
        public CellInfo[] cells;

        public CellInfoRequest() {
            clear();
        }

        public CellInfoRequest clear() {
            cells = new CellInfo[0];
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.cells != null) {
                // Each element becomes its own field 1 record (tag 10, length, bytes), so three
                // cells produce three back-to-back records, not one packed block.
                for (CellInfo element : this.cells) {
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
            if (this.cells != null) {
                for (CellInfo element : this.cells) {
                    if (element != null) {
                        // computeMessageSize counts the tag, the length varint and the element's
                        // size; a cell with only cid = 5 has size 2, giving 1 + 1 + 2 = 4 bytes.
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public CellInfoRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts how many field 1 records follow in a row, including the one whose
                        // tag was just read, then rewinds, so counting consumes nothing.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // New records are appended after any cells already present: with 2
                        // existing cells and a run of 3 records, the array grows to 5 and
                        // positions 2 to 4 are filled here.
                        int i = this.cells == null ? 0 : this.cells.length;
                        CellInfo[] elements = new CellInfo[i + length];
                        if (i != 0) {
                            System.arraycopy(this.cells, 0, elements, 0, i);
                        }
                        // Every record but the last is followed by a readTag() that consumes the
                        // next record's tag 10, which the count guarantees is there; the last
                        // skips it because the outer loop reads the following tag itself.
                        for (; i < elements.length - 1; i++) {
                            elements[i] = new CellInfo();
                            input.readMessage(elements[i]);
                            input.readTag();
                        }
                        elements[i] = new CellInfo();
                        input.readMessage(elements[i]);
                        // The field gets a new array rather than changing the old one in place, so
                        // a caller still holding the old array keeps the old contents.
                        this.cells = elements;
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

    /** A client information report: the cells around the device. */
    public static final class GenericEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Null by default, and a null payload writes nothing for field 1.
         */
        public CellInfoRequest payload;

        public GenericEvent() {
            clear();
        }

        public GenericEvent clear() {
            payload = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.payload != null) {
                output.writeMessage(1, this.payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.payload != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.payload);
            }
            return size;
        }

        @Override
        public GenericEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // A second field 1 record merges into the existing payload instead of
                        // replacing it, so its cells are appended to those already read.
                        if (this.payload == null) {
                            this.payload = new CellInfoRequest();
                        }
                        input.readMessage(this.payload);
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

    /** A Wi-Fi access point in range, and whether the device is joined to it. */
    public static final class WifiAp extends com.google.protobuf.nano.MessageNano {
        public String bssid;
        public String ssid;
        /**
         * The three string fields start as "" and must stay non-null, because writeTo and
         * computeSerializedSize call equals on them.
         */
        public String capabilities;
        public int frequency;
        /**
         * level is written with writeInt32 like CellInfo.rssi, so a negative level takes 10 varint
         * bytes.
         */
        public int level;
        public boolean connected;
        /**
         * timestamp is a 64-bit varint, field 7, so it keeps its full long range on the wire.
         */
        public long timestamp;

        public WifiAp() {
            clear();
        }

        public WifiAp clear() {
            bssid = "";
            ssid = "";
            capabilities = "";
            frequency = 0;
            level = 0;
            connected = false;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Strings go out UTF-8 encoded after a length prefix; an empty string is omitted and
            // reads back as the "" that clear() sets.
            if (!this.bssid.equals("")) {
                output.writeString(1, this.bssid);
            }
            if (!this.ssid.equals("")) {
                output.writeString(2, this.ssid);
            }
            if (!this.capabilities.equals("")) {
                output.writeString(3, this.capabilities);
            }
            if (this.frequency != 0) {
                output.writeInt32(4, this.frequency);
            }
            if (this.level != 0) {
                output.writeInt32(5, this.level);
            }
            if (this.connected) {
                output.writeBool(6, this.connected);
            }
            if (this.timestamp != 0) {
                output.writeInt64(7, this.timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.bssid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.bssid);
            }
            if (!this.ssid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.ssid);
            }
            if (!this.capabilities.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.capabilities);
            }
            if (this.frequency != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.frequency);
            }
            if (this.level != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.level);
            }
            if (this.connected) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, this.connected);
            }
            // The int64 size is the varint length of the full long: a value of 2^40 has 41
            // significant bits, needing 6 bytes at 7 bits each, plus 1 tag byte.
            if (this.timestamp != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, this.timestamp);
            }
            return size;
        }

        @Override
        public WifiAp mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10, 18 and 26 are fields 1 to 3 as length-delimited strings; tags 32 to
                    // 56 are fields 4 to 7 as varints.
                    case 10: {
                        this.bssid = input.readString();
                        break;
                    }
                    case 18: {
                        this.ssid = input.readString();
                        break;
                    }
                    case 26: {
                        this.capabilities = input.readString();
                        break;
                    }
                    case 32: {
                        this.frequency = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.level = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.connected = input.readBool();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt64();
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

    /** The access points around the device. */
    public static final class WifiInfoList extends com.google.protobuf.nano.MessageNano {
        /**
         * Follows the same rules as the cell array: empty after clear(), null array or null
         * entries skipped when writing, and merges append.
         */
        public WifiAp[] wifiAps;

        public WifiInfoList() {
            clear();
        }

        public WifiInfoList clear() {
            wifiAps = new WifiAp[0];
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.wifiAps != null) {
                for (WifiAp element : this.wifiAps) {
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
            if (this.wifiAps != null) {
                for (WifiAp element : this.wifiAps) {
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public WifiInfoList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Same append-by-run logic as the cell list: count consecutive tag-10
                        // records, grow the array by that count, and read each record while
                        // consuming the tag between them.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.wifiAps == null ? 0 : this.wifiAps.length;
                        WifiAp[] elements = new WifiAp[i + length];
                        if (i != 0) {
                            System.arraycopy(this.wifiAps, 0, elements, 0, i);
                        }
                        for (; i < elements.length - 1; i++) {
                            elements[i] = new WifiAp();
                            input.readMessage(elements[i]);
                            input.readTag();
                        }
                        // The last record of the run is read without a following readTag(),
                        // leaving the next tag for the outer loop.
                        elements[i] = new WifiAp();
                        input.readMessage(elements[i]);
                        this.wifiAps = elements;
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
