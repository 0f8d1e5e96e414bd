// Stand-in for the IM protocol's answer to a sent message (com.kuaishou.im.proto.message.SyncResponse,
// protobuf-nano).
package com.kuaishou.im.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SyncResponse extends MessageNano {
    public long iTaskId;
    public long curSeq;
    public long curMsgId;
    public long createTime;
    public int resultState;
    public long clientSeq;

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Every field is written even when it is zero, and the size sum below counts them all,
        // while generated nano code writes and counts only non-zero fields.
        out.writeInt64(1, iTaskId);
        out.writeInt64(2, curSeq);
        out.writeInt64(3, curMsgId);
        out.writeInt64(4, createTime);
        out.writeInt32(5, resultState);
        out.writeInt64(6, clientSeq);
    }

    @Override
    protected int computeSerializedSize() {
        return CodedOutputByteBufferNano.computeInt64Size(1, iTaskId) + CodedOutputByteBufferNano.computeInt64Size(2, curSeq)
                + CodedOutputByteBufferNano.computeInt64Size(3, curMsgId) + CodedOutputByteBufferNano.computeInt64Size(4, createTime)
                + CodedOutputByteBufferNano.computeInt32Size(5, resultState) + CodedOutputByteBufferNano.computeInt64Size(6, clientSeq);
    }

    @Override
    public SyncResponse mergeFrom(CodedInputByteBufferNano in) throws IOException {
        for (int t; (t = in.readTag()) != 0; ) {
            switch (WireFormatNano.getTagFieldNumber(t)) {
                case 1: iTaskId = in.readInt64(); break;
                case 2: curSeq = in.readInt64(); break;
                case 3: curMsgId = in.readInt64(); break;
                case 4: createTime = in.readInt64(); break;
                case 5: resultState = in.readInt32(); break;
                case 6: clientSeq = in.readInt64(); break;
                default: WireFormatNano.parseUnknownField(in, t);
            }
        }
        return this;
    }
}
