/*
 * Builds the report message from three scalars as fields 1 to 3, any number of StatusItem entries
 * as repeated field 4, and the StatusMeta, PageInfo and ExtraInfo messages as fields 5 to 7.
 * writeTo and computeSerializedSize walk the fields in the same order with the same skip rules for
 * zero, empty and null, so the precomputed size matches the output. mergeFrom grows the items
 * array by one for each field-4 entry and merges repeated field-5 to field-7 entries into a single
 * object.
 */
package com.kuaishou.recommend.status.report.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One recommend status report, uploaded by StatusReporter (recommend.StatusReporter). */
public final class RecommendStatus extends MessageNano {
    public int type;
    public String userId = "";
    public long timestamp;
    public StatusItem[] items = new StatusItem[0];
    public StatusMeta meta;
    public PageInfo pageInfo;
    public ExtraInfo extraInfo;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) output.writeInt32(1, type);
        if (userId != null && !userId.isEmpty()) output.writeString(2, userId);
        if (timestamp != 0) output.writeInt64(3, timestamp);
        // Null entries in items are skipped rather than written as empty messages; the rest go out
        // in array order, the order in which mergeFrom rebuilds them.
        if (items != null) for (StatusItem item : items) if (item != null) output.writeMessage(4, item);
        if (meta != null) output.writeMessage(5, meta);
        if (pageInfo != null) output.writeMessage(6, pageInfo);
        if (extraInfo != null) output.writeMessage(7, extraInfo);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        if (userId != null && !userId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, userId);
        if (timestamp != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
        // Each embedded message counts its tag, a length varint and its own serialized size.
        if (items != null) for (StatusItem item : items) if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(4, item);
        if (meta != null) size += CodedOutputByteBufferNano.computeMessageSize(5, meta);
        if (pageInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(6, pageInfo);
        if (extraInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(7, extraInfo);
        return size;
    }

    @Override
    public RecommendStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: type = input.readInt32(); break;
                case 18: userId = input.readString(); break;
                case 24: timestamp = input.readInt64(); break;
                case 34: {
                    // Copies into an array one longer each time, so reading three items allocates
                    // arrays of length 1, 2 and 3.
                    StatusItem[] grown = java.util.Arrays.copyOf(items, items.length + 1);
                    input.readMessage(grown[items.length] = new StatusItem());
                    items = grown;
                    break;
                }
                // A second field 5 merges into the existing meta instead of replacing it, as
                // protobuf does for singular message fields; the same holds for fields 6 and 7.
                case 42: if (meta == null) meta = new StatusMeta(); input.readMessage(meta); break;
                case 50: if (pageInfo == null) pageInfo = new PageInfo(); input.readMessage(pageInfo); break;
                case 58: if (extraInfo == null) extraInfo = new ExtraInfo(); input.readMessage(extraInfo); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
