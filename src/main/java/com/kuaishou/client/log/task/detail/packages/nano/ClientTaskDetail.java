/*
 * Defines protobuf nano messages for one task event's details. TaskDetailPackage holds up to seven
 * optional sub-messages on fields 2 to 8, and the other seven classes carry only int32, int64 and
 * string fields. Serializing goes through MessageNano: getSerializedSize runs
 * computeSerializedSize and stores the total in cachedSize, and writeTo then emits the same fields
 * in the same order. Parsing goes the other way: parseFrom, where a class has it, builds a fresh
 * object, and mergeFrom reads tag after tag until the input runs out. Fields left at zero, empty
 * string or null are never written, so after a round trip an unset field and a default field look
 * the same. The only shared state is each class's lazily built empty array and the cachedSize that
 * clear resets.
 */
package com.kuaishou.client.log.task.detail.packages.nano;

/**
 * Task details of the client log (protobuf nano): what a task event (share, QR code, edit...) was about.
 */
public interface ClientTaskDetail {
    /**
     * Nothing here makes the sub-messages exclusive: any mix of the seven may be set at once, and
     * each one is written on its own field number.
     */
    public static final class TaskDetailPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Holds the zero-length array handed out by emptyArray; volatile, so a thread that reads
         * it as non-null also sees the finished array.
         */
        private static volatile TaskDetailPackage[] _emptyArray;

        /**
         * Double-checked lazy init: the unlocked read skips the lock once the array exists, and
         * the second check under the library-wide LAZY_INIT_LOCK stops two racing threads from
         * both building one. Every caller gets the same instance, which is harmless because a
         * zero-length array holds nothing to change.
         */
        public static TaskDetailPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TaskDetailPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 2 on the wire. Null means absent; an empty but non-null sub-message is still
         * written, as a tag byte and a zero length byte.
         */
        public QRCodeDetailPackage qrcodeDetailPackage;

        /**
         * The remaining references take fields 3 to 8 in declaration order: share, video edit,
         * segment, request, cover and atlas.
         */
        public ShareDetailPackage shareDetailPackage;

        public VideoEditPackage videoEditPackage;

        public SegmentUploadStat segmentStat;

        public RequestStat requestStat;

        public CoverUploadStat coverUploadStat;

        public AtlasUploadStat atlasUploadStat;

        /**
         * The constructor goes through clear, so a new object and a cleared one start from the
         * same defaults, including cachedSize of -1.
         */
        public TaskDetailPackage() {
            clear();
        }

        /**
         * Drops every sub-message reference instead of clearing the old objects, so code still
         * holding a former sub-message keeps its data. Setting cachedSize to -1 marks the stored
         * size as unknown, so the next size request recomputes it rather than reusing a figure
         * from before the reset. Returns this so calls can be chained.
         */
        public TaskDetailPackage clear() {
            qrcodeDetailPackage = null;
            shareDetailPackage = null;
            videoEditPackage = null;
            segmentStat = null;
            requestStat = null;
            coverUploadStat = null;
            atlasUploadStat = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.qrcodeDetailPackage != null) {
                output.writeMessage(2, this.qrcodeDetailPackage);
            }
            if (this.shareDetailPackage != null) {
                output.writeMessage(3, this.shareDetailPackage);
            }
            if (this.videoEditPackage != null) {
                output.writeMessage(4, this.videoEditPackage);
            }
            if (this.segmentStat != null) {
                output.writeMessage(5, this.segmentStat);
            }
            if (this.requestStat != null) {
                output.writeMessage(6, this.requestStat);
            }
            if (this.coverUploadStat != null) {
                output.writeMessage(7, this.coverUploadStat);
            }
            if (this.atlasUploadStat != null) {
                output.writeMessage(8, this.atlasUploadStat);
            }
            // Pairs with the super.computeSerializedSize call, so whatever the base class writes
            // is also counted in the size.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size so the total also covers what super.writeTo adds at the
            // end of writeTo.
            int size = super.computeSerializedSize();
            if (this.qrcodeDetailPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.qrcodeDetailPackage);
            }
            if (this.shareDetailPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.shareDetailPackage);
            }
            if (this.videoEditPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.videoEditPackage);
            }
            if (this.segmentStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.segmentStat);
            }
            if (this.requestStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.requestStat);
            }
            if (this.coverUploadStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.coverUploadStat);
            }
            if (this.atlasUploadStat != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.atlasUploadStat);
            }
            return size;
        }

        /**
         * Builds a fresh message and fills it from the whole array, so any field missing from data
         * keeps its clear() default. Bytes that do not parse surface as
         * InvalidProtocolBufferNanoException.
         */
        public static TaskDetailPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TaskDetailPackage(), data);
        }

        @Override
        public TaskDetailPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 at the end of the input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 18: {
                        // Reuses an existing sub-message, so a repeated field 2, or a merge into
                        // an already filled object, merges into it field by field instead of
                        // replacing it.
                        if (this.qrcodeDetailPackage == null) {
                            this.qrcodeDetailPackage = new QRCodeDetailPackage();
                        }
                        // readMessage reads the length prefix and limits the nested mergeFrom to
                        // that many bytes, so a sub-message cannot consume its parent's later
                        // fields.
                        input.readMessage(this.qrcodeDetailPackage);
                        break;
                    }
                    case 26: {
                        if (this.shareDetailPackage == null) {
                            this.shareDetailPackage = new ShareDetailPackage();
                        }
                        input.readMessage(this.shareDetailPackage);
                        break;
                    }
                    case 34: {
                        if (this.videoEditPackage == null) {
                            this.videoEditPackage = new VideoEditPackage();
                        }
                        input.readMessage(this.videoEditPackage);
                        break;
                    }
                    case 42: {
                        if (this.segmentStat == null) {
                            this.segmentStat = new SegmentUploadStat();
                        }
                        input.readMessage(this.segmentStat);
                        break;
                    }
                    case 50: {
                        if (this.requestStat == null) {
                            this.requestStat = new RequestStat();
                        }
                        input.readMessage(this.requestStat);
                        break;
                    }
                    case 58: {
                        if (this.coverUploadStat == null) {
                            this.coverUploadStat = new CoverUploadStat();
                        }
                        input.readMessage(this.coverUploadStat);
                        break;
                    }
                    case 66: {
                        if (this.atlasUploadStat == null) {
                            this.atlasUploadStat = new AtlasUploadStat();
                        }
                        input.readMessage(this.atlasUploadStat);
                        break;
                    }
                    default:
                        // Unknown tags are skipped, so data that carries extra fields still
                        // parses. parseUnknownField returns false on an end-group tag, which stops
                        // parsing and returns the fields read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Carries three fields on numbers 1 to 3: two int32 values and one string.
     */
    public static final class QRCodeDetailPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile QRCodeDetailPackage[] _emptyArray;

        /**
         * Same double-checked lazy init as TaskDetailPackage.emptyArray, with this class's own
         * shared array.
         */
        public static QRCodeDetailPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new QRCodeDetailPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Written only when non-zero, so 0 and unset look the same on the wire and after parsing;
         * the same holds for routeType.
         */
        public int media;

        public int routeType;

        /**
         * Set to "" by clear, never null. writeTo and computeSerializedSize call equals on it, so
         * assigning null would throw NullPointerException when the message is serialized.
         */
        public String qrcodeContent;

        public QRCodeDetailPackage() {
            clear();
        }

        /**
         * Restores the defaults that writeTo skips, so a cleared message writes none of its own
         * fields.
         */
        public QRCodeDetailPackage clear() {
            media = 0;
            routeType = 0;
            qrcodeContent = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.media != 0) {
                // writeInt32 encodes a negative value as a ten-byte sign-extended varint, so
                // negative values cost far more than small positive ones.
                output.writeInt32(1, this.media);
            }
            if (this.routeType != 0) {
                output.writeInt32(2, this.routeType);
            }
            // The empty string counts as absent and is not written, so parsing gives back ""
            // either way.
            if (!this.qrcodeContent.equals("")) {
                output.writeString(3, this.qrcodeContent);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.media != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.media);
            }
            if (this.routeType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.routeType);
            }
            if (!this.qrcodeContent.equals("")) {
                // Example: qrcodeContent of "abc" adds computeStringSize(3, "abc") = 1 tag byte +
                // 1 length byte + 3 UTF-8 bytes = 5.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.qrcodeContent);
            }
            return size;
        }

        public static QRCodeDetailPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new QRCodeDetailPackage(), data);
        }

        @Override
        public QRCodeDetailPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.media = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.routeType = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.qrcodeContent = input.readString();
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
     * One int32 field on number 1. With platform at 0 the message encodes to zero bytes of its
     * own.
     */
    public static final class ShareDetailPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ShareDetailPackage[] _emptyArray;

        public static ShareDetailPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShareDetailPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int platform;

        public ShareDetailPackage() {
            clear();
        }

        /**
         * Resets platform to 0 and invalidates the cached size, so reusing the object after clear
         * cannot carry over a stale length.
         */
        public ShareDetailPackage clear() {
            platform = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Skipped at zero, matching the check in computeSerializedSize.
            if (this.platform != 0) {
                output.writeInt32(1, this.platform);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.platform != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.platform);
            }
            return size;
        }

        public static ShareDetailPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ShareDetailPackage(), data);
        }

        @Override
        public ShareDetailPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // If field 1 appears more than once, the last value wins.
                        this.platform = input.readInt32();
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
     * Nineteen fields numbered 1 to 19 in declaration order. All are int32 except the four long
     * fields, 2, 13, 14 and 15, which go out as int64.
     */
    public static final class VideoEditPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile VideoEditPackage[] _emptyArray;

        public static VideoEditPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEditPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int feature;

        /**
         * Encoded with writeInt64 and read with readInt64, so the full long range round-trips.
         */
        public long videoDuration;

        public int fps;

        public int width;

        public int height;

        public int effects;

        public int effectCount;

        public int canvasRatio;

        public int textCount;

        public int stickerCount;

        public int doodleCount;

        public int cutCount;

        public long prepareDuration;

        public long stayDuration;

        public long exportDuration;

        public int cancelCount;

        public int useRecordMusic;

        public int useOtherMusic;

        public int soundTrackType;

        public VideoEditPackage() {
            clear();
        }

        /**
         * Resets all nineteen fields to zero, the value writeTo leaves out, and invalidates the
         * cached size.
         */
        public VideoEditPackage clear() {
            feature = 0;
            videoDuration = 0L;
            fps = 0;
            width = 0;
            height = 0;
            effects = 0;
            effectCount = 0;
            canvasRatio = 0;
            textCount = 0;
            stickerCount = 0;
            doodleCount = 0;
            cutCount = 0;
            prepareDuration = 0L;
            stayDuration = 0L;
            exportDuration = 0L;
            cancelCount = 0;
            useRecordMusic = 0;
            useOtherMusic = 0;
            soundTrackType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.feature != 0) {
                output.writeInt32(1, this.feature);
            }
            if (this.videoDuration != 0L) {
                output.writeInt64(2, this.videoDuration);
            }
            if (this.fps != 0) {
                output.writeInt32(3, this.fps);
            }
            if (this.width != 0) {
                output.writeInt32(4, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(5, this.height);
            }
            if (this.effects != 0) {
                output.writeInt32(6, this.effects);
            }
            if (this.effectCount != 0) {
                output.writeInt32(7, this.effectCount);
            }
            if (this.canvasRatio != 0) {
                output.writeInt32(8, this.canvasRatio);
            }
            if (this.textCount != 0) {
                output.writeInt32(9, this.textCount);
            }
            if (this.stickerCount != 0) {
                output.writeInt32(10, this.stickerCount);
            }
            if (this.doodleCount != 0) {
                output.writeInt32(11, this.doodleCount);
            }
            if (this.cutCount != 0) {
                output.writeInt32(12, this.cutCount);
            }
            if (this.prepareDuration != 0L) {
                output.writeInt64(13, this.prepareDuration);
            }
            if (this.stayDuration != 0L) {
                output.writeInt64(14, this.stayDuration);
            }
            if (this.exportDuration != 0L) {
                output.writeInt64(15, this.exportDuration);
            }
            if (this.cancelCount != 0) {
                // First field here whose tag needs two bytes.
                output.writeInt32(16, this.cancelCount);
            }
            if (this.useRecordMusic != 0) {
                output.writeInt32(17, this.useRecordMusic);
            }
            if (this.useOtherMusic != 0) {
                output.writeInt32(18, this.useOtherMusic);
            }
            if (this.soundTrackType != 0) {
                output.writeInt32(19, this.soundTrackType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.feature != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.feature);
            }
            if (this.videoDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.videoDuration);
            }
            if (this.fps != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.fps);
            }
            if (this.width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.width);
            }
            if (this.height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.height);
            }
            if (this.effects != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.effects);
            }
            if (this.effectCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.effectCount);
            }
            if (this.canvasRatio != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.canvasRatio);
            }
            if (this.textCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.textCount);
            }
            if (this.stickerCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.stickerCount);
            }
            if (this.doodleCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(11, this.doodleCount);
            }
            if (this.cutCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(12, this.cutCount);
            }
            if (this.prepareDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(13, this.prepareDuration);
            }
            if (this.stayDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(14, this.stayDuration);
            }
            if (this.exportDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(15, this.exportDuration);
            }
            if (this.cancelCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(16, this.cancelCount);
            }
            if (this.useRecordMusic != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(17, this.useRecordMusic);
            }
            if (this.useOtherMusic != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(18, this.useOtherMusic);
            }
            if (this.soundTrackType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(19, this.soundTrackType);
            }
            return size;
        }

        public static VideoEditPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoEditPackage(), data);
        }

        @Override
        public VideoEditPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.feature = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.videoDuration = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.fps = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.effects = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.effectCount = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.canvasRatio = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.textCount = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.stickerCount = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.doodleCount = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.cutCount = input.readInt32();
                        break;
                    }
                    case 104: {
                        this.prepareDuration = input.readInt64();
                        break;
                    }
                    case 112: {
                        this.stayDuration = input.readInt64();
                        break;
                    }
                    case 120: {
                        this.exportDuration = input.readInt64();
                        break;
                    }
                    // Tag 128 is field 16; readTag decodes the two-byte varint back to this single
                    // value.
                    case 128: {
                        this.cancelCount = input.readInt32();
                        break;
                    }
                    case 136: {
                        this.useRecordMusic = input.readInt32();
                        break;
                    }
                    case 144: {
                        this.useOtherMusic = input.readInt32();
                        break;
                    }
                    case 152: {
                        this.soundTrackType = input.readInt32();
                        break;
                    }
                    default:
                        // Unknown fields are skipped instead of failing, so extra fields added to
                        // this message elsewhere do not break parsing here.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** A segmented upload, or one of its parts: the bytes, how far it got, its parts and where it went. */
    public static final class SegmentUploadStat extends com.google.protobuf.nano.MessageNano {
        /**
         * Fields 1 to 3 are int64, 4 and 5 are int32, and 6 and 7 are strings, numbered in
         * declaration order.
         */
        public long bytes;
        public long uploadedBytes;
        public long encodeConfigId;
        public int segmentCount;
        public int failedSegments;
        /**
         * Both strings start as "" from clear and must stay non-null, because writeTo and
         * computeSerializedSize call equals on them.
         */
        public String host;
        public String url;

        public SegmentUploadStat() {
            clear();
        }

        /**
         * Restores the defaults writeTo skips and resets cachedSize so the next size request
         * recomputes it.
         */
        public SegmentUploadStat clear() {
            bytes = 0L;
            uploadedBytes = 0L;
            encodeConfigId = 0L;
            segmentCount = 0;
            failedSegments = 0;
            host = "";
            url = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.bytes != 0L) {
                output.writeInt64(1, this.bytes);
            }
            if (this.uploadedBytes != 0L) {
                output.writeInt64(2, this.uploadedBytes);
            }
            if (this.encodeConfigId != 0L) {
                output.writeInt64(3, this.encodeConfigId);
            }
            if (this.segmentCount != 0) {
                output.writeInt32(4, this.segmentCount);
            }
            if (this.failedSegments != 0) {
                output.writeInt32(5, this.failedSegments);
            }
            if (!this.host.equals("")) {
                output.writeString(6, this.host);
            }
            if (!this.url.equals("")) {
                output.writeString(7, this.url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.bytes != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.bytes);
            }
            if (this.uploadedBytes != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.uploadedBytes);
            }
            if (this.encodeConfigId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.encodeConfigId);
            }
            if (this.segmentCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.segmentCount);
            }
            if (this.failedSegments != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.failedSegments);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.host);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.url);
            }
            return size;
        }

        @Override
        public SegmentUploadStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.bytes = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.uploadedBytes = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.encodeConfigId = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.segmentCount = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.failedSegments = input.readInt32();
                        break;
                    }
                    case 50: {
                        this.host = input.readString();
                        break;
                    }
                    case 58: {
                        this.url = input.readString();
                        break;
                    }
                    default:
                        // Unknown tags are skipped; an end-group tag makes parseUnknownField
                        // return false, which ends the merge with what was read.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** The part-key request of a segmented upload: the checksum and request times and where it went. */
    public static final class RequestStat extends com.google.protobuf.nano.MessageNano {
        /**
         * Fields 1 to 3 are int64 and 4 and 5 are strings, numbered in declaration order.
         */
        public long crcCostMillis;
        public long requestCostMillis;
        public long encodeConfigId;
        /**
         * Must stay non-null, like url, because writeTo and computeSerializedSize call equals on
         * both.
         */
        public String host;
        public String url;

        public RequestStat() {
            clear();
        }

        /**
         * Restores every default and marks the cached size unknown.
         */
        public RequestStat clear() {
            crcCostMillis = 0L;
            requestCostMillis = 0L;
            encodeConfigId = 0L;
            host = "";
            url = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.crcCostMillis != 0L) {
                output.writeInt64(1, this.crcCostMillis);
            }
            if (this.requestCostMillis != 0L) {
                output.writeInt64(2, this.requestCostMillis);
            }
            if (this.encodeConfigId != 0L) {
                output.writeInt64(3, this.encodeConfigId);
            }
            if (!this.host.equals("")) {
                output.writeString(4, this.host);
            }
            if (!this.url.equals("")) {
                output.writeString(5, this.url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: requestCostMillis of 200 alone adds computeInt64Size(2, 200) = 1 tag byte +
            // 2 varint bytes, because 200 is above 127.
            int size = super.computeSerializedSize();
            if (this.crcCostMillis != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.crcCostMillis);
            }
            if (this.requestCostMillis != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.requestCostMillis);
            }
            if (this.encodeConfigId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.encodeConfigId);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.host);
            }
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.url);
            }
            return size;
        }

        @Override
        public RequestStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.crcCostMillis = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.requestCostMillis = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.encodeConfigId = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.host = input.readString();
                        break;
                    }
                    case 42: {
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

    /** The cover upload of a post. */
    public static final class CoverUploadStat extends com.google.protobuf.nano.MessageNano {
        /**
         * Two int64 fields and one int32 field, on numbers 1 to 3 in declaration order.
         */
        public long encodeConfigId;
        public long fileSize;
        public int uploadChannel;

        public CoverUploadStat() {
            clear();
        }

        /**
         * Resets the three fields to zero, so a cleared message writes none of its own fields.
         */
        public CoverUploadStat clear() {
            encodeConfigId = 0L;
            fileSize = 0L;
            uploadChannel = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.encodeConfigId != 0L) {
                output.writeInt64(1, this.encodeConfigId);
            }
            if (this.fileSize != 0L) {
                output.writeInt64(2, this.fileSize);
            }
            if (this.uploadChannel != 0) {
                output.writeInt32(3, this.uploadChannel);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.encodeConfigId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.encodeConfigId);
            }
            if (this.fileSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.fileSize);
            }
            if (this.uploadChannel != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.uploadChannel);
            }
            return size;
        }

        @Override
        public CoverUploadStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.encodeConfigId = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.fileSize = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.uploadChannel = input.readInt32();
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

    /** An atlas publish: sizes and counts of its pictures and where it went. */
    public static final class AtlasUploadStat extends com.google.protobuf.nano.MessageNano {
        /**
         * Fields 1 to 3 are int64, 4 and 5 are strings, and 6 to 9 are int32, numbered in
         * declaration order.
         */
        public long encodeConfigId;
        public long sessionTotalSize;
        public long sessionUploadSize;
        /**
         * Must stay non-null, like uploadPath, because the serializing methods call equals on
         * both.
         */
        public String uploadAddress;
        public String uploadPath;
        /**
         * The three counts are written independently; nothing here keeps them consistent with one
         * another.
         */
        public int totalCount;
        public int remainCount;
        public int alreadyCount;
        public int publishChannel;

        public AtlasUploadStat() {
            clear();
        }

        /**
         * Resets all nine fields to defaults, including both strings to "", and invalidates the
         * cached size.
         */
        public AtlasUploadStat clear() {
            encodeConfigId = 0L;
            sessionTotalSize = 0L;
            sessionUploadSize = 0L;
            uploadAddress = "";
            uploadPath = "";
            totalCount = 0;
            remainCount = 0;
            alreadyCount = 0;
            publishChannel = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.encodeConfigId != 0L) {
                output.writeInt64(1, this.encodeConfigId);
            }
            if (this.sessionTotalSize != 0L) {
                output.writeInt64(2, this.sessionTotalSize);
            }
            if (this.sessionUploadSize != 0L) {
                output.writeInt64(3, this.sessionUploadSize);
            }
            if (!this.uploadAddress.equals("")) {
                output.writeString(4, this.uploadAddress);
            }
            if (!this.uploadPath.equals("")) {
                output.writeString(5, this.uploadPath);
            }
            if (this.totalCount != 0) {
                output.writeInt32(6, this.totalCount);
            }
            if (this.remainCount != 0) {
                output.writeInt32(7, this.remainCount);
            }
            if (this.alreadyCount != 0) {
                output.writeInt32(8, this.alreadyCount);
            }
            if (this.publishChannel != 0) {
                output.writeInt32(9, this.publishChannel);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.encodeConfigId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.encodeConfigId);
            }
            if (this.sessionTotalSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.sessionTotalSize);
            }
            if (this.sessionUploadSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.sessionUploadSize);
            }
            if (!this.uploadAddress.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.uploadAddress);
            }
            if (!this.uploadPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.uploadPath);
            }
            if (this.totalCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.totalCount);
            }
            if (this.remainCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.remainCount);
            }
            if (this.alreadyCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.alreadyCount);
            }
            if (this.publishChannel != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.publishChannel);
            }
            return size;
        }

        @Override
        public AtlasUploadStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.encodeConfigId = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.sessionTotalSize = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.sessionUploadSize = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.uploadAddress = input.readString();
                        break;
                    }
                    case 42: {
                        this.uploadPath = input.readString();
                        break;
                    }
                    case 48: {
                        this.totalCount = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.remainCount = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.alreadyCount = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.publishChannel = input.readInt32();
                        break;
                    }
                    default:
                        // Unknown tags are skipped; an end-group tag stops the merge and returns
                        // the fields read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
