/*
 * Encodes two ints and two strings as protobuf fields 1 to 4. writeTo and computeSerializedSize
 * share one skip rule for zero ints and null or empty strings, and mergeFrom maps tags 8, 16, 26
 * and 34 back to the fields, with the last value of a repeated field winning.
 */
package com.kuaishou.recommend.status.report.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One reported item: a shown or acted-on user (title = user id) at a position (action). */
public final class StatusItem extends MessageNano {
    public int action;
    public int subType;
    public String title = "";
    public String subtitle = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A negative value takes ten bytes as an int32 varint because it is sign-extended to 64
        // bits; 0 takes none because it is not written.
        if (action != 0) output.writeInt32(1, action);
        if (subType != 0) output.writeInt32(2, subType);
        if (title != null && !title.isEmpty()) output.writeString(3, title);
        if (subtitle != null && !subtitle.isEmpty()) output.writeString(4, subtitle);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (action != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, action);
        if (subType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, subType);
        if (title != null && !title.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(3, title);
        if (subtitle != null && !subtitle.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(4, subtitle);
        return size;
    }

    @Override
    public StatusItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: action = input.readInt32(); break;
                case 16: subType = input.readInt32(); break;
                // Tag 26 is field 3 length-delimited, (3 << 3) | 2; tag 34 below is field 4, (4 <<
                // 3) | 2.
                case 26: title = input.readString(); break;
                case 34: subtitle = input.readString(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
