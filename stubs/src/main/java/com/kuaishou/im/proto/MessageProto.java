// Stand-in for the IM SDK's protocol classes (com.kuaishou.im.proto.MessageProto, protobuf-nano):
// the message bodies the IM messages carry as payload, with the fields the app reads and writes.
package com.kuaishou.im.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MessageProto {

    private MessageProto() {}

    /** Writes a string field unless empty. */
    static void put(CodedOutputByteBufferNano out, int field, String v) throws IOException {
        if (v != null && !v.isEmpty()) out.writeString(field, v);
    }

    static int size(int field, String v) {
        return v != null && !v.isEmpty() ? CodedOutputByteBufferNano.computeStringSize(field, v) : 0;
    }

    static void put(CodedOutputByteBufferNano out, int field, int v) throws IOException {
        if (v != 0) out.writeInt32(field, v);
    }

    static int size(int field, int v) {
        return v != 0 ? CodedOutputByteBufferNano.computeInt32Size(field, v) : 0;
    }

    public static final class Text extends MessageNano {
        public String content = "";
        public String extra = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            put(out, 1, content);
            put(out, 2, extra);
        }

        @Override
        protected int computeSerializedSize() {
            return size(1, content) + size(2, extra);
        }

        @Override
        public Text mergeFrom(CodedInputByteBufferNano in) throws IOException {
            // Fields are told apart by field number alone, so a field sent with another wire type
            // is read as the declared type; generated nano code instead matches the whole tag and
            // skips such a field as unknown. The boolean from parseUnknownField is ignored here,
            // whereas generated code returns when it reports an end-group tag. The same holds for
            // each mergeFrom in this file.
            for (int t; (t = in.readTag()) != 0; ) {
                int f = WireFormatNano.getTagFieldNumber(t);
                if (f == 1) content = in.readString();
                else if (f == 2) extra = in.readString();
                else WireFormatNano.parseUnknownField(in, t);
            }
            return this;
        }
    }

    public static final class Image extends MessageNano {
        public String url = "";
        public int width;
        public int height;
        public String path = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            put(out, 1, url);
            put(out, 2, width);
            put(out, 3, height);
            put(out, 4, path);
        }

        @Override
        protected int computeSerializedSize() {
            return size(1, url) + size(2, width) + size(3, height) + size(4, path);
        }

        @Override
        public Image mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                int f = WireFormatNano.getTagFieldNumber(t);
                if (f == 1) url = in.readString();
                else if (f == 2) width = in.readInt32();
                else if (f == 3) height = in.readInt32();
                else if (f == 4) path = in.readString();
                else WireFormatNano.parseUnknownField(in, t);
            }
            return this;
        }
    }

    public static final class Audio extends MessageNano {
        public String url = "";
        public int duration;
        public String fileName = "";
        public String path = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            put(out, 1, url);
            put(out, 2, duration);
            put(out, 3, fileName);
            put(out, 4, path);
        }

        @Override
        protected int computeSerializedSize() {
            return size(1, url) + size(2, duration) + size(3, fileName) + size(4, path);
        }

        @Override
        public Audio mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                int f = WireFormatNano.getTagFieldNumber(t);
                if (f == 1) url = in.readString();
                else if (f == 2) duration = in.readInt32();
                else if (f == 3) fileName = in.readString();
                else if (f == 4) path = in.readString();
                else WireFormatNano.parseUnknownField(in, t);
            }
            return this;
        }
    }

    public static final class Video extends MessageNano {
        public String url = "";
        public String coverUrl = "";
        public int width;
        public int height;
        public int duration;
        public String fileName = "";
        public String path = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            put(out, 1, url);
            put(out, 2, coverUrl);
            put(out, 3, width);
            put(out, 4, height);
            put(out, 5, duration);
            put(out, 6, fileName);
            put(out, 7, path);
        }

        @Override
        protected int computeSerializedSize() {
            return size(1, url) + size(2, coverUrl) + size(3, width) + size(4, height) + size(5, duration)
                    + size(6, fileName) + size(7, path);
        }

        @Override
        public Video mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                int f = WireFormatNano.getTagFieldNumber(t);
                if (f == 1) url = in.readString();
                else if (f == 2) coverUrl = in.readString();
                else if (f == 3) width = in.readInt32();
                else if (f == 4) height = in.readInt32();
                else if (f == 5) duration = in.readInt32();
                else if (f == 6) fileName = in.readString();
                else if (f == 7) path = in.readString();
                else WireFormatNano.parseUnknownField(in, t);
            }
            return this;
        }
    }

    public static final class Emotion extends MessageNano {
        public String name = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            put(out, 1, name);
        }

        @Override
        protected int computeSerializedSize() {
            return size(1, name);
        }

        @Override
        public Emotion mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) {
                int f = WireFormatNano.getTagFieldNumber(t);
                if (f == 1) name = in.readString();
                else WireFormatNano.parseUnknownField(in, t);
            }
            return this;
        }
    }

    public static final class Custom extends MessageNano {
        @Override
        public Custom mergeFrom(CodedInputByteBufferNano in) throws IOException {
            for (int t; (t = in.readTag()) != 0; ) WireFormatNano.parseUnknownField(in, t);
            return this;
        }
    }
}
