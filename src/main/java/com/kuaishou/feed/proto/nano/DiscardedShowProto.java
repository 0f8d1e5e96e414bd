/*
 * Holds three nested protobuf nano messages for a discarded-show report: a ShowBatch carries
 * repeated ShowGroup entries in field 1, and each ShowGroup carries an llsid plus repeated
 * ShowItem entries in field 2. Every class follows the same pattern. clear resets each field to
 * its default and marks the cached size stale, computeSerializedSize counts exactly the bytes
 * writeTo emits, and mergeFrom reads tags until the input ends. A field at its default value is
 * neither written nor counted, so it reads back as that default. Parsing a batch reaches the group
 * and item parsers through readMessage, one nested length-delimited record at a time.
 */
package com.kuaishou.feed.proto.nano;

/**
 * The discarded-show report: the feed items shown but not opened, grouped by the feed answer
 * (llsid) they came in.
 */
public interface DiscardedShowProto {

    /** One feed item shown but not opened: its kind, photo id, author and caption. */
    public static final class ShowItem extends com.google.protobuf.nano.MessageNano {
        /**
         * Wire field 1 is a varint int32, so a negative value is sign-extended and takes ten bytes
         * on the wire.
         */
        public int type;
        /**
         * Wire field 2 is written as an int64 varint, and 0 counts as absent.
         */
        public long title;
        public long userId;
        public String extra;

        public ShowItem() {
            // Calling clear here makes extra start as "" rather than null, which writeTo and
            // computeSerializedSize rely on when they call equals on it.
            clear();
        }

        public ShowItem clear() {
            type = 0;
            title = 0L;
            userId = 0L;
            extra = "";
            // -1 marks the cached serialized size as stale, so the next size query recomputes it
            // instead of reusing a length from before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each field is skipped when it equals its default. Every condition here must match
            // the one in computeSerializedSize, because a parent that writes this item as a nested
            // message uses the computed size as the length prefix for these bytes.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.title != 0) {
                output.writeInt64(2, this.title);
            }
            if (this.userId != 0) {
                output.writeInt64(3, this.userId);
            }
            if (!this.extra.equals("")) {
                output.writeString(4, this.extra);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.title != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.title);
            }
            if (this.userId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.userId);
            }
            if (!this.extra.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.extra);
            }
            return size;
        }

        @Override
        public ShowItem mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 at the end of input, which case 0 turns into a normal return.
                // Any other value is the field number shifted left three bits, plus the wire type.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 with wire type 0 (1 << 3 | 0), and 16 and 24 follow for fields
                    // 2 and 3. 34 is field 4 with wire type 2 (4 << 3 | 2), for the
                    // length-delimited string. A repeated tag overwrites the earlier value.
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.title = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.userId = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.extra = input.readString();
                        break;
                    }
                    default:
                        // Unknown tags are skipped and not stored, so reserializing this item
                        // drops them. parseUnknownField returns false only on an end-group tag,
                        // which ends the message.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** The items of one feed answer. */
    public static final class ShowGroup extends com.google.protobuf.nano.MessageNano {
        public long llsid;
        public ShowItem[] shows;

        public ShowGroup() {
            clear();
        }

        public ShowGroup clear() {
            llsid = 0L;
            // clear sets an empty array rather than null, so a fresh group writes no items and
            // mergeFrom has an array to append to.
            shows = new ShowItem[0];
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.llsid != 0L) {
                output.writeInt64(1, this.llsid);
            }
            // Each element becomes its own field 2 record with a length prefix. Null slots are
            // passed over both here and in the size count, so they never reach the wire.
            if (this.shows != null) {
                for (ShowItem element : this.shows) {
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.llsid != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.llsid);
            }
            if (this.shows != null) {
                for (ShowItem element : this.shows) {
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ShowGroup mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.llsid = input.readInt64();
                        break;
                    }
                    case 18: {
                        // Counts how many tag-18 records follow back to back, starting with this
                        // one, so the array grows once for the whole run. The count reads ahead
                        // and then rewinds the input.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // Merging appends to items already present rather than replacing them. For
                        // example, two items held and three consecutive records on the wire give
                        // length 3 and an array of 5: slots 0 and 1 are copied and slots 2 to 4
                        // are parsed.
                        int i = this.shows == null ? 0 : this.shows.length;
                        ShowItem[] elements = new ShowItem[i + length];
                        if (i != 0) {
                            System.arraycopy(this.shows, 0, elements, 0, i);
                        }
                        // Every element but the last is followed by another tag 18 in the run, so
                        // readTag consumes that tag here. The last element leaves the next tag for
                        // the outer loop to read.
                        for (; i < elements.length - 1; i++) {
                            elements[i] = new ShowItem();
                            input.readMessage(elements[i]);
                            input.readTag();
                        }
                        elements[i] = new ShowItem();
                        input.readMessage(elements[i]);
                        this.shows = elements;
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

    /** One report: its groups. */
    public static final class ShowBatch extends com.google.protobuf.nano.MessageNano {
        public ShowGroup[] groups;

        public ShowBatch() {
            clear();
        }

        public ShowBatch clear() {
            groups = new ShowGroup[0];
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.groups != null) {
                for (ShowGroup element : this.groups) {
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
            if (this.groups != null) {
                for (ShowGroup element : this.groups) {
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ShowBatch mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Uses the same run-length read as ShowGroup's tag 18. Tag 10 is field 1
                        // with wire type 2, and each ShowGroup is parsed by its own mergeFrom
                        // through readMessage, which confines it to its length prefix.
                        int length = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.groups == null ? 0 : this.groups.length;
                        ShowGroup[] elements = new ShowGroup[i + length];
                        if (i != 0) {
                            System.arraycopy(this.groups, 0, elements, 0, i);
                        }
                        for (; i < elements.length - 1; i++) {
                            elements[i] = new ShowGroup();
                            input.readMessage(elements[i]);
                            input.readTag();
                        }
                        elements[i] = new ShowGroup();
                        input.readMessage(elements[i]);
                        this.groups = elements;
                        break;
                    }
                    default:
                        // Unrecognized fields in a batch are skipped and discarded the same way as
                        // in ShowItem.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
