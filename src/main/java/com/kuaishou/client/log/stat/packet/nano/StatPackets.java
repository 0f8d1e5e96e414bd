/*
 * Declares the protobuf nano message classes for stat, click, record, location and report
 * payloads, and each one can write itself to the protobuf wire format and read itself back. Every
 * class follows one cycle: clear() sets defaults and marks the cached size unknown,
 * computeSerializedSize() and writeTo() visit the same fields under the same conditions and skip
 * any field still at its default, and mergeFrom() reads tags until its input ends. Container
 * classes hold child messages or arrays of them, so writing a parent recurses into each child
 * behind a length prefix taken from the child's computed size. Parsing merges into the receiving
 * instance rather than replacing it: scalars are overwritten, singular children are merged into,
 * and repeated children are appended.
 */
package com.kuaishou.client.log.stat.packet.nano;

/**
 * Stat packets of the client log (protobuf nano): the packages a stat or click report carries.
 */
public interface StatPackets extends com.kuaishou.client.log.content.packages.nano.ClientContent, com.kuaishou.client.log.stat.packages.nano.ClientStat {
    /**
     * Has no fields of its own, so it always serializes to zero bytes, and parsing consumes and
     * drops every field in the input.
     */
    public static final class PageParams extends com.google.protobuf.nano.MessageNano {
        /**
         * Lazily created shared zero-length array. It is volatile so that a thread reading it as
         * non-null also sees the fully built array.
         */
        private static volatile PageParams[] _emptyArray;

        /**
         * Double-checked locking: the outer test skips the lock once the array exists, and the
         * inner test stops two threads that raced past the outer test from each building an array.
         * The lock is the library's shared lazy-init monitor, so first calls on any of these
         * classes contend for the same lock.
         */
        public static PageParams[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PageParams[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PageParams() {
            // Routing construction through clear() gives a new instance the same state as one that
            // has been reset.
            clear();
        }

        public PageParams clear() {
            // -1 marks the cached serialized size as unknown, so the library recomputes it on next
            // use instead of trusting a size measured before the reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // With no fields there is nothing to emit here, so only the base implementation runs.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // With no fields the size is whatever the base class reports, and nothing is added to
            // it.
            int size = super.computeSerializedSize();
            return size;
        }

        public static PageParams parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Builds a fresh instance and has the library run the whole array through mergeFrom.
            // Malformed input surfaces as InvalidProtocolBufferNanoException, not as a partly
            // filled object.
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PageParams(), data);
        }

        @Override
        public PageParams mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 once the input, or the length limit a parent set for this
                // message, is used up. That is the normal way out of the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // parseUnknownField skips the payload according to the tag's wire type and
                        // returns false only on an end-group tag, which ends this message. Because
                        // the class extends plain MessageNano, skipped fields are not kept and are
                        // gone if the object is written out again.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds one int32 as field 1. Its wire layout is the same as ShareExtra's, so bytes written by
     * one parse into the other.
     */
    public static final class SharePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile SharePackage[] _emptyArray;

        public static SharePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SharePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Zero is the default and is never written, so after a round trip a share type of 0 cannot
         * be told apart from one that was never set.
         */
        public int shareType;

        public SharePackage() {
            clear();
        }

        public SharePackage clear() {
            // Resets the only field before the cached size is invalidated, so the next size
            // computation sees the reset value.
            shareType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Only a non-zero value reaches the wire. For shareType 3 the output is tag byte 8
            // followed by varint 3, two bytes in all.
            if (this.shareType != 0) {
                output.writeInt32(1, this.shareType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.shareType != 0) {
                // Must use the same condition as writeTo. For 3 this adds 2; a negative int32 is
                // sign-extended to 64 bits and takes ten value bytes plus the tag.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.shareType);
            }
            return size;
        }

        public static SharePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SharePackage(), data);
        }

        @Override
        public SharePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 is (1 << 3) | 0: field 1 as a varint. If the field appears twice, the
                    // later value overwrites the earlier one.
                    case 8: {
                        this.shareType = input.readInt32();
                        break;
                    }
                    default:
                        // Any other tag, including field 1 sent with an unexpected wire type,
                        // falls here and is skipped.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Five scalar fields: two strings, a 64-bit user id, an int type and a boolean pending flag,
     * numbered 1 to 5 in declaration order.
     */
    public static final class PhotoPacket extends com.google.protobuf.nano.MessageNano {
        private static volatile PhotoPacket[] _emptyArray;

        public static PhotoPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhotoPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Strings default to the empty string rather than null; writeTo compares against "" to
         * decide whether to emit them.
         */
        public String expTag;

        public String photoId;

        /**
         * Written as an int64 varint. A value of 300 costs one tag byte plus two varint bytes.
         */
        public long userId;

        public int type;

        /**
         * Only true is written. False is the default and produces no bytes, so it cannot be told
         * apart from unset.
         */
        public boolean pending;

        public PhotoPacket() {
            clear();
        }

        public PhotoPacket clear() {
            // Restores every field to the same defaults that writeTo treats as absent, so a
            // cleared instance serializes to nothing.
            expTag = "";
            photoId = "";
            userId = 0L;
            type = 0;
            pending = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // For expTag "ab" this writes tag byte 10, length byte 2 and the two UTF-8 bytes, four
            // bytes in all.
            if (!this.expTag.equals("")) {
                output.writeString(1, this.expTag);
            }
            if (!this.photoId.equals("")) {
                output.writeString(2, this.photoId);
            }
            if (this.userId != 0L) {
                output.writeInt64(3, this.userId);
            }
            if (this.type != 0) {
                output.writeInt32(4, this.type);
            }
            // A bool field costs exactly two bytes here: the tag byte 40 and the value 1.
            if (this.pending) {
                output.writeBool(5, this.pending);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each branch must match its counterpart in writeTo. A parent uses this total as the
            // child's length prefix, so any mismatch would misalign everything written after it.
            if (!this.expTag.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.expTag);
            }
            if (!this.photoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.photoId);
            }
            if (this.userId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.userId);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.type);
            }
            if (this.pending) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(5, this.pending);
            }
            return size;
        }

        public static PhotoPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PhotoPacket(), data);
        }

        @Override
        public PhotoPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is (1 << 3) | 2, a length-delimited field 1; tag 18 below is field 2
                    // of the same wire type. readString decodes the bytes as UTF-8.
                    case 10: {
                        this.expTag = input.readString();
                        break;
                    }
                    case 18: {
                        this.photoId = input.readString();
                        break;
                    }
                    // Tags 24, 32 and 40 are fields 3, 4 and 5 as varints.
                    case 24: {
                        this.userId = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 40: {
                        // readBool treats any non-zero varint as true, so a sender writing 2 still
                        // yields pending == true.
                        this.pending = input.readBool();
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
     * Two int32 fields, numbered 1 and 2.
     */
    public static final class ProfilePacket extends com.google.protobuf.nano.MessageNano {
        private static volatile ProfilePacket[] _emptyArray;

        public static ProfilePacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProfilePacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int mode;

        public int profileTabId;

        public ProfilePacket() {
            clear();
        }

        public ProfilePacket clear() {
            mode = 0;
            profileTabId = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // With mode 1 and profileTabId 2 the output is the four bytes 08 01 10 02. With both
            // at zero nothing is written.
            if (this.mode != 0) {
                output.writeInt32(1, this.mode);
            }
            if (this.profileTabId != 0) {
                output.writeInt32(2, this.profileTabId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Adds the same bytes writeTo would emit: 2 per field for values from 1 to 127, up to
            // 6 for large positive ints, and 11 for any negative value.
            if (this.mode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
            }
            if (this.profileTabId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.profileTabId);
            }
            return size;
        }

        public static ProfilePacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProfilePacket(), data);
        }

        @Override
        public ProfilePacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.mode = input.readInt32();
                        break;
                    }
                    // Tag 16 is (2 << 3) | 0, field 2 as a varint.
                    case 16: {
                        this.profileTabId = input.readInt32();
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
     * Holds an optional PhotoPacket as field 1 and an optional ProfilePacket as field 2. Either,
     * both or neither may be present.
     */
    public static final class ContentPacket extends com.google.protobuf.nano.MessageNano {
        private static volatile ContentPacket[] _emptyArray;

        public static ContentPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ContentPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null means absent. A non-null child whose fields are all defaults is still written, as a
         * tag followed by a zero length.
         */
        public PhotoPacket photoPacket;

        public ProfilePacket profilePacket;

        public ContentPacket() {
            clear();
        }

        public ContentPacket clear() {
            // Drops the references rather than clearing the children, so a child object shared
            // with other code is left as it was.
            photoPacket = null;
            profilePacket = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.photoPacket != null) {
                // writeMessage emits tag 10, then a varint length taken from the child's cached
                // size, then recurses into PhotoPacket.writeTo.
                output.writeMessage(1, this.photoPacket);
            }
            if (this.profilePacket != null) {
                output.writeMessage(2, this.profilePacket);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.photoPacket != null) {
                // computeMessageSize counts the tag, the length varint and the child's own size. A
                // photoPacket with only pending set has a body of 2 bytes, so this adds 1 + 1 + 2
                // = 4.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.photoPacket);
            }
            if (this.profilePacket != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.profilePacket);
            }
            return size;
        }

        public static ContentPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ContentPacket(), data);
        }

        @Override
        public ContentPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // An existing child is reused, so a second occurrence of field 1 merges
                        // into it: scalars present in the later bytes overwrite, and the rest keep
                        // earlier values.
                        if (this.photoPacket == null) {
                            this.photoPacket = new PhotoPacket();
                        }
                        // readMessage limits the child's parse to its length prefix, so the
                        // child's readTag returns 0 at the end of its own bytes and control
                        // returns here.
                        input.readMessage(this.photoPacket);
                        break;
                    }
                    case 18: {
                        // The same lazy creation for field 2: profilePacket stays null unless tag
                        // 18 actually appears.
                        if (this.profilePacket == null) {
                            this.profilePacket = new ProfilePacket();
                        }
                        input.readMessage(this.profilePacket);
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
     * Wraps a single optional ExtraInfo as field 1.
     */
    public static final class ClientStatEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientStatEvent[] _emptyArray;

        public static ClientStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null until set or parsed. An empty ExtraInfo is still written as a tag and a zero
         * length.
         */
        public ExtraInfo extraInfo;

        public ClientStatEvent() {
            clear();
        }

        public ClientStatEvent clear() {
            extraInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Recurses into ExtraInfo.writeTo behind a length prefix taken from its size.
            if (this.extraInfo != null) {
                output.writeMessage(1, this.extraInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.extraInfo != null) {
                // A nested ExtraInfo with key "k" and value 5 has a body of 5 bytes (3 for the
                // string field, 2 for the int), so this adds 1 + 1 + 5 = 7.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.extraInfo);
            }
            return size;
        }

        public static ClientStatEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientStatEvent(), data);
        }

        @Override
        public ClientStatEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // The child is created only when field 1 is in the input, so parsing bytes
                        // without it leaves extraInfo null.
                        if (this.extraInfo == null) {
                            this.extraInfo = new ExtraInfo();
                        }
                        input.readMessage(this.extraInfo);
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
     * A string key as field 1 and an int32 value as field 2.
     */
    public static final class ExtraInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ExtraInfo[] _emptyArray;

        public static ExtraInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExtraInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String key;

        /**
         * Zero is omitted on write, so a key whose value is 0 serializes as the key alone and
         * parses back with value 0.
         */
        public int value;

        public ExtraInfo() {
            clear();
        }

        public ExtraInfo clear() {
            key = "";
            value = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // An empty key writes nothing; because key starts as "", a cleared instance emits no
            // bytes.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (this.value != 0) {
                output.writeInt32(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors the key test in writeTo; a key of n ASCII characters under 128 bytes adds n
            // + 2.
            if (!this.key.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (this.value != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.value);
            }
            return size;
        }

        public static ExtraInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ExtraInfo(), data);
        }

        @Override
        public ExtraInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 reads field 1 as a UTF-8 string.
                    case 10: {
                        this.key = input.readString();
                        break;
                    }
                    // Tag 16 reads field 2 as a varint int32.
                    case 16: {
                        this.value = input.readInt32();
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
     * Ten scalar fields about capture, preview and rendering, numbered 1 to 10, plus a repeated
     * MagicEmojiStat list as field 11.
     */
    public static final class RecordStat extends com.google.protobuf.nano.MessageNano {
        private static volatile RecordStat[] _emptyArray;

        public static RecordStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecordStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int width;

        public int captureWidth;

        public int captureHeight;

        public int captureRotation;

        /**
         * Boolean field 5: written only when true.
         */
        public boolean mirrorEncode;

        public int mirror;

        public int previewHeight;

        public int previewWidth;

        public int renderType;

        public boolean extraFlag;

        /**
         * Starts as the shared zero-length array from MagicEmojiStat.emptyArray, never null after
         * clear, and is replaced by a new array when parsing appends elements.
         */
        public MagicEmojiStat[] magicEmojis;

        public RecordStat() {
            clear();
        }

        public RecordStat clear() {
            width = 0;
            captureWidth = 0;
            captureHeight = 0;
            captureRotation = 0;
            mirrorEncode = false;
            mirror = 0;
            previewHeight = 0;
            previewWidth = 0;
            renderType = 0;
            extraFlag = false;
            // Resetting to the shared empty array instead of null lets callers read length without
            // a null check.
            magicEmojis = MagicEmojiStat.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.captureWidth != 0) {
                output.writeInt32(2, this.captureWidth);
            }
            if (this.captureHeight != 0) {
                output.writeInt32(3, this.captureHeight);
            }
            if (this.captureRotation != 0) {
                // Written as an int32 varint; a negative rotation would take ten value bytes
                // rather than one or two.
                output.writeInt32(4, this.captureRotation);
            }
            if (this.mirrorEncode) {
                output.writeBool(5, this.mirrorEncode);
            }
            if (this.mirror != 0) {
                output.writeInt32(6, this.mirror);
            }
            if (this.previewHeight != 0) {
                output.writeInt32(7, this.previewHeight);
            }
            if (this.previewWidth != 0) {
                output.writeInt32(8, this.previewWidth);
            }
            if (this.renderType != 0) {
                output.writeInt32(9, this.renderType);
            }
            if (this.extraFlag) {
                output.writeBool(10, this.extraFlag);
            }
            // Both the null and length tests guard the loop, so a caller that sets the array to
            // null still serializes. Each non-null element becomes its own field 11 record in
            // array order.
            if (this.magicEmojis != null && this.magicEmojis.length > 0) {
                for (int i = 0; i < this.magicEmojis.length; i++) {
                    MagicEmojiStat element = this.magicEmojis[i];
                    // Null slots are skipped, so an array written with nulls parses back shorter,
                    // with the gaps closed.
                    if (element != null) {
                        output.writeMessage(11, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each scalar branch must mirror its writeTo condition, because a parent writes this
            // message behind a length prefix equal to the total.
            if (this.width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.captureWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.captureWidth);
            }
            if (this.captureHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.captureHeight);
            }
            if (this.captureRotation != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.captureRotation);
            }
            if (this.mirrorEncode) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(5, this.mirrorEncode);
            }
            if (this.mirror != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.mirror);
            }
            if (this.previewHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.previewHeight);
            }
            if (this.previewWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.previewWidth);
            }
            if (this.renderType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.renderType);
            }
            if (this.extraFlag) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(10, this.extraFlag);
            }
            // Skips the same null slots as writeTo; counting a null slot here would make the
            // length prefix larger than the bytes actually written.
            if (this.magicEmojis != null && this.magicEmojis.length > 0) {
                for (int i = 0; i < this.magicEmojis.length; i++) {
                    MagicEmojiStat element = this.magicEmojis[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, element);
                    }
                }
            }
            return size;
        }

        public static RecordStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RecordStat(), data);
        }

        @Override
        public RecordStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8 through 80 in steps of 8 are fields 1 through 10 as varints; 40 and
                    // 80 are read as booleans.
                    case 8: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.captureWidth = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.captureHeight = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.captureRotation = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.mirrorEncode = input.readBool();
                        break;
                    }
                    case 48: {
                        this.mirror = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.previewHeight = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.previewWidth = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.renderType = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.extraFlag = input.readBool();
                        break;
                    }
                    // Tag 90 is (11 << 3) | 2: field 11, length-delimited.
                    case 90: {
                        // Looks ahead and counts how many consecutive records with tag 90 start
                        // here, the current one included, then rewinds the input to where it was.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        // Existing elements are kept and the new ones appended after them, which
                        // is the protobuf merge rule for repeated fields.
                        int i = this.magicEmojis == null ? 0 : this.magicEmojis.length;
                        MagicEmojiStat[] newArray = new MagicEmojiStat[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.magicEmojis, 0, newArray, 0, i);
                        }
                        // With 2 elements present and 3 consecutive records, the new array has 5
                        // slots: slots 2 and 3 are read here, each followed by readTag to step
                        // over the next tag 90, and slot 4 is read after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MagicEmojiStat();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last element reads no following tag, so whatever tag comes next is
                        // left for the outer loop's readTag.
                        newArray[i] = new MagicEmojiStat();
                        input.readMessage(newArray[i]);
                        // The field is swapped only after every element has been read, so if a
                        // read throws partway the old array is still in place.
                        this.magicEmojis = newArray;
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
     * Five fields: two strings, an int32 segment index and two int64 values for start time and
     * duration.
     */
    public static final class MagicEmojiStat extends com.google.protobuf.nano.MessageNano {
        private static volatile MagicEmojiStat[] _emptyArray;

        public static MagicEmojiStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MagicEmojiStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public String name;

        public int segmentIndex;

        /**
         * A 64-bit varint field; values up to 127 take one byte, and larger ones take one more
         * byte per 7 bits.
         */
        public long startTime;

        public long duration;

        public MagicEmojiStat() {
            clear();
        }

        public MagicEmojiStat clear() {
            // Defaults match the skip conditions in writeTo, so a cleared element written into
            // RecordStat shows up as tag 90 with length 0.
            id = "";
            name = "";
            segmentIndex = 0;
            startTime = 0L;
            duration = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (this.segmentIndex != 0) {
                output.writeInt32(3, this.segmentIndex);
            }
            // A negative long such as -1 costs ten varint bytes plus the tag; non-negative values
            // cost only what their magnitude needs.
            if (this.startTime != 0L) {
                output.writeInt64(4, this.startTime);
            }
            if (this.duration != 0L) {
                output.writeInt64(5, this.duration);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo field by field; RecordStat relies on this total for each element's
            // length prefix.
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (this.segmentIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.segmentIndex);
            }
            if (this.startTime != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.startTime);
            }
            if (this.duration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.duration);
            }
            return size;
        }

        public static MagicEmojiStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new MagicEmojiStat(), data);
        }

        @Override
        public MagicEmojiStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 read the two strings, and 24, 32 and 40 read the index and
                    // the two longs.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 24: {
                        this.segmentIndex = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.startTime = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.duration = input.readInt64();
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
     * Two int32 fields, type and renderType, numbered 1 and 2.
     */
    public static final class RecordEventStat extends com.google.protobuf.nano.MessageNano {
        private static volatile RecordEventStat[] _emptyArray;

        public static RecordEventStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecordEventStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public int renderType;

        public RecordEventStat() {
            clear();
        }

        public RecordEventStat clear() {
            // Both fields return to 0, which writeTo treats as absent.
            type = 0;
            renderType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // With type 4 and renderType 0 only 08 04 is written, two bytes.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.renderType != 0) {
                output.writeInt32(2, this.renderType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Adds 2 for each field holding a value from 1 to 127; a zero field adds nothing.
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.renderType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.renderType);
            }
            return size;
        }

        public static RecordEventStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RecordEventStat(), data);
        }

        @Override
        public RecordEventStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8 and 16 are fields 1 and 2 as varints; later occurrences overwrite
                    // earlier ones.
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.renderType = input.readInt32();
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
     * A render type as field 1 and a repeated SegmentStat list as field 2.
     */
    public static final class ProjectStat extends com.google.protobuf.nano.MessageNano {
        private static volatile ProjectStat[] _emptyArray;

        public static ProjectStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProjectStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int renderType;

        /**
         * Starts as the shared empty array from SegmentStat.emptyArray and is replaced, never
         * resized in place, when parsing adds elements.
         */
        public SegmentStat[] segments;

        public ProjectStat() {
            clear();
        }

        public ProjectStat clear() {
            renderType = 0;
            // Never null after a reset, so readers can take segments.length directly.
            segments = SegmentStat.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.renderType != 0) {
                output.writeInt32(1, this.renderType);
            }
            // Each non-null segment is written as its own field 2 record; null slots are dropped
            // from the output.
            if (this.segments != null && this.segments.length > 0) {
                for (int i = 0; i < this.segments.length; i++) {
                    SegmentStat element = this.segments[i];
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
            if (this.renderType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.renderType);
            }
            // Must skip the same nulls as writeTo so that this size equals the bytes a parent
            // frames.
            if (this.segments != null && this.segments.length > 0) {
                for (int i = 0; i < this.segments.length; i++) {
                    SegmentStat element = this.segments[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        public static ProjectStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProjectStat(), data);
        }

        @Override
        public ProjectStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.renderType = input.readInt32();
                        break;
                    }
                    // Tag 18 is (2 << 3) | 2, the length-delimited field 2.
                    case 18: {
                        // The tag given to the look-ahead must equal this case label; the count
                        // covers only consecutive records with exactly that tag.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // A null array, which callers can set, counts as zero existing elements,
                        // so new ones start at index 0.
                        int i = this.segments == null ? 0 : this.segments.length;
                        SegmentStat[] newArray = new SegmentStat[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.segments, 0, newArray, 0, i);
                        }
                        // A single record gives arrayLength 1: with no earlier segments the loop
                        // does not run and only the read after it happens.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SegmentStat();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SegmentStat();
                        input.readMessage(newArray[i]);
                        // Assigned after all reads succeed, so a failure partway through leaves
                        // the previous array in place.
                        this.segments = newArray;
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
     * Frame geometry, a 64-bit duration and three int32 frame-rate figures, numbered 1 to 6.
     */
    public static final class SegmentStat extends com.google.protobuf.nano.MessageNano {
        private static volatile SegmentStat[] _emptyArray;

        public static SegmentStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SegmentStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int width;

        public int height;

        /**
         * The only 64-bit field in this message; it is written with writeInt64 and read with
         * readInt64.
         */
        public long duration;

        public int avgFps;

        public int maxFps;

        public int minFps;

        public SegmentStat() {
            clear();
        }

        public SegmentStat clear() {
            // All six fields go back to zero, so a cleared segment serializes to nothing.
            width = 0;
            height = 0;
            duration = 0L;
            avgFps = 0;
            maxFps = 0;
            minFps = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // A width of 1280 needs two varint bytes, being above 127 and below 16384, so this
            // field costs three bytes with its tag.
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (this.duration != 0L) {
                output.writeInt64(3, this.duration);
            }
            if (this.avgFps != 0) {
                output.writeInt32(4, this.avgFps);
            }
            if (this.maxFps != 0) {
                output.writeInt32(5, this.maxFps);
            }
            if (this.minFps != 0) {
                output.writeInt32(6, this.minFps);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Follows writeTo branch for branch; ProjectStat uses this sum as each segment's
            // length prefix.
            if (this.width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (this.duration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.duration);
            }
            if (this.avgFps != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.avgFps);
            }
            if (this.maxFps != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.maxFps);
            }
            if (this.minFps != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.minFps);
            }
            return size;
        }

        public static SegmentStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SegmentStat(), data);
        }

        @Override
        public SegmentStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Fields 1 to 6 arrive as varints with tags 8 to 48; each overwrites any
                    // earlier value.
                    case 8: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.duration = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.avgFps = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.maxFps = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.minFps = input.readInt32();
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
     * A repeated LocationItem list as field 1 and nothing else.
     */
    public static final class LocationList extends com.google.protobuf.nano.MessageNano {
        private static volatile LocationList[] _emptyArray;

        public static LocationList[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LocationList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults to the shared empty array from LocationItem.emptyArray.
         */
        public LocationItem[] items;

        public LocationList() {
            clear();
        }

        public LocationList clear() {
            items = LocationItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null item becomes a separate field 1 record, so three items produce three
            // tag 10 records back to back.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    LocationItem element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds each non-null item's tag, length varint and body, the same items writeTo emits.
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    LocationItem element = this.items[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public static LocationList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LocationList(), data);
        }

        @Override
        public LocationList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts the run of consecutive tag 10 records starting here and rewinds
                        // the input, so the loop knows the final size before reading any item.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Keeps items from earlier merges and appends after them; a second run of
                        // tag 10 later in the same input grows the array again.
                        int i = this.items == null ? 0 : this.items.length;
                        LocationItem[] newArray = new LocationItem[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        // Every item except the last is followed by a readTag that consumes the
                        // next tag 10, which the look-ahead guaranteed is there.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new LocationItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last item is read without consuming a tag, leaving the next tag for
                        // the outer loop.
                        newArray[i] = new LocationItem();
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
     * Two strings and an int32 index, numbered 1 to 3.
     */
    public static final class LocationItem extends com.google.protobuf.nano.MessageNano {
        private static volatile LocationItem[] _emptyArray;

        public static LocationItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LocationItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public String name;

        /**
         * Written as an int32 varint and omitted when zero, so an index of 0 does not appear on
         * the wire.
         */
        public int index;

        public LocationItem() {
            clear();
        }

        public LocationItem clear() {
            id = "";
            name = "";
            index = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Empty strings are skipped, so a cleared item inside LocationList is framed with
            // length 0.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (this.index != 0) {
                output.writeInt32(3, this.index);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo; LocationList depends on this total for each item's frame.
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.index);
            }
            return size;
        }

        public static LocationItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new LocationItem(), data);
        }

        @Override
        public LocationItem mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 read the two strings, and 24 reads the index.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 24: {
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

    /**
     * Three optional child messages: an ActionInfo as field 1, a PhotoInfo as field 2 and a
     * UserList as field 3.
     */
    public static final class ClickPacket extends com.google.protobuf.nano.MessageNano {
        private static volatile ClickPacket[] _emptyArray;

        public static ClickPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClickPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null means absent; any non-null child is written, even one whose fields are all
         * defaults.
         */
        public ActionInfo action;

        public PhotoInfo photo;

        public UserList userList;

        public ClickPacket() {
            clear();
        }

        public ClickPacket clear() {
            // Drops the three child references without touching the child objects.
            action = null;
            photo = null;
            userList = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Children are written in field order 1, 2, 3, each behind its own length prefix.
            if (this.action != null) {
                output.writeMessage(1, this.action);
            }
            if (this.photo != null) {
                output.writeMessage(2, this.photo);
            }
            if (this.userList != null) {
                output.writeMessage(3, this.userList);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sums tag, length varint and body for each non-null child; the children's sizes are
            // computed and cached along the way.
            if (this.action != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.action);
            }
            if (this.photo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.photo);
            }
            if (this.userList != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.userList);
            }
            return size;
        }

        public static ClickPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClickPacket(), data);
        }

        @Override
        public ClickPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Reuses an existing action so repeated field 1 records merge into one
                        // ActionInfo, with the later value winning.
                        if (this.action == null) {
                            this.action = new ActionInfo();
                        }
                        input.readMessage(this.action);
                        break;
                    }
                    case 18: {
                        if (this.photo == null) {
                            this.photo = new PhotoInfo();
                        }
                        input.readMessage(this.photo);
                        break;
                    }
                    // Tag 26 is (3 << 3) | 2, the length-delimited field 3.
                    case 26: {
                        // Merging into an existing UserList appends the users from a later record
                        // to the ones already read.
                        if (this.userList == null) {
                            this.userList = new UserList();
                        }
                        input.readMessage(this.userList);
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
     * A single string as field 1; the same type serves as ClickPacket's action and as each element
     * of UserList.users.
     */
    public static final class ActionInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile ActionInfo[] _emptyArray;

        public static ActionInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults to "" and is omitted when empty.
         */
        public String value;

        public ActionInfo() {
            clear();
        }

        public ActionInfo clear() {
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // For "ok" this writes 0A 02 followed by the two characters, four bytes.
            if (!this.value.equals("")) {
                output.writeString(1, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors the emptiness test in writeTo, so an empty value adds nothing.
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.value);
            }
            return size;
        }

        public static ActionInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActionInfo(), data);
        }

        @Override
        public ActionInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // A later field 1 record replaces the string; strings are not concatenated on
                    // merge.
                    case 10: {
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
     * A title string, a 64-bit user id, an int32 type, an owner id string and an int32 position,
     * numbered 1 to 5; ClickPacket and StatPacket both embed it.
     */
    public static final class PhotoInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile PhotoInfo[] _emptyArray;

        public static PhotoInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhotoInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String title;

        /**
         * Field 2, an int64 varint here, while ownerId is a string field.
         */
        public long userId;

        public int type;

        public String ownerId;

        public int position;

        public PhotoInfo() {
            clear();
        }

        public PhotoInfo clear() {
            // Both strings go to "" and the numbers to zero, matching the skip tests in writeTo.
            title = "";
            userId = 0L;
            type = 0;
            ownerId = "";
            position = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields are written in number order 1 to 5, and each is skipped when at its default.
            if (!this.title.equals("")) {
                output.writeString(1, this.title);
            }
            if (this.userId != 0L) {
                output.writeInt64(2, this.userId);
            }
            if (this.type != 0) {
                output.writeInt32(3, this.type);
            }
            if (!this.ownerId.equals("")) {
                output.writeString(4, this.ownerId);
            }
            if (this.position != 0) {
                output.writeInt32(5, this.position);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Branch for branch the same as writeTo, because the enclosing message frames this
            // body with the total.
            if (!this.title.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.title);
            }
            if (this.userId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.userId);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.type);
            }
            if (!this.ownerId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.ownerId);
            }
            if (this.position != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.position);
            }
            return size;
        }

        public static PhotoInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PhotoInfo(), data);
        }

        @Override
        public PhotoInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.title = input.readString();
                        break;
                    }
                    // Tag 16 reads field 2 as an int64 varint.
                    case 16: {
                        this.userId = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.type = input.readInt32();
                        break;
                    }
                    // Tag 34 is (4 << 3) | 2, field 4 as a length-delimited string.
                    case 34: {
                        this.ownerId = input.readString();
                        break;
                    }
                    // Tag 40 is (5 << 3) | 0, field 5 as a varint.
                    case 40: {
                        this.position = input.readInt32();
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
     * A repeated ActionInfo list as field 1.
     */
    public static final class UserList extends com.google.protobuf.nano.MessageNano {
        private static volatile UserList[] _emptyArray;

        public static UserList[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserList[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Holds ActionInfo elements and starts as the shared empty array from
         * ActionInfo.emptyArray.
         */
        public ActionInfo[] users;

        public UserList() {
            clear();
        }

        public UserList clear() {
            users = ActionInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null element is a separate field 1 record; null slots are not written.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; i++) {
                    ActionInfo element = this.users[i];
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
            // Skips the same null slots as writeTo so that the size ClickPacket frames matches the
            // bytes.
            if (this.users != null && this.users.length > 0) {
                for (int i = 0; i < this.users.length; i++) {
                    ActionInfo element = this.users[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public static UserList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new UserList(), data);
        }

        @Override
        public UserList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts the consecutive tag 10 records so the new array can be sized
                        // once, then rewinds to read them.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.users == null ? 0 : this.users.length;
                        ActionInfo[] newArray = new ActionInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.users, 0, newArray, 0, i);
                        }
                        // With one existing user and two incoming records the array grows to 3:
                        // slot 1 is read here and its following tag consumed, and slot 2 is read
                        // after the loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ActionInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ActionInfo();
                        input.readMessage(newArray[i]);
                        // Installed only once every element has been read successfully.
                        this.users = newArray;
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
     * A user id string, an int32 type and an int32 tab id, numbered 1 to 3.
     */
    public static final class UserInfo extends com.google.protobuf.nano.MessageNano {
        private static volatile UserInfo[] _emptyArray;

        public static UserInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * A string here, while PhotoInfo holds its user id as a long.
         */
        public String userId;

        public int type;

        public int tabId;

        public UserInfo() {
            clear();
        }

        public UserInfo clear() {
            // The defaults are "" and zero, the same values writeTo skips.
            userId = "";
            type = 0;
            tabId = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // An empty id writes nothing, so a cleared UserInfo inside StatPacket is framed with
            // length 0.
            if (!this.userId.equals("")) {
                output.writeString(1, this.userId);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (this.tabId != 0) {
                output.writeInt32(3, this.tabId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo; StatPacket uses the total as this message's length prefix.
            if (!this.userId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.userId);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (this.tabId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.tabId);
            }
            return size;
        }

        public static UserInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new UserInfo(), data);
        }

        @Override
        public UserInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 reads the id string; tags 16 and 24 read type and tabId as varints.
                    case 10: {
                        this.userId = input.readString();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.tabId = input.readInt32();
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
     * An optional PhotoInfo as field 1 and an optional UserInfo as field 2.
     */
    public static final class StatPacket extends com.google.protobuf.nano.MessageNano {
        private static volatile StatPacket[] _emptyArray;

        public static StatPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new StatPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PhotoInfo photo;

        public UserInfo user;

        public StatPacket() {
            clear();
        }

        public StatPacket clear() {
            // Clears the references only; the child objects are left unchanged.
            photo = null;
            user = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each present child is written behind a length prefix taken from its cached size,
            // which a size computation of this message refreshes.
            if (this.photo != null) {
                output.writeMessage(1, this.photo);
            }
            if (this.user != null) {
                output.writeMessage(2, this.user);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A PhotoInfo with only position 3 has a 2-byte body, so this adds 1 + 1 + 2 = 4.
            if (this.photo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.photo);
            }
            if (this.user != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.user);
            }
            return size;
        }

        public static StatPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new StatPacket(), data);
        }

        @Override
        public StatPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // The PhotoInfo is created on first sight of field 1, and later records
                        // merge into it.
                        if (this.photo == null) {
                            this.photo = new PhotoInfo();
                        }
                        input.readMessage(this.photo);
                        break;
                    }
                    case 18: {
                        // The same lazy creation for field 2: user stays null unless tag 18
                        // appears.
                        if (this.user == null) {
                            this.user = new UserInfo();
                        }
                        input.readMessage(this.user);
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
     * A user id string, an int32 type and an int32 subtype, numbered 1 to 3; its layout matches
     * UserInfo's, so the two parse each other's bytes.
     */
    public static final class ReportTarget extends com.google.protobuf.nano.MessageNano {
        private static volatile ReportTarget[] _emptyArray;

        public static ReportTarget[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReportTarget[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults to "" and is left out of the output when empty.
         */
        public String userId;

        public int type;

        public int subType;

        public ReportTarget() {
            clear();
        }

        public ReportTarget clear() {
            // Resets all three fields to the values writeTo skips.
            userId = "";
            type = 0;
            subType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // With userId "7", type 1 and subType 0 the output is 0A 01 37 10 01, five bytes.
            if (!this.userId.equals("")) {
                output.writeString(1, this.userId);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (this.subType != 0) {
                output.writeInt32(3, this.subType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Follows the same three conditions as writeTo; ReportRequest frames this message with
            // the total.
            if (!this.userId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.userId);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (this.subType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.subType);
            }
            return size;
        }

        public static ReportTarget parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ReportTarget(), data);
        }

        @Override
        public ReportTarget mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 reads the id string; tags 16 and 24 read the two ints.
                    case 10: {
                        this.userId = input.readString();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.subType = input.readInt32();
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
     * Wraps a single optional ReportTarget as field 1.
     */
    public static final class ReportRequest extends com.google.protobuf.nano.MessageNano {
        private static volatile ReportRequest[] _emptyArray;

        public static ReportRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReportRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null means no target; a non-null target is written even when all its fields are
         * defaults.
         */
        public ReportTarget target;

        public ReportRequest() {
            clear();
        }

        public ReportRequest clear() {
            target = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes tag 10, the target's length, then the target's bytes.
            if (this.target != null) {
                output.writeMessage(1, this.target);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A target with only type 2 set has a 2-byte body, so this adds 4.
            if (this.target != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.target);
            }
            return size;
        }

        public static ReportRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ReportRequest(), data);
        }

        @Override
        public ReportRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Creates the target on first sight of field 1; later records merge into
                        // the same object.
                        if (this.target == null) {
                            this.target = new ReportTarget();
                        }
                        input.readMessage(this.target);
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
     * One int32 as field 1, the same layout as SharePackage.
     */
    public static final class ShareExtra extends com.google.protobuf.nano.MessageNano {
        private static volatile ShareExtra[] _emptyArray;

        public static ShareExtra[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShareExtra[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Zero is the default and is never written.
         */
        public int shareType;

        public ShareExtra() {
            clear();
        }

        public ShareExtra clear() {
            // Returns the field to zero before the cached size is invalidated.
            shareType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // A value of 200 needs two varint bytes, so the output is the tag byte 8 and then 2
            // more, three bytes in all.
            if (this.shareType != 0) {
                output.writeInt32(1, this.shareType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must match the writeTo condition; it adds 3 for 200 and 11 for any negative value.
            if (this.shareType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.shareType);
            }
            return size;
        }

        public static ShareExtra parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ShareExtra(), data);
        }

        @Override
        public ShareExtra mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 reads field 1 as a varint; if it repeats, the last value wins.
                    case 8: {
                        this.shareType = input.readInt32();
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
