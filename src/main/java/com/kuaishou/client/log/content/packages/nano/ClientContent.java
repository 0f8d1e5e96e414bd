package com.kuaishou.client.log.content.packages.nano;

/**
 * Content packages of the client log (protobuf nano): what an event is about.
 */
public interface ClientContent {
    /** What an event is about (a work, a user, an ad...). */
    public static final class ContentPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ContentPackage[] _emptyArray;

        public static ContentPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ContentPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ContentPackage() {
            clear();
        }

        public ContentPackage clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        public static ContentPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ContentPackage(), data);
        }

        @Override
        public ContentPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** One item of a list shown. */
    public static final class ItemPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ItemPackage[] _emptyArray;

        public static ItemPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ItemPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ItemPackage() {
            clear();
        }

        public ItemPackage clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        public static ItemPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemPackage(), data);
        }

        @Override
        public ItemPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** An effect applied in the editor or camera: its name and where and how long it runs. */
    public static final class EffectDetail extends com.google.protobuf.nano.MessageNano {
        private static volatile EffectDetail[] _emptyArray;

        public static EffectDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EffectDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String effectName;

        public String location;

        public String duration;

        public EffectDetail() {
            clear();
        }

        public EffectDetail clear() {
            effectName = "";
            location = "";
            duration = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.effectName.equals("")) {
                output.writeString(1, this.effectName);
            }
            if (!this.location.equals("")) {
                output.writeString(2, this.location);
            }
            if (!this.duration.equals("")) {
                output.writeString(3, this.duration);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.effectName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.effectName);
            }
            if (!this.location.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.location);
            }
            if (!this.duration.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.duration);
            }
            return size;
        }

        public static EffectDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EffectDetail(), data);
        }

        @Override
        public EffectDetail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.effectName = input.readString();
                        break;
                    }
                    case 18: {
                        this.location = input.readString();
                        break;
                    }
                    case 26: {
                        this.duration = input.readString();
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

    /** Client-side details of an event. */
    public static final class ClientPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientPackage[] _emptyArray;

        public static ClientPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EffectDetail detail;

        public ClientPackage() {
            clear();
        }

        public ClientPackage clear() {
            detail = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.detail != null) {
                output.writeMessage(1, this.detail);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.detail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.detail);
            }
            return size;
        }

        public static ClientPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientPackage(), data);
        }

        @Override
        public ClientPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.detail == null) {
                            this.detail = new EffectDetail();
                        }
                        input.readMessage(this.detail);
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
}
