/*
 * Serializes one string and one int as protobuf fields 1 and 2, leaving out a null or empty string
 * and a zero int; mergeFrom reads them back by tag until the input ends.
 */
package com.kuaishou.recommend.status.report.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One extra key and value of a report. */
public final class ExtraInfo extends MessageNano {
    public String key = "";
    public int value;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (key != null && !key.isEmpty()) output.writeString(1, key);
        if (value != 0) output.writeInt32(2, value);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must skip exactly what writeTo skips, so the size computed before writing matches the
        // bytes written.
        if (key != null && !key.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, key);
        if (value != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, value);
        return size;
    }

    @Override
    public ExtraInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type and tag 16 is field 2 as a
                // varint, from (field << 3) | wire type; a repeated field overwrites the earlier
                // value.
                case 10: key = input.readString(); break;
                case 16: value = input.readInt32(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
