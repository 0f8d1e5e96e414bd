/*
 * Holds one int as a protobuf nano message: writeTo and computeSerializedSize both skip it when it
 * is 0, and mergeFrom reads it back from field 1 as a varint, so a zero value and an absent field
 * decode alike.
 */
package com.kuaishou.protobuf.log.stat.client.device.nano;

/**
 * The notification state of the device snapshot (0 unknown, 2 notifications off, 3 on).
 */
public final class WifiInfo extends com.google.protobuf.nano.MessageNano {
    public int notificationStatus;

    public WifiInfo() {
        clear();
    }

    public WifiInfo clear() {
        notificationStatus = 0;
        // -1 marks the cached size as not computed, so the next size query recomputes it after the
        // reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.notificationStatus != 0) {
            // For example, a value of 3 writes tag byte 8 and then varint 3, two bytes, which
            // matches computeInt32Size(1, 3).
            output.writeInt32(1, this.notificationStatus);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.notificationStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.notificationStatus);
        }
        return size;
    }

    @Override
    public WifiInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.notificationStatus = input.readInt32();
                    break;
                }
                default:
                    // Skips a field with an unknown number; false means an end-group tag, which
                    // ends this message.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
