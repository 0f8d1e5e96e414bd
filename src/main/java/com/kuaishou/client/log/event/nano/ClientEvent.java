/*
 * Holds nine scalar fields of a protobuf-nano message and converts them to and from the wire
 * format. clear() sets every field to its default and marks the cached size unknown. writeTo and
 * computeSerializedSize test the same nine default checks, so the computed size matches the bytes
 * written. mergeFrom reads tags until input ends and overwrites each field it meets, and parseFrom
 * runs it on a fresh instance.
 */
package com.kuaishou.client.log.event.nano;

/**
 * An element that a client event is about (protobuf nano): its type, name, index and action, and the packages that say more.
 */
public final class ClientEvent extends com.google.protobuf.nano.MessageNano {
    private static volatile ClientEvent[] _emptyArray;

    /**
     * Lazily creates one shared zero-length array with double-checked locking; the volatile field
     * lets other threads see the array once it is assigned, and the second null check stops two
     * threads from each creating one.
     */
    public static ClientEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClientEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public int action;

    public int type;

    public String name;

    public int index;

    public String content;

    public int actionId;

    public String elementName;

    public String identity;

    public int imagePackage;

    public ClientEvent() {
        clear();
    }

    /**
     * Resets strings to "" rather than null, because writeTo and computeSerializedSize call equals
     * on each string field; a null string field would throw NullPointerException there.
     */
    public ClientEvent clear() {
        action = 0;
        type = 0;
        name = "";
        index = 0;
        content = "";
        actionId = 0;
        elementName = "";
        identity = "";
        imagePackage = 0;
        // A cached size of -1 means the serialized size is unknown and must be computed again, so
        // any change to the fields needs this reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        // Fields holding their default (0 or "") are not written; a reader that finds them absent
        // gets the same default, so an all-default message writes only what the base class adds.
        if (this.action != 0) {
            output.writeInt32(1, this.action);
        }
        if (this.type != 0) {
            output.writeInt32(2, this.type);
        }
        if (!this.name.equals("")) {
            output.writeString(3, this.name);
        }
        if (this.index != 0) {
            output.writeInt32(4, this.index);
        }
        if (!this.content.equals("")) {
            output.writeString(5, this.content);
        }
        if (this.actionId != 0) {
            output.writeInt32(6, this.actionId);
        }
        if (!this.elementName.equals("")) {
            output.writeString(7, this.elementName);
        }
        if (!this.identity.equals("")) {
            output.writeString(8, this.identity);
        }
        if (this.imagePackage != 0) {
            output.writeInt32(9, this.imagePackage);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class size and adds a field only under the same condition writeTo
        // uses to write it; changing one condition without the other makes the size disagree with
        // the output.
        int size = super.computeSerializedSize();
        if (this.action != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.action);
        }
        if (this.type != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
        }
        if (!this.name.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.name);
        }
        if (this.index != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.index);
        }
        if (!this.content.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.content);
        }
        if (this.actionId != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.actionId);
        }
        if (!this.elementName.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.elementName);
        }
        if (!this.identity.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.identity);
        }
        if (this.imagePackage != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.imagePackage);
        }
        return size;
    }

    /**
     * Malformed bytes make this throw InvalidProtocolBufferNanoException instead of returning a
     * partly filled message.
     */
    public static ClientEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientEvent(), data);
    }

    @Override
    public ClientEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Each tag is the field number times 8 plus the wire type: field 1 as a varint (type
            // 0) gives 8, and field 3 as a length-delimited string (type 2) gives 3*8+2 = 26.
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 once the input is used up, which ends parsing.
                case 0:
                    return this;
                case 8: {
                    // If a field appears more than once in the input, the last value read replaces
                    // the earlier ones.
                    this.action = input.readInt32();
                    break;
                }
                case 16: {
                    this.type = input.readInt32();
                    break;
                }
                case 26: {
                    this.name = input.readString();
                    break;
                }
                case 32: {
                    this.index = input.readInt32();
                    break;
                }
                case 42: {
                    this.content = input.readString();
                    break;
                }
                case 48: {
                    this.actionId = input.readInt32();
                    break;
                }
                case 58: {
                    this.elementName = input.readString();
                    break;
                }
                case 66: {
                    this.identity = input.readString();
                    break;
                }
                case 72: {
                    this.imagePackage = input.readInt32();
                    break;
                }
                default:
                    // Unknown tags are skipped so that newer senders can add fields; when
                    // parseUnknownField returns false, parsing stops and returns the fields read
                    // so far.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
