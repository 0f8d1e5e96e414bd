/*
 * Carries a single string as protobuf field 1, written only when it is non-null and non-empty, so
 * decoding a message without it leaves the empty-string default.
 */
package com.kuaishou.recommend.status.report.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The page a report is about. */
public final class PageInfo extends MessageNano {
    public String pageId = "";

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (pageId != null && !pageId.isEmpty()) output.writeString(1, pageId);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (pageId != null && !pageId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, pageId);
        return size;
    }

    @Override
    public PageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited; if field 1 appears twice, the last value
                // read wins.
                case 10: pageId = input.readString(); break;
                default:
                    // Unknown fields are skipped and parsing goes on; a false result, an end-group
                    // tag, stops it.
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
