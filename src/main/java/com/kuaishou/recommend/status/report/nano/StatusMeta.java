/*
 * Encodes a boolean, a string and an int as protobuf fields 1 to 3, writing each only when it is
 * true, non-empty or non-zero; mergeFrom reads them back by tag until the input ends or it meets
 * an end-group tag.
 */
package com.kuaishou.recommend.status.report.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Who reports: the list's prsid, its source, and whether the whole list was seen. */
public final class StatusMeta extends MessageNano {
    public boolean examined;
    public String prsid = "";
    public int source;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Only true is written; a false value is left out and decodes back to false, the field's
        // default.
        if (examined) output.writeBool(1, true);
        if (prsid != null && !prsid.isEmpty()) output.writeString(2, prsid);
        if (source != 0) output.writeInt32(3, source);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A true bool field costs two bytes, one tag byte and one value byte.
        if (examined) size += CodedOutputByteBufferNano.computeBoolSize(1, true);
        if (prsid != null && !prsid.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, prsid);
        if (source != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, source);
        return size;
    }

    @Override
    public StatusMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: examined = input.readBool(); break;
                // Tag 18 is field 2 length-delimited and tag 24 is field 3 as a varint.
                case 18: prsid = input.readString(); break;
                case 24: source = input.readInt32(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
