/*
 * Protobuf nano messages for an editing project and the data around it: VideoEditorProject is the
 * root and nests track, audio and sub assets, filters, effects and colours, which in turn nest
 * ProbedFile, TimeRange, Rational and the like. Each class follows one pattern: public fields,
 * clear() restoring defaults, writeTo and computeSerializedSize handling only non-default fields
 * in ascending field order, and mergeFrom reading tags until the input ends. mergeFrom overwrites
 * scalars and strings, merges nested messages into any existing object and appends repeated
 * elements. writeTo and computeSerializedSize must test the same fields the same way, because a
 * nested message is written after its computed length.
 */
package com.kwai.video.editorsdk2.model.nano;

/**
 * Messages of the editor SDK (protobuf nano): the project the editors build and the SDK plays and
 * exports, and the options and probe results around it.
 */
public interface EditorSdk2 {
    /** A fraction, e.g. a frame rate of num/den frames a second. */
    public static final class Rational extends com.google.protobuf.nano.MessageNano {
        /**
         * One zero-length array shared by every caller of emptyArray; volatile so the lazily
         * created array is fully visible to other threads once published.
         */
        private static volatile Rational[] _emptyArray;

        public static Rational[] emptyArray() {
            // The first check avoids the lock once the array exists; the second, inside the lock,
            // keeps two threads that both saw null from creating two arrays.
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Rational[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Numerator; 0 after clear(), and a zero value is never written, so absent and zero read
         * the same.
         */
        public long num;

        /**
         * Denominator; it is 0 after clear() and whenever the field is absent, so code that
         * divides num by den has to handle 0.
         */
        public long den;

        public Rational() {
            // Every constructor goes through clear(), so a new instance starts at the same
            // defaults that a reset gives.
            clear();
        }

        public Rational clear() {
            num = 0L;
            den = 0L;
            // -1 marks the cached serialized size as not yet computed, so a stale size from before
            // the reset is not reused.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Zero, the default, is skipped; e.g. num 30 and den 1 write the four bytes 08 1E 10
            // 01, a tag and a one-byte varint for each field.
            if (this.num != 0L) {
                output.writeInt64(1, this.num);
            }
            if (this.den != 0L) {
                output.writeInt64(2, this.den);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field: for 30/1 it adds 1 + 1 bytes for num and 1 + 1 for
            // den, 4 in all, matching the bytes written.
            int size = super.computeSerializedSize();
            if (this.num != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.num);
            }
            if (this.den != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.den);
            }
            return size;
        }

        /**
         * Merges the bytes into a fresh, cleared instance, so fields missing from data keep their
         * defaults; malformed bytes raise InvalidProtocolBufferNanoException.
         */
        public static Rational parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Rational(), data);
        }

        @Override
        public Rational mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            // One field is handled per loop pass; readTag returns 0 at the end of the input, which
            // ends the parse.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 with wire type 0 (varint): (1 << 3) | 0; a repeated occurrence
                    // overwrites the value read earlier.
                    case 8: {
                        this.num = input.readInt64();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.den = input.readInt64();
                        break;
                    }
                    default:
                        // Unknown fields are skipped, so data carrying extra fields still parses;
                        // a false result, given for an end-group tag, stops the parse and returns
                        // what was read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** A span of the timeline: start and duration in seconds. */
    public static final class TimeRange extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for TimeRange, created on first use under the library's lazy-init
         * lock.
         */
        private static volatile TimeRange[] _emptyArray;

        public static TimeRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeRange[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Start in seconds; PreviewPlayer adds duration to it to find where a time effect ends,
         * and ThumbnailGenerator adds the time into a clip to it to get the seek point in the
         * clip's file.
         */
        public double start;

        /**
         * Length in seconds; PreviewPlayer and ThumbnailGenerator treat a clipped range whose
         * duration is 0 or less as if there were none and use the probed file duration instead.
         */
        public double duration;

        public long id;

        public TimeRange() {
            clear();
        }

        public TimeRange clear() {
            // All three fields reset to 0, which is also what an empty TimeRange message parses
            // to.
            start = 0D;
            duration = 0D;
            id = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Raw bits are compared instead of using ==, because -0.0 == 0.0 is true; this way
            // only positive zero counts as the default and -0.0 is still written.
            if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0D)) {
                // A double costs 9 bytes: one tag byte, 9 = (1 << 3) | 1 for field 1 as a 64-bit
                // value, then eight value bytes.
                output.writeDouble(1, this.start);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, this.duration);
            }
            if (this.id != 0L) {
                output.writeInt64(3, this.id);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Same three tests as writeTo; e.g. start 1.5, duration 2.0 and id 0 give 9 + 9 = 18
            // bytes.
            if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(1, this.start);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, this.duration);
            }
            if (this.id != 0L) {
                // id is an int64 varint; a negative id takes the full 10 varint bytes plus its
                // tag.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.id);
            }
            return size;
        }

        public static TimeRange parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeRange(), data);
        }

        @Override
        public TimeRange mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 9 is field 1 with wire type 1 (fixed 64-bit): (1 << 3) | 1.
                    case 9: {
                        this.start = input.readDouble();
                        break;
                    }
                    // 17 is field 2 as fixed 64-bit: (2 << 3) | 1.
                    case 17: {
                        this.duration = input.readDouble();
                        break;
                    }
                    // 24 is field 3 as a varint: (3 << 3) | 0.
                    case 24: {
                        this.id = input.readInt64();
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

    /** A colour, each channel from 0 to 1. */
    public static final class Color extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for Color, made once under the lazy-init lock.
         */
        private static volatile Color[] _emptyArray;

        public static Color[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Color[0];
                    }
                }
            }
            return _emptyArray;
        }

        public float red;

        public float green;

        public float blue;

        /**
         * Like the other channels, alpha is 0 after clear(), so a fresh Color has all four
         * channels at 0.
         */
        public float alpha;

        public Color() {
            clear();
        }

        public Color clear() {
            red = 0F;
            green = 0F;
            blue = 0F;
            alpha = 0F;
            // Resetting cachedSize keeps a size computed before clear() from being used for the
            // now empty message.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // floatToIntBits makes -0f count as set and be written; only positive zero is skipped.
            if (Float.floatToIntBits(this.red) != Float.floatToIntBits(0F)) {
                // Floats use wire type 5 (fixed 32-bit): a tag byte and four value bytes, so a
                // colour with all four channels at 1.0 serializes to 4 × 5 = 20 bytes.
                output.writeFloat(1, this.red);
            }
            if (Float.floatToIntBits(this.green) != Float.floatToIntBits(0F)) {
                output.writeFloat(2, this.green);
            }
            if (Float.floatToIntBits(this.blue) != Float.floatToIntBits(0F)) {
                output.writeFloat(3, this.blue);
            }
            if (Float.floatToIntBits(this.alpha) != Float.floatToIntBits(0F)) {
                output.writeFloat(4, this.alpha);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Adds 5 bytes per non-zero channel, the same fields writeTo writes.
            if (Float.floatToIntBits(this.red) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(1, this.red);
            }
            if (Float.floatToIntBits(this.green) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(2, this.green);
            }
            if (Float.floatToIntBits(this.blue) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(3, this.blue);
            }
            if (Float.floatToIntBits(this.alpha) != Float.floatToIntBits(0F)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeFloatSize(4, this.alpha);
            }
            return size;
        }

        /**
         * Channels absent from data stay 0 in the returned Color.
         */
        public static Color parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Color(), data);
        }

        @Override
        public Color mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 13 is field 1 with wire type 5: (1 << 3) | 5.
                    case 13: {
                        this.red = input.readFloat();
                        break;
                    }
                    // 21 is field 2 as fixed 32-bit: (2 << 3) | 5.
                    case 21: {
                        this.green = input.readFloat();
                        break;
                    }
                    // 29 is field 3: (3 << 3) | 5.
                    case 29: {
                        this.blue = input.readFloat();
                        break;
                    }
                    // 37 is field 4: (4 << 3) | 5.
                    case 37: {
                        this.alpha = input.readFloat();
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

    /** One stream of a media file as the SDK probed it. */
    public static final class ProbedStream extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for ProbedStream; ProbedFile.clear() uses it as the initial streams
         * value.
         */
        private static volatile ProbedStream[] _emptyArray;

        public static ProbedStream[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProbedStream[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null until set or parsed; a non-null Rational is written even when both its fields are
         * 0, as an empty nested message of 2 bytes (tag 10 and length 0).
         */
        public Rational avgFrameRate;

        /**
         * An int32; a negative value such as -90 is sign-extended to a 10-byte varint on the wire,
         * 11 bytes with its tag.
         */
        public int rotation;

        public int width;

        public int height;

        /**
         * The only int64 among the stream's numbers; it is read with readInt64 and keeps all 64
         * bits.
         */
        public long durationTs;

        public int nbFrames;

        public ProbedStream() {
            clear();
        }

        public ProbedStream clear() {
            // The nested Rational resets to null rather than to an empty instance, so code reading
            // avgFrameRate must check it first.
            avgFrameRate = null;
            rotation = 0;
            width = 0;
            height = 0;
            durationTs = 0L;
            nbFrames = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.avgFrameRate != null) {
                // writeMessage writes the tag, the nested size as a varint, then the nested
                // fields, which is why the nested size must be right.
                output.writeMessage(1, this.avgFrameRate);
            }
            if (this.rotation != 0) {
                output.writeInt32(2, this.rotation);
            }
            if (this.width != 0) {
                output.writeInt32(3, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(4, this.height);
            }
            if (this.durationTs != 0L) {
                output.writeInt64(5, this.durationTs);
            }
            if (this.nbFrames != 0) {
                output.writeInt32(6, this.nbFrames);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.avgFrameRate != null) {
                // A nested message counts its tag, its length varint and its own serialized size.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.avgFrameRate);
            }
            if (this.rotation != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.rotation);
            }
            if (this.width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.width);
            }
            if (this.height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.height);
            }
            if (this.durationTs != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(5, this.durationTs);
            }
            if (this.nbFrames != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.nbFrames);
            }
            return size;
        }

        public static ProbedStream parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProbedStream(), data);
        }

        @Override
        public ProbedStream mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2. An existing
                    // Rational is reused, so a second occurrence merges: a field it carries
                    // overwrites, one it lacks keeps the earlier value.
                    case 10: {
                        if (this.avgFrameRate == null) {
                            this.avgFrameRate = new Rational();
                        }
                        input.readMessage(this.avgFrameRate);
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0; readInt32 keeps the lower 32 bits
                    // of the varint.
                    case 16: {
                        this.rotation = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.height = input.readInt32();
                        break;
                    }
                    // 40 is field 5 as a varint: (5 << 3) | 0.
                    case 40: {
                        this.durationTs = input.readInt64();
                        break;
                    }
                    // 48 is field 6 as a varint: (6 << 3) | 0.
                    case 48: {
                        this.nbFrames = input.readInt32();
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

    /** A media file as the SDK probed it: its streams and which are the video and audio ones. */
    public static final class ProbedFile extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for ProbedFile.
         */
        private static volatile ProbedFile[] _emptyArray;

        public static ProbedFile[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProbedFile[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(): it starts as the shared empty array, so a loop over it needs
         * no null check unless a caller assigns null.
         */
        public ProbedStream[] streams;

        public int videoStreamIndex;

        public int audioStreamIndex;

        /**
         * Length in seconds as PreviewPlayer and ThumbnailGenerator use it: they count it for a
         * clip that has no positive clipped duration.
         */
        public double duration;

        public ProbedFile() {
            clear();
        }

        public ProbedFile clear() {
            // Repeated fields reset to the shared empty array, singular values to 0.
            streams = ProbedStream.emptyArray();
            videoStreamIndex = 0;
            audioStreamIndex = 0;
            duration = 0D;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null element becomes its own field-1 record; null elements are dropped, so
            // writing [a, null, b] and parsing it back yields two streams.
            if (this.streams != null && this.streams.length > 0) {
                for (int i = 0; i < this.streams.length; i++) {
                    ProbedStream element = this.streams[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // Index 0 is the default and is not written, so a stored 0 and an absent field parse
            // the same.
            if (this.videoStreamIndex != 0) {
                output.writeInt32(2, this.videoStreamIndex);
            }
            if (this.audioStreamIndex != 0) {
                output.writeInt32(3, this.audioStreamIndex);
            }
            // duration is tested by bits like the other doubles, so -0.0 is written and positive
            // zero is not.
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, this.duration);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sums the same non-null elements writeTo writes; leaving the null check out of either
            // loop alone would make sizes and bytes disagree.
            if (this.streams != null && this.streams.length > 0) {
                for (int i = 0; i < this.streams.length; i++) {
                    ProbedStream element = this.streams[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (this.videoStreamIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.videoStreamIndex);
            }
            if (this.audioStreamIndex != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.audioStreamIndex);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.duration);
            }
            return size;
        }

        public static ProbedFile parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProbedFile(), data);
        }

        @Override
        public ProbedFile mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Repeated message: getRepeatedFieldArrayLength counts how many field-1
                    // records follow back to back and rewinds, so the array grows once per run;
                    // earlier elements are copied and the new ones appended after them.
                    case 10: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.streams == null ? 0 : this.streams.length;
                        ProbedStream[] newArray = new ProbedStream[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.streams, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by readTag to consume the next
                        // record's tag; the last one's trailing tag is left for the outer loop,
                        // since it may belong to another field.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ProbedStream();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last element of the run is read here, without consuming a following
                        // tag.
                        newArray[i] = new ProbedStream();
                        input.readMessage(newArray[i]);
                        // Merging a second run of streams appends to what is there, so parsing
                        // into a non-empty ProbedFile keeps the old streams in front.
                        this.streams = newArray;
                        break;
                    }
                    case 16: {
                        this.videoStreamIndex = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.audioStreamIndex = input.readInt32();
                        break;
                    }
                    // 33 is field 4 as fixed 64-bit: (4 << 3) | 1.
                    case 33: {
                        this.duration = input.readDouble();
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

    /** Where and how a sub asset is drawn over the video. */
    public static final class AssetTransform extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for AssetTransform.
         */
        private static volatile AssetTransform[] _emptyArray;

        public static AssetTransform[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AssetTransform[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double positionX;

        public double positionY;

        /**
         * scaleX and scaleY, like every field here, default to 0 rather than 1, so a fresh
         * transform carries a scale of 0 until the caller sets one.
         */
        public double scaleX;

        public double scaleY;

        public double rotate;

        public AssetTransform() {
            clear();
        }

        public AssetTransform clear() {
            // All five fields reset to 0, and none of them is then written.
            positionX = 0D;
            positionY = 0D;
            scaleX = 0D;
            scaleY = 0D;
            rotate = 0D;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-zero double costs 9 bytes: a transform with all five fields set is 45
            // bytes, one with only positionX 0.5 is 9.
            if (Double.doubleToLongBits(this.positionX) != Double.doubleToLongBits(0D)) {
                output.writeDouble(1, this.positionX);
            }
            if (Double.doubleToLongBits(this.positionY) != Double.doubleToLongBits(0D)) {
                output.writeDouble(2, this.positionY);
            }
            if (Double.doubleToLongBits(this.scaleX) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, this.scaleX);
            }
            if (Double.doubleToLongBits(this.scaleY) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, this.scaleY);
            }
            if (Double.doubleToLongBits(this.rotate) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, this.rotate);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Matches writeTo exactly: 9 bytes for each of the five fields whose bits differ from
            // positive zero.
            if (Double.doubleToLongBits(this.positionX) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(1, this.positionX);
            }
            if (Double.doubleToLongBits(this.positionY) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(2, this.positionY);
            }
            if (Double.doubleToLongBits(this.scaleX) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, this.scaleX);
            }
            if (Double.doubleToLongBits(this.scaleY) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.scaleY);
            }
            if (Double.doubleToLongBits(this.rotate) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, this.rotate);
            }
            return size;
        }

        public static AssetTransform parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AssetTransform(), data);
        }

        @Override
        public AssetTransform mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Every field here is a double, so the tags are (n << 3) | 1 for fields 1 to
                    // 5: 9, 17, 25, 33 and 41.
                    case 9: {
                        this.positionX = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.positionY = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.scaleX = input.readDouble();
                        break;
                    }
                    case 33: {
                        this.scaleY = input.readDouble();
                        break;
                    }
                    // 41 is field 5 as fixed 64-bit: (5 << 3) | 1.
                    case 41: {
                        this.rotate = input.readDouble();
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

    /** How an input file is read. */
    public static final class InputFileOptions extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for InputFileOptions.
         */
        private static volatile InputFileOptions[] _emptyArray;

        public static InputFileOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InputFileOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null means no frame rate is given; a non-null Rational with num and den both 0 is still
         * written, as a 2-byte empty message (tag 10, length 0).
         */
        public Rational frameRate;

        public InputFileOptions() {
            clear();
        }

        public InputFileOptions clear() {
            frameRate = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // The only field, so an InputFileOptions without a frame rate serializes to nothing
            // beyond what the base class adds.
            if (this.frameRate != null) {
                output.writeMessage(1, this.frameRate);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.frameRate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.frameRate);
            }
            return size;
        }

        public static InputFileOptions parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new InputFileOptions(), data);
        }

        @Override
        public InputFileOptions mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1 length-delimited; an existing Rational is merged into rather
                    // than replaced.
                    case 10: {
                        if (this.frameRate == null) {
                            this.frameRate = new Rational();
                        }
                        input.readMessage(this.frameRate);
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

    /** A clip of the video track. */
    public static final class TrackAsset extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for TrackAsset; VideoEditorProject.clear() starts trackAssets with
         * it.
         */
        private static volatile TrackAsset[] _emptyArray;

        public static TrackAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TrackAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;

        /**
         * Empty, not null, after clear(); writeTo calls equals on it, so assigning null makes
         * writeTo and computeSerializedSize throw NullPointerException. ThumbnailGenerator opens
         * this path with MediaMetadataRetriever.
         */
        public String assetPath;

        /**
         * A second path string, field 3, with the same non-null rule as assetPath.
         */
        public String assetAudioPath;

        /**
         * Read by PreviewPlayer and ThumbnailGenerator for the clip length when clippedRange has
         * no positive duration; both accept null here.
         */
        public ProbedFile probedAssetFile;

        public ProbedFile probedAssetAudioFile;

        public InputFileOptions assetPathOptions;

        /**
         * The part of the file the clip uses: ThumbnailGenerator maps a timeline time t inside the
         * clip to start + t in the file, and both readers take duration as the clip's length on
         * the timeline. Null means the whole probed file.
         */
        public TimeRange clippedRange;

        public double volume;

        public double assetSpeed;

        public int rotationDeg;

        public TrackAsset() {
            clear();
        }

        public TrackAsset clear() {
            assetId = 0L;
            // Strings reset to "" rather than null, which keeps the equals calls in writeTo
            // working.
            assetPath = "";
            assetAudioPath = "";
            probedAssetFile = null;
            probedAssetAudioFile = null;
            assetPathOptions = null;
            clippedRange = null;
            volume = 0D;
            assetSpeed = 0D;
            rotationDeg = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0L) {
                output.writeInt64(1, this.assetId);
            }
            // An empty string is the default and is skipped; a path goes out as tag 18, a varint
            // byte length and its UTF-8 bytes, so a 20-character ASCII path costs 22 bytes.
            if (!this.assetPath.equals("")) {
                output.writeString(2, this.assetPath);
            }
            if (!this.assetAudioPath.equals("")) {
                output.writeString(3, this.assetAudioPath);
            }
            // Nested messages are written whenever non-null, even if every field inside is at its
            // default.
            if (this.probedAssetFile != null) {
                output.writeMessage(4, this.probedAssetFile);
            }
            if (this.probedAssetAudioFile != null) {
                output.writeMessage(5, this.probedAssetAudioFile);
            }
            if (this.assetPathOptions != null) {
                output.writeMessage(6, this.assetPathOptions);
            }
            if (this.clippedRange != null) {
                output.writeMessage(7, this.clippedRange);
            }
            // volume is written by bits like the other doubles; 0 is skipped, -0.0 is kept.
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
                output.writeDouble(8, this.volume);
            }
            if (Double.doubleToLongBits(this.assetSpeed) != Double.doubleToLongBits(0D)) {
                output.writeDouble(9, this.assetSpeed);
            }
            // rotationDeg is an int32; negative degrees cost a 10-byte varint on the wire.
            if (this.rotationDeg != 0) {
                output.writeInt32(10, this.rotationDeg);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            // String size is tag plus length varint plus UTF-8 byte count, the same that
            // writeString emits.
            if (!this.assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.assetPath);
            }
            if (!this.assetAudioPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.assetAudioPath);
            }
            if (this.probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.probedAssetFile);
            }
            if (this.probedAssetAudioFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.probedAssetAudioFile);
            }
            if (this.assetPathOptions != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.assetPathOptions);
            }
            if (this.clippedRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.clippedRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(8, this.volume);
            }
            if (Double.doubleToLongBits(this.assetSpeed) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(9, this.assetSpeed);
            }
            if (this.rotationDeg != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.rotationDeg);
            }
            return size;
        }

        public static TrackAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TrackAsset(), data);
        }

        @Override
        public TrackAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint: (1 << 3) | 0.
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    // 18 is field 2 length-delimited: (2 << 3) | 2; readString decodes UTF-8 and
                    // replaces any earlier value.
                    case 18: {
                        this.assetPath = input.readString();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2.
                    case 26: {
                        this.assetAudioPath = input.readString();
                        break;
                    }
                    // 34 is field 4 length-delimited: (4 << 3) | 2; a second occurrence merges
                    // into the same ProbedFile, appending its streams.
                    case 34: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                    // 42 is field 5: (5 << 3) | 2, read into probedAssetAudioFile.
                    case 42: {
                        if (this.probedAssetAudioFile == null) {
                            this.probedAssetAudioFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetAudioFile);
                        break;
                    }
                    // 50 is field 6: (6 << 3) | 2.
                    case 50: {
                        if (this.assetPathOptions == null) {
                            this.assetPathOptions = new InputFileOptions();
                        }
                        input.readMessage(this.assetPathOptions);
                        break;
                    }
                    // 58 is field 7: (7 << 3) | 2; merging keeps a start from an earlier record if
                    // the later one has only a duration.
                    case 58: {
                        if (this.clippedRange == null) {
                            this.clippedRange = new TimeRange();
                        }
                        input.readMessage(this.clippedRange);
                        break;
                    }
                    // 65 is field 8 as fixed 64-bit: (8 << 3) | 1.
                    case 65: {
                        this.volume = input.readDouble();
                        break;
                    }
                    // 73 is field 9 as fixed 64-bit: (9 << 3) | 1.
                    case 73: {
                        this.assetSpeed = input.readDouble();
                        break;
                    }
                    // 80 is field 10 as a varint: (10 << 3) | 0.
                    case 80: {
                        this.rotationDeg = input.readInt32();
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

    /** A sound played with the video (music, voice-over). */
    public static final class AudioAsset extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for AudioAsset.
         */
        private static volatile AudioAsset[] _emptyArray;

        public static AudioAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;

        /**
         * Must stay non-null for writeTo; clear() sets it to "".
         */
        public String assetPath;

        public ProbedFile probedAssetFile;

        /**
         * Null by default; unlike TrackAsset, this is field 4 here, so the two asset types do not
         * share a wire layout.
         */
        public TimeRange clippedRange;

        public double volume;

        public boolean isRepeat;

        public AudioAsset() {
            clear();
        }

        public AudioAsset clear() {
            assetId = 0L;
            // Resets to "" and null; isRepeat to false, which is then not written.
            assetPath = "";
            probedAssetFile = null;
            clippedRange = null;
            volume = 0D;
            isRepeat = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0L) {
                output.writeInt64(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                output.writeString(2, this.assetPath);
            }
            if (this.probedAssetFile != null) {
                output.writeMessage(3, this.probedAssetFile);
            }
            if (this.clippedRange != null) {
                output.writeMessage(4, this.clippedRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, this.volume);
            }
            // Written only when true, as tag 48 and the byte 01, so false and absent read the
            // same.
            if (this.isRepeat) {
                output.writeBool(6, this.isRepeat);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.assetPath);
            }
            if (this.probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.probedAssetFile);
            }
            if (this.clippedRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.clippedRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, this.volume);
            }
            // A bool costs 2 bytes, tag and one varint byte, counted only when true as in writeTo.
            if (this.isRepeat) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(6, this.isRepeat);
            }
            return size;
        }

        public static AudioAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AudioAsset(), data);
        }

        @Override
        public AudioAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.assetPath = input.readString();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2, here the probed file rather
                    // than a path as in TrackAsset; tag numbers are per message.
                    case 26: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                    // 34 is field 4: (4 << 3) | 2, merged into any existing range.
                    case 34: {
                        if (this.clippedRange == null) {
                            this.clippedRange = new TimeRange();
                        }
                        input.readMessage(this.clippedRange);
                        break;
                    }
                    // 41 is field 5 as fixed 64-bit: (5 << 3) | 1.
                    case 41: {
                        this.volume = input.readDouble();
                        break;
                    }
                    // 48 is field 6 as a varint: (6 << 3) | 0; readBool gives true for any
                    // non-zero varint.
                    case 48: {
                        this.isRepeat = input.readBool();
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

    /** A picture drawn over the video (sticker, text, border). */
    public static final class SubAsset extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for SubAsset.
         */
        private static volatile SubAsset[] _emptyArray;

        public static SubAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SubAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;

        /**
         * A second int64 id, field 2; 0 is not written.
         */
        public long dataId;

        public String assetPath;

        public ProbedFile probedAssetFile;

        public AssetTransform assetTransform;

        /**
         * Null by default; a nested TimeRange is written whenever non-null.
         */
        public TimeRange displayRange;

        public boolean hiddenInPreview;

        /**
         * Carried as an uninterpreted string; like the other strings it must be non-null for
         * writeTo.
         */
        public String opaque;

        public SubAsset() {
            clear();
        }

        public SubAsset clear() {
            assetId = 0L;
            dataId = 0L;
            assetPath = "";
            probedAssetFile = null;
            assetTransform = null;
            displayRange = null;
            // Booleans reset to false and strings to "", the values writeTo leaves out.
            hiddenInPreview = false;
            opaque = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0L) {
                output.writeInt64(1, this.assetId);
            }
            if (this.dataId != 0L) {
                output.writeInt64(2, this.dataId);
            }
            if (!this.assetPath.equals("")) {
                output.writeString(3, this.assetPath);
            }
            if (this.probedAssetFile != null) {
                output.writeMessage(4, this.probedAssetFile);
            }
            if (this.assetTransform != null) {
                output.writeMessage(5, this.assetTransform);
            }
            if (this.displayRange != null) {
                output.writeMessage(6, this.displayRange);
            }
            // Written only when true, 2 bytes with its tag.
            if (this.hiddenInPreview) {
                output.writeBool(7, this.hiddenInPreview);
            }
            // opaque goes out last as field 8, after every other field, keeping the ascending
            // field order.
            if (!this.opaque.equals("")) {
                output.writeString(8, this.opaque);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (this.dataId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.dataId);
            }
            if (!this.assetPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.assetPath);
            }
            if (this.probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.probedAssetFile);
            }
            if (this.assetTransform != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.assetTransform);
            }
            if (this.displayRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.displayRange);
            }
            if (this.hiddenInPreview) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(7, this.hiddenInPreview);
            }
            if (!this.opaque.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.opaque);
            }
            return size;
        }

        public static SubAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SubAsset(), data);
        }

        @Override
        public SubAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.dataId = input.readInt64();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2.
                    case 26: {
                        this.assetPath = input.readString();
                        break;
                    }
                    case 34: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                    // 42 is field 5: (5 << 3) | 2; an existing transform is merged into.
                    case 42: {
                        if (this.assetTransform == null) {
                            this.assetTransform = new AssetTransform();
                        }
                        input.readMessage(this.assetTransform);
                        break;
                    }
                    // 50 is field 6: (6 << 3) | 2, read into displayRange.
                    case 50: {
                        if (this.displayRange == null) {
                            this.displayRange = new TimeRange();
                        }
                        input.readMessage(this.displayRange);
                        break;
                    }
                    // 56 is field 7 as a varint: (7 << 3) | 0.
                    case 56: {
                        this.hiddenInPreview = input.readBool();
                        break;
                    }
                    // 66 is field 8 length-delimited: (8 << 3) | 2.
                    case 66: {
                        this.opaque = input.readString();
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

    /** An animated picture drawn over the video. */
    public static final class AnimatedSubAsset extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for AnimatedSubAsset.
         */
        private static volatile AnimatedSubAsset[] _emptyArray;

        public static AnimatedSubAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnimatedSubAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * The only field, number 1 here rather than 4 as in SubAsset, so the same ProbedFile sits
         * at a different tag.
         */
        public ProbedFile probedAssetFile;

        public AnimatedSubAsset() {
            clear();
        }

        public AnimatedSubAsset clear() {
            probedAssetFile = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Without a probed file the message has no bytes of its own.
            if (this.probedAssetFile != null) {
                output.writeMessage(1, this.probedAssetFile);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.probedAssetFile != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.probedAssetFile);
            }
            return size;
        }

        public static AnimatedSubAsset parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AnimatedSubAsset(), data);
        }

        @Override
        public AnimatedSubAsset mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1 length-delimited: (1 << 3) | 2.
                    case 10: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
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

    /** A colour filter over the whole video. */
    public static final class ColorFilterParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for ColorFilterParam.
         */
        private static volatile ColorFilterParam[] _emptyArray;

        public static ColorFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ColorFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long id;

        /**
         * An int32 code; 0 is the default and is not written.
         */
        public int type;

        public double intensity;

        /**
         * Starts as the library's shared empty String array, so like the other repeated fields it
         * is never null after clear().
         */
        public String[] resourceFiles;

        public ColorFilterParam() {
            clear();
        }

        public ColorFilterParam clear() {
            id = 0L;
            type = 0;
            intensity = 0D;
            resourceFiles = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (Double.doubleToLongBits(this.intensity) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, this.intensity);
            }
            // Each non-null entry becomes its own field-4 record in order; null entries are
            // skipped, so parsing back closes the gaps.
            if (this.resourceFiles != null && this.resourceFiles.length > 0) {
                for (int i = 0; i < this.resourceFiles.length; i++) {
                    String element = this.resourceFiles[i];
                    if (element != null) {
                        output.writeString(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.id);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (Double.doubleToLongBits(this.intensity) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, this.intensity);
            }
            // Counts the same non-null entries as writeTo, each as tag plus length plus UTF-8
            // bytes.
            if (this.resourceFiles != null && this.resourceFiles.length > 0) {
                for (int i = 0; i < this.resourceFiles.length; i++) {
                    String element = this.resourceFiles[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, element);
                    }
                }
            }
            return size;
        }

        public static ColorFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ColorFilterParam(), data);
        }

        @Override
        public ColorFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    // 25 is field 3 as fixed 64-bit: (3 << 3) | 1.
                    case 25: {
                        this.intensity = input.readDouble();
                        break;
                    }
                    // 34 is field 4 length-delimited: (4 << 3) | 2; consecutive strings are
                    // counted and appended in one step after any strings already present.
                    case 34: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.resourceFiles == null ? 0 : this.resourceFiles.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.resourceFiles, 0, newArray, 0, i);
                        }
                        // Each string but the last is followed by readTag to take the next
                        // record's tag; the last leaves the following tag for the outer loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.resourceFiles = newArray;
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

    /** The beauty filter: its type and levels. */
    public static final class BeautyFilterParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for BeautyFilterParam.
         */
        private static volatile BeautyFilterParam[] _emptyArray;

        public static BeautyFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BeautyFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long id;

        public int type;

        /**
         * soft, bright and quality are plain int32 levels with no range enforced here; a level of
         * 0 is not written, so it reads back the same as an unset one.
         */
        public int soft;

        public int bright;

        public int quality;

        public BeautyFilterParam() {
            clear();
        }

        public BeautyFilterParam clear() {
            id = 0L;
            type = 0;
            soft = 0;
            bright = 0;
            quality = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in order 1 to 5, each only when non-zero.
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (this.soft != 0) {
                output.writeInt32(3, this.soft);
            }
            if (this.bright != 0) {
                output.writeInt32(4, this.bright);
            }
            if (this.quality != 0) {
                output.writeInt32(5, this.quality);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each set field adds a tag byte and its varint size; a negative level adds 10 bytes
            // for the value.
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.id);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (this.soft != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.soft);
            }
            if (this.bright != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.bright);
            }
            if (this.quality != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.quality);
            }
            return size;
        }

        public static BeautyFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BeautyFilterParam(), data);
        }

        @Override
        public BeautyFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    // 24 is field 3 as a varint: (3 << 3) | 0.
                    case 24: {
                        this.soft = input.readInt32();
                        break;
                    }
                    // 32 is field 4 as a varint: (4 << 3) | 0.
                    case 32: {
                        this.bright = input.readInt32();
                        break;
                    }
                    // 40 is field 5 as a varint: (5 << 3) | 0.
                    case 40: {
                        this.quality = input.readInt32();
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

    /** A change of the voice and an audio effect. */
    public static final class AudioFilterParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for AudioFilterParam.
         */
        private static volatile AudioFilterParam[] _emptyArray;

        public static AudioFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long id;

        /**
         * Two int32 codes, fields 2 and 3; 0 is their default and is not written.
         */
        public int audioChangeType;

        public int audioEffectType;

        /**
         * false is the default and is not written.
         */
        public boolean enableDenoise;

        public AudioFilterParam() {
            clear();
        }

        public AudioFilterParam clear() {
            id = 0L;
            audioChangeType = 0;
            audioEffectType = 0;
            enableDenoise = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.audioChangeType != 0) {
                output.writeInt32(2, this.audioChangeType);
            }
            if (this.audioEffectType != 0) {
                output.writeInt32(3, this.audioEffectType);
            }
            // True is written as tag 32 and the byte 01.
            if (this.enableDenoise) {
                output.writeBool(4, this.enableDenoise);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.id);
            }
            if (this.audioChangeType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.audioChangeType);
            }
            if (this.audioEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.audioEffectType);
            }
            // Adds 2 bytes when true, matching writeTo.
            if (this.enableDenoise) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, this.enableDenoise);
            }
            return size;
        }

        public static AudioFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AudioFilterParam(), data);
        }

        @Override
        public AudioFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.audioChangeType = input.readInt32();
                        break;
                    }
                    // 24 is field 3 as a varint: (3 << 3) | 0.
                    case 24: {
                        this.audioEffectType = input.readInt32();
                        break;
                    }
                    // 32 is field 4 as a varint: (4 << 3) | 0; any non-zero value reads as true.
                    case 32: {
                        this.enableDenoise = input.readBool();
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

    /** Settings of the enhance filter kept by the SDK. */
    public static final class EnhanceFilterPrivateData extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for EnhanceFilterPrivateData.
         */
        private static volatile EnhanceFilterPrivateData[] _emptyArray;

        public static EnhanceFilterPrivateData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EnhanceFilterPrivateData[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * int32 codes, fields 1 and 2, skipped when 0.
         */
        public int grayFilterType;

        public int dehazeFilterType;

        public boolean enableCorrection;

        public EnhanceFilterPrivateData() {
            clear();
        }

        public EnhanceFilterPrivateData clear() {
            grayFilterType = 0;
            dehazeFilterType = 0;
            enableCorrection = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.grayFilterType != 0) {
                output.writeInt32(1, this.grayFilterType);
            }
            if (this.dehazeFilterType != 0) {
                output.writeInt32(2, this.dehazeFilterType);
            }
            // The flag is written only when true.
            if (this.enableCorrection) {
                output.writeBool(3, this.enableCorrection);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.grayFilterType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.grayFilterType);
            }
            if (this.dehazeFilterType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.dehazeFilterType);
            }
            if (this.enableCorrection) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(3, this.enableCorrection);
            }
            return size;
        }

        public static EnhanceFilterPrivateData parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EnhanceFilterPrivateData(), data);
        }

        @Override
        public EnhanceFilterPrivateData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint: (1 << 3) | 0.
                    case 8: {
                        this.grayFilterType = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.dehazeFilterType = input.readInt32();
                        break;
                    }
                    // 24 is field 3 as a varint: (3 << 3) | 0.
                    case 24: {
                        this.enableCorrection = input.readBool();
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

    /** The picture enhance filter. */
    public static final class EnhanceFilterParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for EnhanceFilterParam.
         */
        private static volatile EnhanceFilterParam[] _emptyArray;

        public static EnhanceFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EnhanceFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean enableEnhanceFilter;

        /**
         * Null by default; written as a nested message whenever non-null.
         */
        public EnhanceFilterPrivateData privateData;

        public EnhanceFilterParam() {
            clear();
        }

        public EnhanceFilterParam clear() {
            enableEnhanceFilter = false;
            privateData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.enableEnhanceFilter) {
                output.writeBool(1, this.enableEnhanceFilter);
            }
            // privateData is written whenever non-null, even if enableEnhanceFilter is false, so
            // the two fields travel independently.
            if (this.privateData != null) {
                output.writeMessage(2, this.privateData);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.enableEnhanceFilter) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(1, this.enableEnhanceFilter);
            }
            if (this.privateData != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.privateData);
            }
            return size;
        }

        public static EnhanceFilterParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EnhanceFilterParam(), data);
        }

        @Override
        public EnhanceFilterParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint: (1 << 3) | 0.
                    case 8: {
                        this.enableEnhanceFilter = input.readBool();
                        break;
                    }
                    // 18 is field 2 length-delimited: (2 << 3) | 2; settings already present are
                    // merged into.
                    case 18: {
                        if (this.privateData == null) {
                            this.privateData = new EnhanceFilterPrivateData();
                        }
                        input.readMessage(this.privateData);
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

    /** How a photo movie passes from one photo to the next. */
    public static final class KwaiPhotoMovieParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for this parameter message.
         */
        private static volatile KwaiPhotoMovieParam[] _emptyArray;

        public static KwaiPhotoMovieParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KwaiPhotoMovieParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * The only field; with 0 the message has no bytes of its own, yet as a non-null field of
         * VideoEditorProject it still costs 2 bytes (tag 98, length 0).
         */
        public int transitionType;

        public KwaiPhotoMovieParam() {
            clear();
        }

        public KwaiPhotoMovieParam clear() {
            transitionType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.transitionType != 0) {
                output.writeInt32(1, this.transitionType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.transitionType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.transitionType);
            }
            return size;
        }

        public static KwaiPhotoMovieParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new KwaiPhotoMovieParam(), data);
        }

        @Override
        public KwaiPhotoMovieParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 as a varint: (1 << 3) | 0.
                    case 8: {
                        this.transitionType = input.readInt32();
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

    /** A time effect (slow motion, repeat, reverse) over a range. */
    public static final class TimeEffectParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for TimeEffectParam.
         */
        private static volatile TimeEffectParam[] _emptyArray;

        public static TimeEffectParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeEffectParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long id;

        /**
         * An int32 code, field 2; 0 is not written.
         */
        public int timeEffectType;

        /**
         * PreviewPlayer's auto pause stops at range.start + range.duration and does nothing while
         * range is null.
         */
        public TimeRange range;

        /**
         * An int32 count, field 4; 0 is not written and a negative value costs 10 varint bytes.
         */
        public int effectRepeatTimes;

        /**
         * A double, field 5, compared by bits like the others.
         */
        public double effectSlowSpeed;

        public TimeEffectParam() {
            clear();
        }

        /**
         * The range resets to null, which turns off PreviewPlayer's auto-pause check for this
         * effect.
         */
        public TimeEffectParam clear() {
            id = 0L;
            timeEffectType = 0;
            range = null;
            effectRepeatTimes = 0;
            effectSlowSpeed = 0D;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.timeEffectType != 0) {
                output.writeInt32(2, this.timeEffectType);
            }
            // The range is written as a nested TimeRange whenever non-null.
            if (this.range != null) {
                output.writeMessage(3, this.range);
            }
            if (this.effectRepeatTimes != 0) {
                output.writeInt32(4, this.effectRepeatTimes);
            }
            if (Double.doubleToLongBits(this.effectSlowSpeed) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, this.effectSlowSpeed);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.id);
            }
            if (this.timeEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.timeEffectType);
            }
            // Counts the range's tag, length and its own size, up to 18 bytes for start and
            // duration plus any id.
            if (this.range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.range);
            }
            if (this.effectRepeatTimes != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.effectRepeatTimes);
            }
            if (Double.doubleToLongBits(this.effectSlowSpeed) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, this.effectSlowSpeed);
            }
            return size;
        }

        public static TimeEffectParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TimeEffectParam(), data);
        }

        @Override
        public TimeEffectParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.timeEffectType = input.readInt32();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2.
                    case 26: {
                        if (this.range == null) {
                            this.range = new TimeRange();
                        }
                        input.readMessage(this.range);
                        break;
                    }
                    // 32 is field 4 as a varint: (4 << 3) | 0.
                    case 32: {
                        this.effectRepeatTimes = input.readInt32();
                        break;
                    }
                    // 41 is field 5 as fixed 64-bit: (5 << 3) | 1.
                    case 41: {
                        this.effectSlowSpeed = input.readDouble();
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

    /** A visual effect over a range. */
    public static final class VisualEffectParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for VisualEffectParam; VideoEditorProject.clear() starts
         * visualEffects with it.
         */
        private static volatile VisualEffectParam[] _emptyArray;

        public static VisualEffectParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VisualEffectParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long id;

        /**
         * An int32 code, field 2; 0 is not written.
         */
        public int visualEffectType;

        /**
         * Null by default; a nested TimeRange written whenever non-null.
         */
        public TimeRange range;

        public VisualEffectParam() {
            clear();
        }

        public VisualEffectParam clear() {
            id = 0L;
            visualEffectType = 0;
            range = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.visualEffectType != 0) {
                output.writeInt32(2, this.visualEffectType);
            }
            // Fields go out as 1, 2, 3 in order, each only when set.
            if (this.range != null) {
                output.writeMessage(3, this.range);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.id);
            }
            if (this.visualEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.visualEffectType);
            }
            if (this.range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.range);
            }
            return size;
        }

        public static VisualEffectParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VisualEffectParam(), data);
        }

        @Override
        public VisualEffectParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.visualEffectType = input.readInt32();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2; an existing range is merged
                    // into.
                    case 26: {
                        if (this.range == null) {
                            this.range = new TimeRange();
                        }
                        input.readMessage(this.range);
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

    /** A touch effect over a range. */
    public static final class TouchEffectParam extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for TouchEffectParam.
         */
        private static volatile TouchEffectParam[] _emptyArray;

        public static TouchEffectParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TouchEffectParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long id;

        /**
         * Same field numbers and wire types as VisualEffectParam, so bytes of one parse as the
         * other without error.
         */
        public int touchEffectType;

        /**
         * Null by default; written as a nested TimeRange when set.
         */
        public TimeRange range;

        public TouchEffectParam() {
            clear();
        }

        public TouchEffectParam clear() {
            id = 0L;
            touchEffectType = 0;
            range = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.id != 0L) {
                output.writeInt64(1, this.id);
            }
            if (this.touchEffectType != 0) {
                output.writeInt32(2, this.touchEffectType);
            }
            // Nested range last, after id and the type code.
            if (this.range != null) {
                output.writeMessage(3, this.range);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.id != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.id);
            }
            if (this.touchEffectType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.touchEffectType);
            }
            if (this.range != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.range);
            }
            return size;
        }

        public static TouchEffectParam parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TouchEffectParam(), data);
        }

        @Override
        public TouchEffectParam mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.id = input.readInt64();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.touchEffectType = input.readInt32();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2.
                    case 26: {
                        if (this.range == null) {
                            this.range = new TimeRange();
                        }
                        input.readMessage(this.range);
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

    /** How the edited video is encoded. */
    public static final class ExportOptions extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for ExportOptions.
         */
        private static volatile ExportOptions[] _emptyArray;

        public static ExportOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExportOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * width and height are int32 values; 0, the default, is not written.
         */
        public int width;

        public int height;

        /**
         * Null by default; a Rational with den 0 is still written if the object is non-null.
         */
        public Rational videoFrameRate;

        /**
         * The three strings are carried as given and checked for nothing but emptiness; each must
         * be non-null for writeTo.
         */
        public String x264Preset;

        public String x264Params;

        public String comment;

        public ExportOptions() {
            clear();
        }

        public ExportOptions clear() {
            width = 0;
            height = 0;
            videoFrameRate = null;
            // Strings reset to "", numbers to 0 and the frame rate to null.
            x264Preset = "";
            x264Params = "";
            comment = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (this.videoFrameRate != null) {
                output.writeMessage(3, this.videoFrameRate);
            }
            // Strings go out as tag, UTF-8 length and bytes, only when non-empty.
            if (!this.x264Preset.equals("")) {
                output.writeString(4, this.x264Preset);
            }
            if (!this.x264Params.equals("")) {
                output.writeString(5, this.x264Params);
            }
            if (!this.comment.equals("")) {
                output.writeString(6, this.comment);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (this.videoFrameRate != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.videoFrameRate);
            }
            // The same three emptiness tests as writeTo, each adding tag, length varint and byte
            // count.
            if (!this.x264Preset.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.x264Preset);
            }
            if (!this.x264Params.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.x264Params);
            }
            if (!this.comment.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.comment);
            }
            return size;
        }

        public static ExportOptions parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ExportOptions(), data);
        }

        @Override
        public ExportOptions mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.height = input.readInt32();
                        break;
                    }
                    // 26 is field 3 length-delimited: (3 << 3) | 2, read into the frame rate.
                    case 26: {
                        if (this.videoFrameRate == null) {
                            this.videoFrameRate = new Rational();
                        }
                        input.readMessage(this.videoFrameRate);
                        break;
                    }
                    // 34 is field 4 length-delimited: (4 << 3) | 2.
                    case 34: {
                        this.x264Preset = input.readString();
                        break;
                    }
                    // 42 is field 5: (5 << 3) | 2.
                    case 42: {
                        this.x264Params = input.readString();
                        break;
                    }
                    // 50 is field 6: (6 << 3) | 2.
                    case 50: {
                        this.comment = input.readString();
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

    /** Where the SDK finds its resources. */
    public static final class ResourcePathConfig extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for ResourcePathConfig.
         */
        private static volatile ResourcePathConfig[] _emptyArray;

        public static ResourcePathConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResourcePathConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Five path strings, all "" after clear() and all required to be non-null by writeTo.
         */
        public String beautyPath;

        public String colorFilterPath;

        public String visualEffectPath;

        public String magicFingerPath;

        public String photoMovieThemePath;

        public ResourcePathConfig() {
            clear();
        }

        public ResourcePathConfig clear() {
            beautyPath = "";
            colorFilterPath = "";
            visualEffectPath = "";
            magicFingerPath = "";
            photoMovieThemePath = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-empty path becomes one record, fields 1 to 5 in order.
            if (!this.beautyPath.equals("")) {
                output.writeString(1, this.beautyPath);
            }
            if (!this.colorFilterPath.equals("")) {
                output.writeString(2, this.colorFilterPath);
            }
            if (!this.visualEffectPath.equals("")) {
                output.writeString(3, this.visualEffectPath);
            }
            if (!this.magicFingerPath.equals("")) {
                output.writeString(4, this.magicFingerPath);
            }
            if (!this.photoMovieThemePath.equals("")) {
                output.writeString(5, this.photoMovieThemePath);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sizes the same five non-empty strings.
            if (!this.beautyPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.beautyPath);
            }
            if (!this.colorFilterPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.colorFilterPath);
            }
            if (!this.visualEffectPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.visualEffectPath);
            }
            if (!this.magicFingerPath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.magicFingerPath);
            }
            if (!this.photoMovieThemePath.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.photoMovieThemePath);
            }
            return size;
        }

        public static ResourcePathConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ResourcePathConfig(), data);
        }

        @Override
        public ResourcePathConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1 length-delimited: (1 << 3) | 2, the same tag value nested
                    // messages use elsewhere because strings share wire type 2.
                    case 10: {
                        this.beautyPath = input.readString();
                        break;
                    }
                    // 18 is field 2: (2 << 3) | 2.
                    case 18: {
                        this.colorFilterPath = input.readString();
                        break;
                    }
                    // 26 is field 3: (3 << 3) | 2.
                    case 26: {
                        this.visualEffectPath = input.readString();
                        break;
                    }
                    // 34 is field 4: (4 << 3) | 2.
                    case 34: {
                        this.magicFingerPath = input.readString();
                        break;
                    }
                    // 42 is field 5: (5 << 3) | 2.
                    case 42: {
                        this.photoMovieThemePath = input.readString();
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

    /** Timing of thumbnail decoding. */
    public static final class ThumbnailStatsUnit extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for ThumbnailStatsUnit.
         */
        private static volatile ThumbnailStatsUnit[] _emptyArray;

        public static ThumbnailStatsUnit[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ThumbnailStatsUnit[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * int32 sizes, fields 1 and 2; 0 is not written.
         */
        public int width;

        public int height;

        /**
         * Four doubles, fields 3 to 6, each 9 bytes on the wire when its bits are not those of
         * positive zero.
         */
        public double averageMs;

        public double percentile5;

        public double percentile50;

        public double percentile95;

        public ThumbnailStatsUnit() {
            clear();
        }

        public ThumbnailStatsUnit clear() {
            width = 0;
            height = 0;
            averageMs = 0D;
            percentile5 = 0D;
            percentile50 = 0D;
            percentile95 = 0D;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Fields go out in order 1 to 6, each only when set.
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, this.averageMs);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0D)) {
                output.writeDouble(5, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0D)) {
                output.writeDouble(6, this.percentile95);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // With every field set, the doubles add 4 × 9 = 36 bytes on top of the two int32
            // fields.
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, this.averageMs);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(5, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(6, this.percentile95);
            }
            return size;
        }

        public static ThumbnailStatsUnit parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ThumbnailStatsUnit(), data);
        }

        @Override
        public ThumbnailStatsUnit mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.width = input.readInt32();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.height = input.readInt32();
                        break;
                    }
                    // 25 is field 3 as fixed 64-bit: (3 << 3) | 1.
                    case 25: {
                        this.averageMs = input.readDouble();
                        break;
                    }
                    // 33 is field 4: (4 << 3) | 1.
                    case 33: {
                        this.percentile5 = input.readDouble();
                        break;
                    }
                    // 41 is field 5: (5 << 3) | 1.
                    case 41: {
                        this.percentile50 = input.readDouble();
                        break;
                    }
                    // 49 is field 6: (6 << 3) | 1.
                    case 49: {
                        this.percentile95 = input.readDouble();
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

    /** A performance sample of the preview. */
    public static final class PerfEntry extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for PerfEntry, the type PerfEntryConsumer receives.
         */
        private static volatile PerfEntry[] _emptyArray;

        public static PerfEntry[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PerfEntry[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PerfEntry() {
            clear();
        }

        /**
         * With no fields, clear() has only the cached size to reset.
         */
        public PerfEntry clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Writes nothing of its own; any bytes come from the base class.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds no field sizes, so the result is the base class's alone.
            int size = super.computeSerializedSize();
            return size;
        }

        /**
         * Any valid input parses to an empty PerfEntry, since every field read is skipped.
         */
        public static PerfEntry parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PerfEntry(), data);
        }

        @Override
        public PerfEntry mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Every tag other than 0 is unknown here and skipped, so the loop only
                    // consumes input.
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** A range of the timeline to render. */
    public static final class RenderRange extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for RenderRange.
         */
        private static volatile RenderRange[] _emptyArray;

        public static RenderRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RenderRange[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RenderRange() {
            clear();
        }

        /**
         * No fields to reset beyond the cached size.
         */
        public RenderRange clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Emits only what the base class writes.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Contributes no bytes beyond the base size.
            int size = super.computeSerializedSize();
            return size;
        }

        /**
         * Parses by skipping every field, so the result is always an empty RenderRange.
         */
        public static RenderRange parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new RenderRange(), data);
        }

        @Override
        public RenderRange mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Each field is unknown to this message; skipping keeps the parse going until
                    // the end of input.
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** How the SDK decodes on Android. */
    public static final class AndroidDecoderConfig extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for AndroidDecoderConfig.
         */
        private static volatile AndroidDecoderConfig[] _emptyArray;

        public static AndroidDecoderConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AndroidDecoderConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AndroidDecoderConfig() {
            clear();
        }

        /**
         * Only the cached size is reset.
         */
        public AndroidDecoderConfig clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // No fields of its own are written.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        /**
         * Every field of data is skipped, giving an empty config.
         */
        public static AndroidDecoderConfig parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AndroidDecoderConfig(), data);
        }

        @Override
        public AndroidDecoderConfig mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Skips any tag until the end of input or an end-group tag.
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** Values the SDK computes for a project. */
    public static final class VideoEditorProjectPrivateData extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for VideoEditorProjectPrivateData.
         */
        private static volatile VideoEditorProjectPrivateData[] _emptyArray;

        public static VideoEditorProjectPrivateData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEditorProjectPrivateData[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int computedWidth;

        public int computedHeight;

        /**
         * PreviewPlayer works out its duration from trackAssets and does not read
         * computedDuration.
         */
        public double computedDuration;

        /**
         * A double, field 4, written only when its bits are not those of positive zero.
         */
        public double computedFps;

        public VideoEditorProjectPrivateData() {
            clear();
        }

        public VideoEditorProjectPrivateData clear() {
            // All four values reset to 0 and are then left out of the output.
            computedWidth = 0;
            computedHeight = 0;
            computedDuration = 0D;
            computedFps = 0D;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // int32 sizes first, then the two doubles, in field order.
            if (this.computedWidth != 0) {
                output.writeInt32(1, this.computedWidth);
            }
            if (this.computedHeight != 0) {
                output.writeInt32(2, this.computedHeight);
            }
            if (Double.doubleToLongBits(this.computedDuration) != Double.doubleToLongBits(0D)) {
                output.writeDouble(3, this.computedDuration);
            }
            if (Double.doubleToLongBits(this.computedFps) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, this.computedFps);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Two varint fields and two 9-byte doubles at most.
            if (this.computedWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.computedWidth);
            }
            if (this.computedHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.computedHeight);
            }
            if (Double.doubleToLongBits(this.computedDuration) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(3, this.computedDuration);
            }
            if (Double.doubleToLongBits(this.computedFps) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.computedFps);
            }
            return size;
        }

        public static VideoEditorProjectPrivateData parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoEditorProjectPrivateData(), data);
        }

        @Override
        public VideoEditorProjectPrivateData mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.computedWidth = input.readInt32();
                        break;
                    }
                    // 16 is field 2 as a varint: (2 << 3) | 0.
                    case 16: {
                        this.computedHeight = input.readInt32();
                        break;
                    }
                    // 25 is field 3 as fixed 64-bit: (3 << 3) | 1.
                    case 25: {
                        this.computedDuration = input.readDouble();
                        break;
                    }
                    // 33 is field 4: (4 << 3) | 1.
                    case 33: {
                        this.computedFps = input.readDouble();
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

    /** An edit: the video clips, sounds, pictures, filters and effects, and the output size. */
    public static final class VideoEditorProject extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared empty array for VideoEditorProject.
         */
        private static volatile VideoEditorProject[] _emptyArray;

        public static VideoEditorProject[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEditorProject[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * An int64 id, field 1; 0 is not written.
         */
        public long projectId;

        /**
         * Clips in timeline order: PreviewPlayer sums their lengths in array order and
         * ThumbnailGenerator walks them in order to find the clip holding a time, both skipping
         * null entries.
         */
        public TrackAsset[] trackAssets;

        /**
         * Repeated field 3; never null after clear().
         */
        public AudioAsset[] audioAssets;

        public SubAsset[] subAssets;

        /**
         * Repeated TimeRange messages, field 5; the shown playback and thumbnail code does not
         * read them.
         */
        public TimeRange[] deletedRanges;

        /**
         * An int32 of flags; 0 is not written.
         */
        public int muteFlags;

        public ColorFilterParam colorFilter;

        public BeautyFilterParam beautyFilter;

        /**
         * Null by default; PreviewPlayer reads its range for auto pause.
         */
        public TimeEffectParam timeEffect;

        public VisualEffectParam[] visualEffects;

        /**
         * Written only when true; its parameter message is a separate field written whenever
         * non-null, independent of this flag.
         */
        public boolean isKwaiPhotoMovie;

        public KwaiPhotoMovieParam kwaiPhotoMovieParam;

        /**
         * Output sizes as int32, fields 13 and 14; 0 is not written.
         */
        public int projectOutputWidth;

        public int projectOutputHeight;

        /**
         * Null by default; written as nested field 15 when set.
         */
        public VideoEditorProjectPrivateData privateData;
        /** Colours of the bands around the video where its shape differs from the output's. */
        public Color marginColor;
        /**
         * Another optional Color, field 17; its tag 138 needs two varint bytes (0x8A 0x01) because
         * field numbers from 16 up push the tag past 127.
         */
        public Color paddingColor;

        public VideoEditorProject() {
            clear();
        }

        /**
         * Repeated fields reset to the shared empty arrays and singular messages to null, so
         * trackAssets and the other arrays are never null after a reset.
         */
        public VideoEditorProject clear() {
            projectId = 0L;
            trackAssets = TrackAsset.emptyArray();
            audioAssets = AudioAsset.emptyArray();
            subAssets = SubAsset.emptyArray();
            deletedRanges = TimeRange.emptyArray();
            muteFlags = 0;
            colorFilter = null;
            beautyFilter = null;
            timeEffect = null;
            visualEffects = VisualEffectParam.emptyArray();
            isKwaiPhotoMovie = false;
            kwaiPhotoMovieParam = null;
            projectOutputWidth = 0;
            projectOutputHeight = 0;
            privateData = null;
            marginColor = null;
            paddingColor = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.projectId != 0L) {
                output.writeInt64(1, this.projectId);
            }
            // Each non-null clip is written as its own field-2 record; a null entry is dropped on
            // write, matching the readers that skip nulls.
            if (this.trackAssets != null && this.trackAssets.length > 0) {
                for (int i = 0; i < this.trackAssets.length; i++) {
                    TrackAsset element = this.trackAssets[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            // Audio assets go out as field-3 records, null entries skipped.
            if (this.audioAssets != null && this.audioAssets.length > 0) {
                for (int i = 0; i < this.audioAssets.length; i++) {
                    AudioAsset element = this.audioAssets[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // Sub assets as field-4 records.
            if (this.subAssets != null && this.subAssets.length > 0) {
                for (int i = 0; i < this.subAssets.length; i++) {
                    SubAsset element = this.subAssets[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Deleted ranges as field-5 records.
            if (this.deletedRanges != null && this.deletedRanges.length > 0) {
                for (int i = 0; i < this.deletedRanges.length; i++) {
                    TimeRange element = this.deletedRanges[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if (this.muteFlags != 0) {
                output.writeInt32(6, this.muteFlags);
            }
            if (this.colorFilter != null) {
                output.writeMessage(7, this.colorFilter);
            }
            if (this.beautyFilter != null) {
                output.writeMessage(8, this.beautyFilter);
            }
            if (this.timeEffect != null) {
                output.writeMessage(9, this.timeEffect);
            }
            if (this.visualEffects != null && this.visualEffects.length > 0) {
                for (int i = 0; i < this.visualEffects.length; i++) {
                    VisualEffectParam element = this.visualEffects[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }
            // 2 bytes when true, nothing when false.
            if (this.isKwaiPhotoMovie) {
                output.writeBool(11, this.isKwaiPhotoMovie);
            }
            if (this.kwaiPhotoMovieParam != null) {
                output.writeMessage(12, this.kwaiPhotoMovieParam);
            }
            if (this.projectOutputWidth != 0) {
                output.writeInt32(13, this.projectOutputWidth);
            }
            if (this.projectOutputHeight != 0) {
                output.writeInt32(14, this.projectOutputHeight);
            }
            if (this.privateData != null) {
                output.writeMessage(15, this.privateData);
            }
            // Fields 16 and 17 use two-byte tags: (16 << 3) | 2 = 130, written as 0x82 0x01.
            if (this.marginColor != null) {
                output.writeMessage(16, this.marginColor);
            }
            if (this.paddingColor != null) {
                output.writeMessage(17, this.paddingColor);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.projectId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.projectId);
            }
            // Each clip adds its tag, its length varint and its own nested size; the loops test
            // the same conditions as in writeTo.
            if (this.trackAssets != null && this.trackAssets.length > 0) {
                for (int i = 0; i < this.trackAssets.length; i++) {
                    TrackAsset element = this.trackAssets[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (this.audioAssets != null && this.audioAssets.length > 0) {
                for (int i = 0; i < this.audioAssets.length; i++) {
                    AudioAsset element = this.audioAssets[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (this.subAssets != null && this.subAssets.length > 0) {
                for (int i = 0; i < this.subAssets.length; i++) {
                    SubAsset element = this.subAssets[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            if (this.deletedRanges != null && this.deletedRanges.length > 0) {
                for (int i = 0; i < this.deletedRanges.length; i++) {
                    TimeRange element = this.deletedRanges[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (this.muteFlags != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.muteFlags);
            }
            if (this.colorFilter != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.colorFilter);
            }
            if (this.beautyFilter != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.beautyFilter);
            }
            if (this.timeEffect != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, this.timeEffect);
            }
            if (this.visualEffects != null && this.visualEffects.length > 0) {
                for (int i = 0; i < this.visualEffects.length; i++) {
                    VisualEffectParam element = this.visualEffects[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, element);
                    }
                }
            }
            if (this.isKwaiPhotoMovie) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(11, this.isKwaiPhotoMovie);
            }
            if (this.kwaiPhotoMovieParam != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, this.kwaiPhotoMovieParam);
            }
            if (this.projectOutputWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, this.projectOutputWidth);
            }
            if (this.projectOutputHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(14, this.projectOutputHeight);
            }
            if (this.privateData != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(15, this.privateData);
            }
            // The two colour fields each add a 2-byte tag here, not 1, which is why their sizes
            // differ from the single-byte-tag fields above.
            if (this.marginColor != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(16, this.marginColor);
            }
            if (this.paddingColor != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(17, this.paddingColor);
            }
            return size;
        }

        public static VideoEditorProject parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new VideoEditorProject(), data);
        }

        @Override
        public VideoEditorProject mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.projectId = input.readInt64();
                        break;
                    }
                    // 18 is field 2 length-delimited: (2 << 3) | 2; consecutive clip records are
                    // counted and appended after any clips already present.
                    case 18: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.trackAssets == null ? 0 : this.trackAssets.length;
                        TrackAsset[] newArray = new TrackAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.trackAssets, 0, newArray, 0, i);
                        }
                        // Every clip but the last is followed by readTag to take the next record's
                        // tag; the last clip leaves it for the outer loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TrackAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TrackAsset();
                        input.readMessage(newArray[i]);
                        // Parsing into a project that already has clips keeps them in front of the
                        // new ones.
                        this.trackAssets = newArray;
                        break;
                    }
                    // 26 is field 3: (3 << 3) | 2, read as AudioAsset records.
                    case 26: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.audioAssets == null ? 0 : this.audioAssets.length;
                        AudioAsset[] newArray = new AudioAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.audioAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AudioAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AudioAsset();
                        input.readMessage(newArray[i]);
                        this.audioAssets = newArray;
                        break;
                    }
                    // 34 is field 4: (4 << 3) | 2, read as SubAsset records.
                    case 34: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.subAssets == null ? 0 : this.subAssets.length;
                        SubAsset[] newArray = new SubAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.subAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SubAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SubAsset();
                        input.readMessage(newArray[i]);
                        this.subAssets = newArray;
                        break;
                    }
                    // 42 is field 5: (5 << 3) | 2, read as TimeRange records.
                    case 42: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.deletedRanges == null ? 0 : this.deletedRanges.length;
                        TimeRange[] newArray = new TimeRange[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.deletedRanges, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TimeRange();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TimeRange();
                        input.readMessage(newArray[i]);
                        this.deletedRanges = newArray;
                        break;
                    }
                    // 48 is field 6 as a varint: (6 << 3) | 0.
                    case 48: {
                        this.muteFlags = input.readInt32();
                        break;
                    }
                    // 58 is field 7: (7 << 3) | 2; an existing filter is merged into.
                    case 58: {
                        if (this.colorFilter == null) {
                            this.colorFilter = new ColorFilterParam();
                        }
                        input.readMessage(this.colorFilter);
                        break;
                    }
                    // 66 is field 8: (8 << 3) | 2.
                    case 66: {
                        if (this.beautyFilter == null) {
                            this.beautyFilter = new BeautyFilterParam();
                        }
                        input.readMessage(this.beautyFilter);
                        break;
                    }
                    // 74 is field 9: (9 << 3) | 2, read into timeEffect.
                    case 74: {
                        if (this.timeEffect == null) {
                            this.timeEffect = new TimeEffectParam();
                        }
                        input.readMessage(this.timeEffect);
                        break;
                    }
                    // 82 is field 10: (10 << 3) | 2; visual effects are appended like the other
                    // repeated fields.
                    case 82: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        int i = this.visualEffects == null ? 0 : this.visualEffects.length;
                        VisualEffectParam[] newArray = new VisualEffectParam[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.visualEffects, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new VisualEffectParam();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new VisualEffectParam();
                        input.readMessage(newArray[i]);
                        this.visualEffects = newArray;
                        break;
                    }
                    // 88 is field 11 as a varint: (11 << 3) | 0.
                    case 88: {
                        this.isKwaiPhotoMovie = input.readBool();
                        break;
                    }
                    // 98 is field 12: (12 << 3) | 2.
                    case 98: {
                        if (this.kwaiPhotoMovieParam == null) {
                            this.kwaiPhotoMovieParam = new KwaiPhotoMovieParam();
                        }
                        input.readMessage(this.kwaiPhotoMovieParam);
                        break;
                    }
                    // 104 is field 13 as a varint: (13 << 3) | 0.
                    case 104: {
                        this.projectOutputWidth = input.readInt32();
                        break;
                    }
                    // 112 is field 14 as a varint: (14 << 3) | 0.
                    case 112: {
                        this.projectOutputHeight = input.readInt32();
                        break;
                    }
                    // 122 is field 15: (15 << 3) | 2, the last field with a one-byte tag.
                    case 122: {
                        if (this.privateData == null) {
                            this.privateData = new VideoEditorProjectPrivateData();
                        }
                        input.readMessage(this.privateData);
                        break;
                    }
                    // 130 is field 16: (16 << 3) | 2; readTag returns it decoded from the two
                    // bytes 0x82 0x01.
                    case 130: {
                        if (this.marginColor == null) {
                            this.marginColor = new Color();
                        }
                        input.readMessage(this.marginColor);
                        break;
                    }
                    // 138 is field 17: (17 << 3) | 2.
                    case 138: {
                        if (this.paddingColor == null) {
                            this.paddingColor = new Color();
                        }
                        input.readMessage(this.paddingColor);
                        break;
                    }
                    default:
                        // Unknown fields are skipped so projects carrying extra fields still
                        // parse; an end-group tag stops the parse with what was read so far.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
