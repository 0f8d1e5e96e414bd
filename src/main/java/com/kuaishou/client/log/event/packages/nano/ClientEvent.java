/*
 * Defines the protobuf nano messages of the client event log and how each one turns into bytes and
 * back. EventPackage sits at the top and holds one nested message field per event kind:
 * ActionEvent, ClientPacket, ElementEvent, ItemListEvent, CustomEvent, GenericEvent and three
 * field-less kinds. Those in turn embed PagePackage, ClientEventStat, ClientEventTiming,
 * SpeedTestPackage and content, stat and task packages from sibling packages. Every message class
 * runs the same cycle: the constructor calls clear to set defaults and reset cachedSize, writeTo
 * emits only fields that differ from their default, computeSerializedSize counts exactly those
 * same fields, and mergeFrom reads tags until end of input. ClientEventStat.PageInfo and
 * UrlPackage.identity are plain Java state that never go through that cycle themselves.
 */
package com.kuaishou.client.log.event.packages.nano;

/**
 * Events of the client log (protobuf nano): actions, element and page events, lists shown and
 * free key/values, each wrapped in an EventPackage.
 */
public interface ClientEvent {
    /** An element of a page that an event is about: its type, name, value and place. */
    public static final class ClientEventStat extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared zero-length array handed out by emptyArray. It is volatile so that a thread which
         * reads it as non-null also sees the finished array, which the double-checked locking in
         * emptyArray depends on.
         */
        private static volatile ClientEventStat[] _emptyArray;

        /**
         * Returns one shared empty array, built on the first call. The outer null check skips the
         * lock once the array exists. The inner check, made under the library-wide LAZY_INIT_LOCK,
         * stops two threads that both saw null from each assigning their own array. Handing every
         * caller the same instance cannot spread changes, because a zero-length array has no slots
         * to write.
         */
        public static ClientEventStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientEventStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int32 written as a varint only when non-zero. Its wire tag is 8 (1 << 3 | 0
         * for varint), and that is the value mergeFrom switches on.
         */
        public int type;

        /**
         * Field 2, tag 18 (2 << 3 | 2 for length-delimited). It must never be null: writeTo and
         * computeSerializedSize call equals on it, and clear starts it as "".
         */
        public String name;

        /**
         * Field 3, a double with tag 25 (3 << 3 | 1 for fixed 64-bit). Whenever it is written it
         * takes exactly 8 value bytes, whatever the number.
         */
        public double value;

        public int index;

        public String action;

        public int status;

        /**
         * Field 7, a string. In mergeFrom a local int named tag hides this field, so it is only
         * reached there as this.tag.
         */
        public String tag;

        /**
         * Field 8, an int, unlike ElementPackage.eventId, which is a string. Values from one
         * cannot be copied to the other without converting them.
         */
        public int eventId;

        public String eventName;

        public String content;

        public String elementName;

        public int eventType;

        public String key;

        public int position;

        public int count;

        /**
         * Field 16. Field numbers from 16 up no longer fit a one-byte tag: tag 128 goes on the
         * wire as two varint bytes, 0x80 0x01. This field and those after it therefore cost one
         * byte more each than fields 1 to 15.
         */
        public int actionType;

        public int id;

        public int reportId;

        public int code;

        /**
         * Field 20, the highest in this message, with tag 162 (20 << 3 | 2). It must be non-null
         * for the same equals checks as the other strings.
         */
        public String page;

        /** The page an event happened on, as its activity names it; kept on the client and sent as a PagePackage. */
        public static final class PageInfo {
            /**
             * These three fields are public and stay null until init is called, because PageInfo
             * has no constructor that sets them. toPagePackage maps any null to "".
             */
            public String pageName;
            public String subPageName;
            public String refer;

            /**
             * Sets all three fields to "" and returns this, so it can be chained directly after
             * new PageInfo().
             */
            public PageInfo init() {
                pageName = "";
                subPageName = "";
                refer = "";
                return this;
            }

            /** The page name goes in extra, the sub page name in subPage, the referring url in params. */
            public PagePackage toPagePackage() {
                PagePackage page = new PagePackage();
                // The null guards matter because PagePackage.writeTo and computeSerializedSize
                // call equals on extra, subPage and params, so a null would throw a
                // NullPointerException as soon as the package is written. The int page, category
                // and the other scalars are left at 0, so writeTo does not emit them.
                page.extra = pageName == null ? "" : pageName;
                page.subPage = subPageName == null ? "" : subPageName;
                page.params = refer == null ? "" : refer;
                return page;
            }
        }

        /**
         * Runs clear, so every string starts as "" rather than null and cachedSize starts at -1.
         * Both writeTo and the size logic rely on this state before any field is set.
         */
        public ClientEventStat() {
            clear();
        }

        /**
         * Resets every field to the default that writeTo skips: 0, 0D and "". A freshly cleared
         * message therefore adds no bytes of its own. Returning this lets a caller reuse an
         * instance in one expression, as in stat.clear().type = 3.
         */
        public ClientEventStat clear() {
            type = 0;
            name = "";
            value = 0D;
            index = 0;
            action = "";
            status = 0;
            tag = "";
            eventId = 0;
            eventName = "";
            content = "";
            elementName = "";
            eventType = 0;
            key = "";
            position = 0;
            count = 0;
            actionType = 0;
            id = 0;
            reportId = 0;
            code = 0;
            page = "";
            // A cachedSize of -1 marks the size as unknown, so the next size query recomputes it
            // instead of reusing a length from the old field values.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            // The comparison uses doubleToLongBits rather than value != 0. As a result -0.0, whose
            // bits differ from 0.0, is still written, while a plain == test would treat it as zero
            // and drop its sign. NaN also has non-zero bits, so it is written.
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, this.value);
            }
            if (this.index != 0) {
                output.writeInt32(4, this.index);
            }
            if (!this.action.equals("")) {
                output.writeString(5, this.action);
            }
            if (this.status != 0) {
                output.writeInt32(6, this.status);
            }
            if (!this.tag.equals("")) {
                output.writeString(7, this.tag);
            }
            if (this.eventId != 0) {
                output.writeInt32(8, this.eventId);
            }
            if (!this.eventName.equals("")) {
                output.writeString(9, this.eventName);
            }
            if (!this.content.equals("")) {
                output.writeString(10, this.content);
            }
            if (!this.elementName.equals("")) {
                output.writeString(11, this.elementName);
            }
            if (this.eventType != 0) {
                output.writeInt32(12, this.eventType);
            }
            if (!this.key.equals("")) {
                output.writeString(13, this.key);
            }
            if (this.position != 0) {
                output.writeInt32(14, this.position);
            }
            if (this.count != 0) {
                output.writeInt32(15, this.count);
            }
            if (this.actionType != 0) {
                output.writeInt32(16, this.actionType);
            }
            if (this.id != 0) {
                output.writeInt32(17, this.id);
            }
            if (this.reportId != 0) {
                output.writeInt32(18, this.reportId);
            }
            if (this.code != 0) {
                output.writeInt32(19, this.code);
            }
            if (!this.page.equals("")) {
                output.writeString(20, this.page);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must add exactly the fields writeTo writes, under the same conditions. A parent's
            // writeMessage uses this number as the length prefix, so any mismatch shifts every
            // byte after it. Tracing the writeTo example: type = 3 adds computeInt32Size(1, 3) =
            // 2, and name "ab" adds computeStringSize(2, "ab") = 1 tag + 1 length + 2 = 4, for 6
            // in total.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
                // computeDoubleSize(3, v) is always 9 here: one tag byte plus a fixed 8-byte
                // value, whatever v is.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, this.value);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.index);
            }
            if (!this.action.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.action);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.status);
            }
            if (!this.tag.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.tag);
            }
            if (this.eventId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.eventId);
            }
            if (!this.eventName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.eventName);
            }
            if (!this.content.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.content);
            }
            if (!this.elementName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, this.elementName);
            }
            if (this.eventType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, this.eventType);
            }
            if (!this.key.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, this.key);
            }
            if (this.position != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, this.position);
            }
            if (this.count != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(15, this.count);
            }
            if (this.actionType != 0) {
                // Worked size for a field past 15: computeInt32Size(16, 1) is 3, two tag bytes for
                // tag 128 plus one value byte.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(16, this.actionType);
            }
            if (this.id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(17, this.id);
            }
            if (this.reportId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(18, this.reportId);
            }
            if (this.code != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(19, this.code);
            }
            if (!this.page.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(20, this.page);
            }
            return size;
        }

        /**
         * Builds a fresh message and merges data into it, so the result holds only what the bytes
         * contain, on top of cleared defaults. Malformed or truncated input raises
         * InvalidProtocolBufferNanoException instead of returning a partly filled message.
         */
        public static ClientEventStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientEventStat(), data);
        }

        @Override
        public ClientEventStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 when the input is used up, which is the normal way out of
                    // the loop.
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    // Only tag 25 (field 3 as fixed 64-bit) reaches readDouble. A field 3 sent
                    // with another wire type, such as varint tag 24, drops into default and is
                    // skipped rather than misread.
                    case 25: {
                        this.value = input.readDouble();
                        break;
                    }
                    case 32: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.action = input.readString();
                        break;
                    }
                    case 48: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 58: {
                        // Here the local int tag holds the wire tag 58, and this.tag is the string
                        // field 7 that receives the value.
                        this.tag = input.readString();
                        break;
                    }
                    case 64: {
                        this.eventId = input.readInt32();
                        break;
                    }
                    case 74: {
                        this.eventName = input.readString();
                        break;
                    }
                    case 82: {
                        this.content = input.readString();
                        break;
                    }
                    case 90: {
                        this.elementName = input.readString();
                        break;
                    }
                    case 96: {
                        this.eventType = input.readInt32();
                        break;
                    }
                    case 106: {
                        this.key = input.readString();
                        break;
                    }
                    case 112: {
                        this.position = input.readInt32();
                        break;
                    }
                    case 120: {
                        this.count = input.readInt32();
                        break;
                    }
                    // readTag has already decoded the two wire bytes 0x80 0x01 into 128, so this
                    // case matches on the full number just like the one-byte tags.
                    case 128: {
                        this.actionType = input.readInt32();
                        break;
                    }
                    case 136: {
                        this.id = input.readInt32();
                        break;
                    }
                    case 144: {
                        this.reportId = input.readInt32();
                        break;
                    }
                    case 152: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 162: {
                        this.page = input.readString();
                        break;
                    }
                    default:
                        // parseUnknownField skips a field whose tag this message does not know and
                        // returns true, so reading goes on. It returns false when the tag closes a
                        // group; the loop then stops and returns the fields read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Timing of an element event. */
    public static final class ClientEventTiming extends com.google.protobuf.nano.MessageNano {
        /**
         * Same lazily created shared empty array as in the other message classes, here for
         * ClientEventTiming arrays.
         */
        private static volatile ClientEventTiming[] _emptyArray;

        public static ClientEventTiming[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientEventTiming[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int64 with tag 8. It is written as a varint, so 1500 takes 2 value bytes
         * while values of 2^63 and above never occur because the field is a signed long.
         */
        public long duration;

        /**
         * Field 2, an int32. A negative value is sign-extended to 64 bits on the wire: errorCode =
         * -1 costs 10 value bytes plus 1 tag byte, 11 bytes in all.
         */
        public int errorCode;

        public String errorMessage;

        /**
         * Field 4, an int64 with tag 32, read with readInt64 to match how writeTo emits it.
         */
        public long time;

        public int type;

        public String extraMessage;

        /**
         * Field 7, an int64 with tag 56. It is separate from duration in field 1; writeTo and
         * mergeFrom treat the two independently and never derive one from the other.
         */
        public long durationMillis;

        public int resultType;

        public String errorDetail;

        /**
         * Field 10, the last string; like the others it must be non-null when the message is
         * written.
         */
        public String url;

        public ClientEventTiming() {
            clear();
        }

        /**
         * Puts the three longs back to 0L, the two ints to 0 and the four strings to "", which are
         * the values writeTo leaves out.
         */
        public ClientEventTiming clear() {
            duration = 0L;
            errorCode = 0;
            errorMessage = "";
            time = 0L;
            type = 0;
            extraMessage = "";
            durationMillis = 0L;
            resultType = 0;
            errorDetail = "";
            url = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes the fields in number order 1 to 10, each only when non-default. Longs use
            // writeInt64 and ints use writeInt32, matching the readInt64 and readInt32 calls in
            // mergeFrom.
            if (this.duration != 0L) {
                output.writeInt64(1, this.duration);
            }
            if (this.errorCode != 0) {
                output.writeInt32(2, this.errorCode);
            }
            if (!this.errorMessage.equals("")) {
                output.writeString(3, this.errorMessage);
            }
            if (this.time != 0L) {
                output.writeInt64(4, this.time);
            }
            if (this.type != 0) {
                output.writeInt32(5, this.type);
            }
            if (!this.extraMessage.equals("")) {
                output.writeString(6, this.extraMessage);
            }
            if (this.durationMillis != 0L) {
                output.writeInt64(7, this.durationMillis);
            }
            if (this.resultType != 0) {
                output.writeInt32(8, this.resultType);
            }
            if (!this.errorDetail.equals("")) {
                output.writeString(9, this.errorDetail);
            }
            if (!this.url.equals("")) {
                output.writeString(10, this.url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field. Example: duration = 1500 alone adds
            // computeInt64Size(1, 1500) = 3, one tag byte plus two varint bytes because 1500 lies
            // between 128 and 16383.
            int size = super.computeSerializedSize();
            if (this.duration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.duration);
            }
            if (this.errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.errorCode);
            }
            if (!this.errorMessage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.errorMessage);
            }
            if (this.time != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.time);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.type);
            }
            if (!this.extraMessage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.extraMessage);
            }
            if (this.durationMillis != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, this.durationMillis);
            }
            if (this.resultType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.resultType);
            }
            if (!this.errorDetail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.errorDetail);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.url);
            }
            return size;
        }

        /**
         * Same as ClientEventStat.parseFrom: a new, cleared ClientEventTiming is filled from data,
         * or the call throws on malformed input.
         */
        public static ClientEventTiming parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientEventTiming(), data);
        }

        @Override
        public ClientEventTiming mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.duration = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.errorCode = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.errorMessage = input.readString();
                        break;
                    }
                    case 32: {
                        this.time = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 50: {
                        this.extraMessage = input.readString();
                        break;
                    }
                    case 56: {
                        this.durationMillis = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.resultType = input.readInt32();
                        break;
                    }
                    case 74: {
                        this.errorDetail = input.readString();
                        break;
                    }
                    case 82: {
                        this.url = input.readString();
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

    /** The page an event happens on. */
    public static final class PagePackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for PagePackage, built under the library lock on first
         * use.
         */
        private static volatile PagePackage[] _emptyArray;

        public static PagePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PagePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int. ClientEventStat.PageInfo.toPagePackage never sets it, so packages built
         * that way carry no field 1.
         */
        public int page;

        public int category;

        /**
         * Field 3. PageInfo fills it from its subPageName.
         */
        public String subPage;

        /**
         * Field 4. PageInfo fills it from its refer value.
         */
        public String params;

        /**
         * Field 5. PageInfo fills it from its pageName.
         */
        public String extra;

        public int pageType;

        public int source;

        /**
         * Field 8, a nested message from the content package. Null means absent: writeTo skips it
         * and computeSerializedSize counts nothing for it.
         */
        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        public int type;

        public int index;

        public PagePackage() {
            clear();
        }

        /**
         * Nested messages reset to null rather than to a new empty instance. Writing an empty
         * nested message would still cost a tag and a zero length, while null costs nothing.
         */
        public PagePackage clear() {
            page = 0;
            category = 0;
            subPage = "";
            params = "";
            extra = "";
            pageType = 0;
            source = 0;
            contentPackage = null;
            type = 0;
            index = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != 0) {
                output.writeInt32(1, this.page);
            }
            if (this.category != 0) {
                output.writeInt32(2, this.category);
            }
            if (!this.subPage.equals("")) {
                output.writeString(3, this.subPage);
            }
            if (!this.params.equals("")) {
                output.writeString(4, this.params);
            }
            if (!this.extra.equals("")) {
                output.writeString(5, this.extra);
            }
            if (this.pageType != 0) {
                output.writeInt32(6, this.pageType);
            }
            if (this.source != 0) {
                output.writeInt32(7, this.source);
            }
            if (this.contentPackage != null) {
                // writeMessage writes tag 66, then the nested message's size as a varint, then its
                // bytes. The size comes from that message's own size computation, so a change to
                // contentPackage after sizing must be followed by a fresh size query.
                output.writeMessage(8, this.contentPackage);
            }
            if (this.type != 0) {
                output.writeInt32(9, this.type);
            }
            if (this.index != 0) {
                output.writeInt32(10, this.index);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.page != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.page);
            }
            if (this.category != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.category);
            }
            if (!this.subPage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.subPage);
            }
            if (!this.params.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.params);
            }
            if (!this.extra.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.extra);
            }
            if (this.pageType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.pageType);
            }
            if (this.source != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.source);
            }
            if (this.contentPackage != null) {
                // computeMessageSize counts the tag, the length varint and the nested size.
                // Example: a nested size of 10 gives 1 + 1 + 10 = 12.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.contentPackage);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.type);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.index);
            }
            return size;
        }

        public static PagePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PagePackage(), data);
        }

        @Override
        public PagePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.page = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.category = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.subPage = input.readString();
                        break;
                    }
                    case 34: {
                        this.params = input.readString();
                        break;
                    }
                    case 42: {
                        this.extra = input.readString();
                        break;
                    }
                    case 48: {
                        this.pageType = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.source = input.readInt32();
                        break;
                    }
                    case 66: {
                        // The nested instance is created only the first time field 8 appears. A
                        // later field 8 merges into that same object, so the second one overrides
                        // or adds to the first one's fields instead of replacing the whole
                        // package.
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        // readMessage limits reading to the length prefix and calls
                        // contentPackage.mergeFrom on those bytes only, so the nested parse cannot
                        // run into the fields that follow.
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 72: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.index = input.readInt32();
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

    /** A view of a page that is clicked or shown. */
    public static final class ElementPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ElementPackage.
         */
        private static volatile ElementPackage[] _emptyArray;

        public static ElementPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ElementPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int32 with tag 8.
         */
        public int type;

        public String name;

        public int action;

        /**
         * Field 4, a double with tag 33 (4 << 3 | 1). It is skipped by the same bit comparison
         * ClientEventStat uses, so -0.0 is still written.
         */
        public double value;

        public int index;

        public int status;

        /**
         * Field 7, an int64 with tag 56.
         */
        public long timestamp;

        public String photoId;

        public String infoId;

        public int position;

        /**
         * Field 11, an int64 with tag 88.
         */
        public long duration;

        public String userId;

        /**
         * Field 13, a string, unlike ClientEventStat.eventId, which is an int.
         */
        public String eventId;

        public int eventType;

        public ElementPackage() {
            clear();
        }

        /**
         * Resets all fourteen fields to the defaults that writeTo skips and marks the size as
         * unknown.
         */
        public ElementPackage clear() {
            type = 0;
            name = "";
            action = 0;
            value = 0D;
            index = 0;
            status = 0;
            timestamp = 0L;
            photoId = "";
            infoId = "";
            position = 0;
            duration = 0L;
            userId = "";
            eventId = "";
            eventType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Emits fields 1 to 14 in order when non-default. Field 4 uses the same
            // doubleToLongBits test as ClientEventStat.value, so only a value whose bits are all
            // zero is left out.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (this.action != 0) {
                output.writeInt32(3, this.action);
            }
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, this.value);
            }
            if (this.index != 0) {
                output.writeInt32(5, this.index);
            }
            if (this.status != 0) {
                output.writeInt32(6, this.status);
            }
            if (this.timestamp != 0L) {
                output.writeInt64(7, this.timestamp);
            }
            if (!this.photoId.equals("")) {
                output.writeString(8, this.photoId);
            }
            if (!this.infoId.equals("")) {
                output.writeString(9, this.infoId);
            }
            if (this.position != 0) {
                output.writeInt32(10, this.position);
            }
            if (this.duration != 0L) {
                output.writeInt64(11, this.duration);
            }
            if (!this.userId.equals("")) {
                output.writeString(12, this.userId);
            }
            if (!this.eventId.equals("")) {
                output.writeString(13, this.eventId);
            }
            if (this.eventType != 0) {
                output.writeInt32(14, this.eventType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Counts the same fields under the same tests as writeTo. A non-default double always
            // adds 9 here, the tag byte plus eight.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (this.action != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.action);
            }
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.value);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.index);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.status);
            }
            if (this.timestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(7, this.timestamp);
            }
            if (!this.photoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.photoId);
            }
            if (!this.infoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.infoId);
            }
            if (this.position != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.position);
            }
            if (this.duration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(11, this.duration);
            }
            if (!this.userId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(12, this.userId);
            }
            if (!this.eventId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(13, this.eventId);
            }
            if (this.eventType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, this.eventType);
            }
            return size;
        }

        public static ElementPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ElementPackage and merges data into it, throwing on malformed
            // bytes.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ElementPackage(), data);
        }

        @Override
        public ElementPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 24: {
                        this.action = input.readInt32();
                        break;
                    }
                    // 33 is field 4 with wire type 1. A varint sent for field 4 arrives as tag 32,
                    // has no case here, and is skipped.
                    case 33: {
                        this.value = input.readDouble();
                        break;
                    }
                    case 40: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                    case 66: {
                        this.photoId = input.readString();
                        break;
                    }
                    case 74: {
                        this.infoId = input.readString();
                        break;
                    }
                    case 80: {
                        this.position = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.duration = input.readInt64();
                        break;
                    }
                    case 98: {
                        this.userId = input.readString();
                        break;
                    }
                    case 106: {
                        this.eventId = input.readString();
                        break;
                    }
                    case 112: {
                        this.eventType = input.readInt32();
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

    /** A user action on an element of a page, and where the user came from. */
    public static final class ActionEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ActionEvent.
         */
        private static volatile ActionEvent[] _emptyArray;

        public static ActionEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, a nested PagePackage. Null means no page is written.
         */
        public PagePackage page;

        /**
         * Field 2, a second PagePackage with the same structure as page; it is written only when
         * set.
         */
        public PagePackage referPage;

        /**
         * Field 3. It holds a ClientEventStat, not an ElementPackage, so the element carries the
         * ClientEventStat field set.
         */
        public ClientEventStat element;

        /**
         * Field 4, another ClientEventStat, written only when non-null.
         */
        public ClientEventStat referElement;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        /**
         * Field 6, an int32 with tag 48, separate from element.action, which is a string inside
         * ClientEventStat.
         */
        public int action;

        public String name;

        public int status;

        public ActionEvent() {
            clear();
        }

        /**
         * All five nested messages go back to null, so a cleared ActionEvent writes nothing until
         * one of them or a scalar is set.
         */
        public ActionEvent clear() {
            page = null;
            referPage = null;
            element = null;
            referElement = null;
            contentPackage = null;
            action = 0;
            name = "";
            status = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes the five nested messages first, in field order 1 to 5, and then the scalars 6
            // to 8. Each nested message brings its own length prefix.
            if (this.page != null) {
                output.writeMessage(1, this.page);
            }
            if (this.referPage != null) {
                output.writeMessage(2, this.referPage);
            }
            if (this.element != null) {
                output.writeMessage(3, this.element);
            }
            if (this.referElement != null) {
                output.writeMessage(4, this.referElement);
            }
            if (this.contentPackage != null) {
                output.writeMessage(5, this.contentPackage);
            }
            if (this.action != 0) {
                output.writeInt32(6, this.action);
            }
            if (!this.name.equals("")) {
                output.writeString(7, this.name);
            }
            if (this.status != 0) {
                output.writeInt32(8, this.status);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each nested message adds its tag, its length varint and its own computed size. A
            // cleared ClientEventStat set as element therefore adds 2: one tag byte and a zero
            // length.
            int size = super.computeSerializedSize();
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.page);
            }
            if (this.referPage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.referPage);
            }
            if (this.element != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.element);
            }
            if (this.referElement != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.referElement);
            }
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.contentPackage);
            }
            if (this.action != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.action);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.name);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.status);
            }
            return size;
        }

        public static ActionEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ActionEvent and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActionEvent(), data);
        }

        @Override
        public ActionEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 18: {
                        if (this.referPage == null) {
                            this.referPage = new PagePackage();
                        }
                        input.readMessage(this.referPage);
                        break;
                    }
                    case 26: {
                        if (this.element == null) {
                            // The new ClientEventStat runs clear in its constructor, so its
                            // strings are "" before readMessage merges the nested bytes. Fields
                            // the input leaves out therefore still pass the equals checks in
                            // writeTo.
                            this.element = new ClientEventStat();
                        }
                        input.readMessage(this.element);
                        break;
                    }
                    case 34: {
                        if (this.referElement == null) {
                            this.referElement = new ClientEventStat();
                        }
                        input.readMessage(this.referElement);
                        break;
                    }
                    case 42: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 48: {
                        this.action = input.readInt32();
                        break;
                    }
                    case 58: {
                        this.name = input.readString();
                        break;
                    }
                    case 64: {
                        this.status = input.readInt32();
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

    /** A page being entered or left, with how long it was shown. */
    public static final class ClientPacket extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ClientPacket.
         */
        private static volatile ClientPacket[] _emptyArray;

        public static ClientPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int32 with tag 8.
         */
        public int type;

        public int status;

        /**
         * Field 3, a nested PagePackage with tag 26.
         */
        public PagePackage page;

        public PagePackage referPage;

        /**
         * Field 5, a ClientEventStat with tag 42.
         */
        public ClientEventStat referElement;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        /**
         * Field 7, an int32 with tag 56, written only when non-zero.
         */
        public int subPageFlag;

        /**
         * Field 8, an int64 with tag 64. It is written only when non-zero, so a zero duration is
         * not on the wire.
         */
        public long enterDuration;

        /**
         * Field 9, an int64 with tag 72, independent of enterDuration.
         */
        public long leaveDuration;

        /**
         * Field 10, a second ClientEventStat next to referElement, with tag 82.
         */
        public ClientEventStat eventStat;

        /**
         * Field 11, a nested message from the stat packet package, with tag 90.
         */
        public com.kuaishou.client.log.stat.packet.nano.StatPackets.StatPacket statPacket;

        /**
         * Field 12, an int32 with tag 96.
         */
        public int action;

        public ClientPacket() {
            clear();
        }

        /**
         * Nulls the five nested messages and zeroes the five scalars, then marks the size as
         * unknown.
         */
        public ClientPacket clear() {
            type = 0;
            status = 0;
            page = null;
            referPage = null;
            referElement = null;
            contentPackage = null;
            subPageFlag = 0;
            enterDuration = 0L;
            leaveDuration = 0L;
            eventStat = null;
            statPacket = null;
            action = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes fields 1 to 12 in number order. Nested messages are written whole with a
            // length prefix, and scalars only when non-zero.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.status != 0) {
                output.writeInt32(2, this.status);
            }
            if (this.page != null) {
                output.writeMessage(3, this.page);
            }
            if (this.referPage != null) {
                output.writeMessage(4, this.referPage);
            }
            if (this.referElement != null) {
                output.writeMessage(5, this.referElement);
            }
            if (this.contentPackage != null) {
                output.writeMessage(6, this.contentPackage);
            }
            if (this.subPageFlag != 0) {
                output.writeInt32(7, this.subPageFlag);
            }
            if (this.enterDuration != 0L) {
                output.writeInt64(8, this.enterDuration);
            }
            if (this.leaveDuration != 0L) {
                output.writeInt64(9, this.leaveDuration);
            }
            if (this.eventStat != null) {
                output.writeMessage(10, this.eventStat);
            }
            if (this.statPacket != null) {
                output.writeMessage(11, this.statPacket);
            }
            if (this.action != 0) {
                output.writeInt32(12, this.action);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Same conditions as writeTo. A non-zero int64 adds one tag byte plus 1 to 10 varint
            // bytes, so enterDuration = 100 adds 2.
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.status);
            }
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.page);
            }
            if (this.referPage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.referPage);
            }
            if (this.referElement != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.referElement);
            }
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.contentPackage);
            }
            if (this.subPageFlag != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.subPageFlag);
            }
            if (this.enterDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, this.enterDuration);
            }
            if (this.leaveDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(9, this.leaveDuration);
            }
            if (this.eventStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, this.eventStat);
            }
            if (this.statPacket != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, this.statPacket);
            }
            if (this.action != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, this.action);
            }
            return size;
        }

        public static ClientPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ClientPacket and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientPacket(), data);
        }

        @Override
        public ClientPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 34: {
                        if (this.referPage == null) {
                            this.referPage = new PagePackage();
                        }
                        input.readMessage(this.referPage);
                        break;
                    }
                    case 42: {
                        if (this.referElement == null) {
                            this.referElement = new ClientEventStat();
                        }
                        input.readMessage(this.referElement);
                        break;
                    }
                    case 50: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 56: {
                        this.subPageFlag = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.enterDuration = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.leaveDuration = input.readInt64();
                        break;
                    }
                    case 82: {
                        if (this.eventStat == null) {
                            this.eventStat = new ClientEventStat();
                        }
                        input.readMessage(this.eventStat);
                        break;
                    }
                    case 90: {
                        if (this.statPacket == null) {
                            this.statPacket = new com.kuaishou.client.log.stat.packet.nano.StatPackets.StatPacket();
                        }
                        input.readMessage(this.statPacket);
                        break;
                    }
                    case 96: {
                        this.action = input.readInt32();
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

    /** A free key and value. */
    public static final class CustomEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for CustomEvent.
         */
        private static volatile CustomEvent[] _emptyArray;

        public static CustomEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CustomEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, a string with tag 10. All three strings must be non-null when the message is
         * written or sized.
         */
        public String key;

        public String value;

        /**
         * Field 3, a string with tag 26.
         */
        public String action;

        /**
         * Field 4, an int32 with tag 32.
         */
        public int type;

        public CustomEvent() {
            clear();
        }

        /**
         * Puts the three strings back to "" and type back to 0.
         */
        public CustomEvent clear() {
            key = "";
            value = "";
            action = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Example: key = "k" and value = "v" with the rest default gives 0A 01 6B 12 01 76,
            // six bytes. The tag, the length and one UTF-8 byte go out per field.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            if (!this.action.equals("")) {
                output.writeString(3, this.action);
            }
            if (this.type != 0) {
                output.writeInt32(4, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Tracing the writeTo example: each one-character string adds computeStringSize = 3,
            // so the total is 6, the same as the bytes written.
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            if (!this.action.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.action);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.type);
            }
            return size;
        }

        public static CustomEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared CustomEvent and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new CustomEvent(), data);
        }

        @Override
        public CustomEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.key = input.readString();
                        break;
                    }
                    case 18: {
                        this.value = input.readString();
                        break;
                    }
                    case 26: {
                        this.action = input.readString();
                        break;
                    }
                    case 32: {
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

    /** An element being pressed and released, or shown. */
    public static final class ElementEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ElementEvent.
         */
        private static volatile ElementEvent[] _emptyArray;

        public static ElementEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ElementEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, a nested PagePackage with tag 10.
         */
        public PagePackage page;

        /**
         * Field 2, a ClientEventStat with tag 18.
         */
        public ClientEventStat element;

        /**
         * Field 3, a ClientEventTiming with tag 26.
         */
        public ClientEventTiming timing;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        /**
         * Field 5, a string with tag 42.
         */
        public String eventId;

        /**
         * Fields 6 and 7 are independent int32s. Each is written only when non-zero.
         */
        public int startType;

        public int endType;

        public int index;

        /**
         * Field 9, a nested message from the task detail package, with tag 74.
         */
        public com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage taskDetail;

        public String name;

        public int type;

        public ElementEvent() {
            clear();
        }

        /**
         * Nulls page, element, timing, contentPackage and taskDetail, and resets eventId and name
         * to "" and the three ints to 0.
         */
        public ElementEvent clear() {
            page = null;
            element = null;
            timing = null;
            contentPackage = null;
            eventId = "";
            startType = 0;
            endType = 0;
            index = 0;
            taskDetail = null;
            name = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != null) {
                output.writeMessage(1, this.page);
            }
            if (this.element != null) {
                output.writeMessage(2, this.element);
            }
            if (this.timing != null) {
                output.writeMessage(3, this.timing);
            }
            if (this.contentPackage != null) {
                output.writeMessage(4, this.contentPackage);
            }
            if (!this.eventId.equals("")) {
                output.writeString(5, this.eventId);
            }
            if (this.startType != 0) {
                output.writeInt32(6, this.startType);
            }
            if (this.endType != 0) {
                output.writeInt32(7, this.endType);
            }
            if (this.index != 0) {
                output.writeInt32(8, this.index);
            }
            if (this.taskDetail != null) {
                output.writeMessage(9, this.taskDetail);
            }
            if (!this.name.equals("")) {
                output.writeString(10, this.name);
            }
            if (this.type != 0) {
                output.writeInt32(11, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo. With only timing set and holding duration = 1500, timing's own size
            // is 3 and this adds 1 + 1 + 3 = 5.
            int size = super.computeSerializedSize();
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.page);
            }
            if (this.element != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.element);
            }
            if (this.timing != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.timing);
            }
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.contentPackage);
            }
            if (!this.eventId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.eventId);
            }
            if (this.startType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.startType);
            }
            if (this.endType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.endType);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.index);
            }
            if (this.taskDetail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, this.taskDetail);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.name);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, this.type);
            }
            return size;
        }

        public static ElementEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ElementEvent and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ElementEvent(), data);
        }

        @Override
        public ElementEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 18: {
                        if (this.element == null) {
                            this.element = new ClientEventStat();
                        }
                        input.readMessage(this.element);
                        break;
                    }
                    case 26: {
                        if (this.timing == null) {
                            this.timing = new ClientEventTiming();
                        }
                        input.readMessage(this.timing);
                        break;
                    }
                    case 34: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 42: {
                        this.eventId = input.readString();
                        break;
                    }
                    case 48: {
                        this.startType = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.endType = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 74: {
                        if (this.taskDetail == null) {
                            this.taskDetail = new com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage();
                        }
                        input.readMessage(this.taskDetail);
                        break;
                    }
                    case 82: {
                        this.name = input.readString();
                        break;
                    }
                    case 88: {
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

    /** A list of items shown on a page. */
    public static final class ItemListEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ItemListEvent.
         */
        private static volatile ItemListEvent[] _emptyArray;

        public static ItemListEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ItemListEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, a nested PagePackage with tag 10.
         */
        public PagePackage page;

        public String text;

        public int position;

        public int count;

        /**
         * Field 5, repeated. After clear it is a shared empty array, never null. mergeFrom
         * replaces it with a new array when items arrive, so the shared one is never written into.
         */
        public com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage[] items;

        public ItemListEvent() {
            clear();
        }

        /**
         * Resets page to null, text to "", position and count to 0, and items to the shared empty
         * ItemPackage array.
         */
        public ItemListEvent clear() {
            page = null;
            text = "";
            position = 0;
            count = 0;
            // Using ItemPackage.emptyArray avoids a new allocation per message. The empty array
            // also makes writeTo and computeSerializedSize emit and count nothing for items.
            items = com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != null) {
                output.writeMessage(1, this.page);
            }
            if (!this.text.equals("")) {
                output.writeString(2, this.text);
            }
            if (this.position != 0) {
                output.writeInt32(3, this.position);
            }
            if (this.count != 0) {
                output.writeInt32(4, this.count);
            }
            // Each non-null item is written as its own field-5 record, in index order. Null
            // entries are dropped, so [a, null, b] goes out as two records and comes back from
            // mergeFrom as an array of length 2.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage element = this.items[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.page);
            }
            if (!this.text.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.text);
            }
            if (this.position != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.position);
            }
            if (this.count != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.count);
            }
            // Uses the same loop and the same null skip as writeTo, so each written item adds its
            // tag, length varint and size exactly once.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage element = this.items[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        public static ItemListEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ItemListEvent and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemListEvent(), data);
        }

        @Override
        public ItemListEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 18: {
                        this.text = input.readString();
                        break;
                    }
                    case 24: {
                        this.position = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.count = input.readInt32();
                        break;
                    }
                    case 42: {
                        // Counts the run of consecutive tag-42 records starting at the current
                        // one, then puts the read position back. The array can then be sized once
                        // for the whole run.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        // Starting i at the current length appends the new items after any already
                        // present.
                        int i = this.items == null ? 0 : this.items.length;
                        com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage[] newArray = new com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        // Reads every item in the run but the last. The readTag after each one
                        // consumes the next tag 42, which the count has already shown to be there.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last item is read without a following readTag, so the outer loop's
                        // readTag sees whatever tag comes next. Example: 2 existing items and a
                        // run of 3 give length 5, with copies at 0 and 1, the loop filling 2 and
                        // 3, and this line filling 4.
                        newArray[i] = new com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage();
                        input.readMessage(newArray[i]);
                        // The field is swapped only after the whole run is read, so items never
                        // points at a partly filled array on the way out of this case.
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

    /** Details of an action. */
    public static final class ActionDetail extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ActionDetail.
         */
        private static volatile ActionDetail[] _emptyArray;

        public static ActionDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Runs clear, which for a message without fields only marks the size as unknown.
         */
        public ActionDetail() {
            clear();
        }

        /**
         * With no fields to reset, clearing only sets cachedSize back to -1.
         */
        public ActionDetail clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Adds no bytes of its own. EventPackage still writes a set ActionDetail as tag 26
            // followed by length 0, two bytes, so it can be told apart from null.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The size is just the superclass's size, since there are no fields to add.
            int size = super.computeSerializedSize();
            return size;
        }

        public static ActionDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds an ActionDetail from data. Since nothing is kept, the bytes are only checked
            // for being well-formed.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActionDetail(), data);
        }

        @Override
        public ActionDetail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Every tag except 0 goes to parseUnknownField, so any content is skipped and the
            // instance stays empty.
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

    /** Details of an event. */
    public static final class EventDetail extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for EventDetail.
         */
        private static volatile EventDetail[] _emptyArray;

        public static EventDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EventDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EventDetail() {
            clear();
        }

        /**
         * With no fields, this only marks the size as unknown.
         */
        public EventDetail clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes nothing of its own. A set EventDetail inside EventPackage costs tag 50 plus a
            // zero length, two bytes.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The size is the superclass's size alone, since there are no fields to add.
            int size = super.computeSerializedSize();
            return size;
        }

        public static EventDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EventDetail(), data);
        }

        @Override
        public EventDetail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Skips every field it finds and keeps nothing, like ActionDetail.mergeFrom.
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

    /** An event of no fixed kind. */
    public static final class GenericEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for GenericEvent.
         */
        private static volatile GenericEvent[] _emptyArray;

        public static GenericEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenericEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, the only field. Null means the event carries no speed test.
         */
        public SpeedTestPackage speedTestPackage;

        public GenericEvent() {
            clear();
        }

        /**
         * Sets speedTestPackage to null and marks the size as unknown.
         */
        public GenericEvent clear() {
            speedTestPackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes the speed test whole, with its length prefix, when present.
            if (this.speedTestPackage != null) {
                output.writeMessage(1, this.speedTestPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Adds tag, length and the speed test's own size, which in turn sums every non-null
            // result.
            if (this.speedTestPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.speedTestPackage);
            }
            return size;
        }

        public static GenericEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared GenericEvent and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new GenericEvent(), data);
        }

        @Override
        public GenericEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Created on the first field-1 record only. SpeedTestPackage.mergeFrom
                        // appends results, so two field-1 records join their result lists into
                        // one.
                        if (this.speedTestPackage == null) {
                            this.speedTestPackage = new SpeedTestPackage();
                        }
                        input.readMessage(this.speedTestPackage);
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

    /** A key event of the app's life. */
    public static final class KeyLogEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for KeyLogEvent.
         */
        private static volatile KeyLogEvent[] _emptyArray;

        public static KeyLogEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KeyLogEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public KeyLogEvent() {
            clear();
        }

        /**
         * With no fields, this only marks the size as unknown.
         */
        public KeyLogEvent clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes nothing of its own. A set KeyLogEvent inside EventPackage costs tag 66 and a
            // zero length.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The size is the superclass's size alone.
            int size = super.computeSerializedSize();
            return size;
        }

        public static KeyLogEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new KeyLogEvent(), data);
        }

        @Override
        public KeyLogEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // Skips every field and keeps nothing, so parsing only checks the bytes are
            // well-formed.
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

    /** The result of a task. */
    public static final class ResultPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ResultPackage.
         */
        private static volatile ResultPackage[] _emptyArray;

        public static ResultPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResultPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int32 with tag 8, and the message's only field.
         */
        public int domain;

        public ResultPackage() {
            clear();
        }

        /**
         * Resets domain to 0, so a cleared ResultPackage adds no bytes.
         */
        public ResultPackage clear() {
            domain = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes domain only when non-zero. domain = 5 gives the two bytes 08 05.
            if (this.domain != 0) {
                output.writeInt32(1, this.domain);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Matches writeTo: 2 for domain = 5, and 11 for a negative domain because of sign
            // extension.
            if (this.domain != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.domain);
            }
            return size;
        }

        public static ResultPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ResultPackage and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ResultPackage(), data);
        }

        @Override
        public ResultPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // A repeated field 1 overwrites the earlier value, so the last one read
                        // wins.
                        this.domain = input.readInt32();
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

    /** One event of the client log; one of its parts is set. */
    public static final class EventPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for EventPackage.
         */
        private static volatile EventPackage[] _emptyArray;

        public static EventPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EventPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10.
         */
        public ActionEvent actionEvent;

        /**
         * Field 2, tag 18.
         */
        public ClientPacket clientPacket;

        /**
         * Field 3, tag 26. It has no fields, so its presence is the whole of its content.
         */
        public ActionDetail actionDetail;

        /**
         * Field 4, tag 34.
         */
        public CustomEvent customEvent;

        /**
         * Field 5, tag 42.
         */
        public ElementEvent elementEvent;

        public EventDetail eventDetail;

        /**
         * Field 7, tag 58, carrying the speed test when set.
         */
        public GenericEvent genericEvent;

        public KeyLogEvent keyLogEvent;

        /**
         * Field 9, tag 74, carrying the repeated items.
         */
        public ItemListEvent itemListEvent;

        /**
         * Field 10, tag 82, the only scalar here. It must be non-null when written.
         */
        public String name;

        public EventPackage() {
            clear();
        }

        /**
         * Nulls all nine parts and resets name to "". A cleared EventPackage serializes to no
         * bytes of its own.
         */
        public EventPackage clear() {
            actionEvent = null;
            clientPacket = null;
            actionDetail = null;
            customEvent = null;
            elementEvent = null;
            eventDetail = null;
            genericEvent = null;
            keyLogEvent = null;
            itemListEvent = null;
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes every non-null part, fields 1 to 9 in order, and then name. Nothing in this
            // code stops more than one part from being set and written.
            if (this.actionEvent != null) {
                output.writeMessage(1, this.actionEvent);
            }
            if (this.clientPacket != null) {
                output.writeMessage(2, this.clientPacket);
            }
            if (this.actionDetail != null) {
                output.writeMessage(3, this.actionDetail);
            }
            if (this.customEvent != null) {
                output.writeMessage(4, this.customEvent);
            }
            if (this.elementEvent != null) {
                output.writeMessage(5, this.elementEvent);
            }
            if (this.eventDetail != null) {
                output.writeMessage(6, this.eventDetail);
            }
            if (this.genericEvent != null) {
                output.writeMessage(7, this.genericEvent);
            }
            if (this.keyLogEvent != null) {
                output.writeMessage(8, this.keyLogEvent);
            }
            if (this.itemListEvent != null) {
                output.writeMessage(9, this.itemListEvent);
            }
            if (!this.name.equals("")) {
                output.writeString(10, this.name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: only a cleared ActionEvent set, whose own size is 0, gives
            // computeMessageSize(1, ...) = 2, one tag byte and a zero length.
            int size = super.computeSerializedSize();
            if (this.actionEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.actionEvent);
            }
            if (this.clientPacket != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.clientPacket);
            }
            if (this.actionDetail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.actionDetail);
            }
            if (this.customEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.customEvent);
            }
            if (this.elementEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.elementEvent);
            }
            if (this.eventDetail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.eventDetail);
            }
            if (this.genericEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.genericEvent);
            }
            if (this.keyLogEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.keyLogEvent);
            }
            if (this.itemListEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, this.itemListEvent);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.name);
            }
            return size;
        }

        public static EventPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared EventPackage and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EventPackage(), data);
        }

        @Override
        public EventPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.actionEvent == null) {
                            this.actionEvent = new ActionEvent();
                        }
                        input.readMessage(this.actionEvent);
                        break;
                    }
                    case 18: {
                        if (this.clientPacket == null) {
                            this.clientPacket = new ClientPacket();
                        }
                        input.readMessage(this.clientPacket);
                        break;
                    }
                    case 26: {
                        if (this.actionDetail == null) {
                            this.actionDetail = new ActionDetail();
                        }
                        input.readMessage(this.actionDetail);
                        break;
                    }
                    case 34: {
                        if (this.customEvent == null) {
                            this.customEvent = new CustomEvent();
                        }
                        input.readMessage(this.customEvent);
                        break;
                    }
                    case 42: {
                        if (this.elementEvent == null) {
                            this.elementEvent = new ElementEvent();
                        }
                        input.readMessage(this.elementEvent);
                        break;
                    }
                    case 50: {
                        if (this.eventDetail == null) {
                            this.eventDetail = new EventDetail();
                        }
                        input.readMessage(this.eventDetail);
                        break;
                    }
                    case 58: {
                        if (this.genericEvent == null) {
                            this.genericEvent = new GenericEvent();
                        }
                        input.readMessage(this.genericEvent);
                        break;
                    }
                    case 66: {
                        if (this.keyLogEvent == null) {
                            this.keyLogEvent = new KeyLogEvent();
                        }
                        input.readMessage(this.keyLogEvent);
                        break;
                    }
                    case 74: {
                        if (this.itemListEvent == null) {
                            this.itemListEvent = new ItemListEvent();
                        }
                        input.readMessage(this.itemListEvent);
                        break;
                    }
                    case 82: {
                        this.name = input.readString();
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
     * A url-addressed page: int page and category in fields 1 and 2, and params, url, caption and
     * photoId as strings in fields 3 to 6. It is serialized the same way as PagePackage's plain
     * fields, with no nested messages.
     */
    public static final class UrlPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for UrlPackage.
         */
        private static volatile UrlPackage[] _emptyArray;

        public static UrlPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UrlPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int32 with tag 8.
         */
        public int page;

        public int category;

        /**
         * Field 3, a string with tag 26. The four string fields must be non-null when written.
         */
        public String params;

        public String url;

        public String caption;

        /**
         * Field 6, a string with tag 50.
         */
        public String photoId;

        /** Which instance of the page the url names; kept on the client, not serialized. */
        public String identity;

        public UrlPackage() {
            clear();
        }

        /**
         * identity is reset to null rather than "". No writeTo, size or mergeFrom path reads it,
         * so it needs no non-null default.
         */
        public UrlPackage clear() {
            page = 0;
            category = 0;
            params = "";
            url = "";
            caption = "";
            photoId = "";
            identity = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != 0) {
                output.writeInt32(1, this.page);
            }
            if (this.category != 0) {
                output.writeInt32(2, this.category);
            }
            if (!this.params.equals("")) {
                output.writeString(3, this.params);
            }
            if (!this.url.equals("")) {
                output.writeString(4, this.url);
            }
            if (!this.caption.equals("")) {
                output.writeString(5, this.caption);
            }
            if (!this.photoId.equals("")) {
                output.writeString(6, this.photoId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Counts the same six fields as writeTo. identity adds nothing to the size.
            int size = super.computeSerializedSize();
            if (this.page != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.page);
            }
            if (this.category != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.category);
            }
            if (!this.params.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.params);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.url);
            }
            if (!this.caption.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.caption);
            }
            if (!this.photoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.photoId);
            }
            return size;
        }

        public static UrlPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared UrlPackage, so identity is null, and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new UrlPackage(), data);
        }

        @Override
        public UrlPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.page = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.category = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.params = input.readString();
                        break;
                    }
                    case 34: {
                        this.url = input.readString();
                        break;
                    }
                    case 42: {
                        this.caption = input.readString();
                        break;
                    }
                    case 50: {
                        this.photoId = input.readString();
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
     * Two optional nested messages: a content package in field 1 (tag 10) and an ElementPackage in
     * field 2 (tag 18).
     */
    public static final class ShowEvent extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared empty array for ShowEvent.
         */
        private static volatile ShowEvent[] _emptyArray;

        public static ShowEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShowEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1. Null means absent and costs no bytes.
         */
        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        /**
         * Field 2, an ElementPackage rather than a ClientEventStat.
         */
        public ElementPackage elementPackage;

        public ShowEvent() {
            clear();
        }

        /**
         * Nulls both parts and marks the size as unknown.
         */
        public ShowEvent clear() {
            contentPackage = null;
            elementPackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.contentPackage != null) {
                output.writeMessage(1, this.contentPackage);
            }
            if (this.elementPackage != null) {
                output.writeMessage(2, this.elementPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds tag, length varint and nested size for each part that is set.
            int size = super.computeSerializedSize();
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.contentPackage);
            }
            if (this.elementPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.elementPackage);
            }
            return size;
        }

        public static ShowEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a cleared ShowEvent and merges data into it.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ShowEvent(), data);
        }

        @Override
        public ShowEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 18: {
                        if (this.elementPackage == null) {
                            this.elementPackage = new ElementPackage();
                        }
                        input.readMessage(this.elementPackage);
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

    /** One host of a speed test: how long it took and how it answered. */
    public static final class SpeedTestResultPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Built eagerly when the class is initialized, so emptyArray needs no lock or null check,
         * unlike the lazily built arrays in the other messages.
         */
        private static final SpeedTestResultPackage[] EMPTY = new SpeedTestResultPackage[0];

        /**
         * Returns the one shared zero-length array. SpeedTestPackage.clear uses it as the starting
         * value of results.
         */
        public static SpeedTestResultPackage[] emptyArray() {
            return EMPTY;
        }

        /**
         * Field 1, tag 10. host and exception must be non-null when written, as clear makes them.
         */
        public String host;
        /**
         * Field 2, an int64 with tag 16.
         */
        public long costMs;
        /**
         * Field 3, an int32 with tag 24.
         */
        public int responseCode;
        /**
         * Field 4, an int32 with tag 32.
         */
        public int tspCode;
        /**
         * Field 5, a string with tag 42.
         */
        public String exception;

        public SpeedTestResultPackage() {
            clear();
        }

        /**
         * Resets the two strings to "" and the three numbers to 0, then marks the size as unknown.
         */
        public SpeedTestResultPackage clear() {
            host = "";
            costMs = 0L;
            responseCode = 0;
            tspCode = 0;
            exception = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.host.equals("")) {
                output.writeString(1, this.host);
            }
            if (this.costMs != 0L) {
                output.writeInt64(2, this.costMs);
            }
            if (this.responseCode != 0) {
                output.writeInt32(3, this.responseCode);
            }
            if (this.tspCode != 0) {
                output.writeInt32(4, this.tspCode);
            }
            if (!this.exception.equals("")) {
                output.writeString(5, this.exception);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.host);
            }
            if (this.costMs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.costMs);
            }
            if (this.responseCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.responseCode);
            }
            if (this.tspCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.tspCode);
            }
            if (!this.exception.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.exception);
            }
            return size;
        }

        @Override
        public SpeedTestResultPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.host = input.readString();
                        break;
                    }
                    case 16: {
                        this.costMs = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.responseCode = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.tspCode = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.exception = input.readString();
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

    /** A speed test of one route's hosts, in the order they were ranked. */
    public static final class SpeedTestPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Built eagerly at class initialization, like SpeedTestResultPackage's empty array.
         */
        private static final SpeedTestPackage[] EMPTY = new SpeedTestPackage[0];

        public static SpeedTestPackage[] emptyArray() {
            return EMPTY;
        }

        /**
         * Field 1, a string with tag 10.
         */
        public String apiType;
        /**
         * Field 2, an int64 with tag 16.
         */
        public long goodIdcThresholdMs;
        /**
         * Field 3, an int64 with tag 24.
         */
        public long testSpeedTimeoutMs;
        /**
         * Field 4, an int64 with tag 32.
         */
        public long totalCostMs;
        /**
         * Field 5, repeated, with tag 42. It starts as the shared empty array and is replaced by a
         * new array for each result that mergeFrom reads.
         */
        public SpeedTestResultPackage[] results;

        public SpeedTestPackage() {
            clear();
        }

        /**
         * Resets the string to "" and the three longs to 0, and points results back at the shared
         * empty array.
         */
        public SpeedTestPackage clear() {
            apiType = "";
            goodIdcThresholdMs = 0L;
            testSpeedTimeoutMs = 0L;
            totalCostMs = 0L;
            results = SpeedTestResultPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.apiType.equals("")) {
                output.writeString(1, this.apiType);
            }
            if (this.goodIdcThresholdMs != 0L) {
                output.writeInt64(2, this.goodIdcThresholdMs);
            }
            if (this.testSpeedTimeoutMs != 0L) {
                output.writeInt64(3, this.testSpeedTimeoutMs);
            }
            if (this.totalCostMs != 0L) {
                output.writeInt64(4, this.totalCostMs);
            }
            if (this.results != null) {
                for (SpeedTestResultPackage element : this.results) {
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.apiType.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.apiType);
            }
            if (this.goodIdcThresholdMs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.goodIdcThresholdMs);
            }
            if (this.testSpeedTimeoutMs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.testSpeedTimeoutMs);
            }
            if (this.totalCostMs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.totalCostMs);
            }
            if (this.results != null) {
                for (SpeedTestResultPackage element : this.results) {
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public SpeedTestPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.apiType = input.readString();
                        break;
                    }
                    case 16: {
                        this.goodIdcThresholdMs = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.testSpeedTimeoutMs = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.totalCostMs = input.readInt64();
                        break;
                    }
                    case 42: {
                        // Each record is parsed into a new result before the array grows, so a
                        // parse failure throws before results is changed.
                        SpeedTestResultPackage element = new SpeedTestResultPackage();
                        input.readMessage(element);
                        int length = this.results == null ? 0 : this.results.length;
                        // When results is null, copyOf works from a new empty array. The new array
                        // is one slot longer than before: 2 existing results give length 3.
                        SpeedTestResultPackage[] array = java.util.Arrays.copyOf(this.results == null ? new SpeedTestResultPackage[0] : this.results, length + 1);
                        // The new result goes in the last slot, index 2 in that example, after
                        // every result already held.
                        array[length] = element;
                        this.results = array;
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
