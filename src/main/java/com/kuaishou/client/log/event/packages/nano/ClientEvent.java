package com.kuaishou.client.log.event.packages.nano;

/**
 * Events of the client log (protobuf nano): actions, element and page events, lists shown and
 * free key/values, each wrapped in an EventPackage.
 */
public interface ClientEvent {
    /** An element of a page that an event is about: its type, name, value and place. */
    public static final class ClientEventStat extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientEventStat[] _emptyArray;

        public static ClientEventStat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientEventStat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public String name;

        public String value;

        public int index;

        public ClientEventStat() {
            clear();
        }

        public ClientEventStat clear() {
            type = 0;
            name = "";
            value = "";
            index = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (!this.value.equals("")) {
                output.writeString(3, this.value);
            }
            if (this.index != 0) {
                output.writeInt32(4, this.index);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.value);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.index);
            }
            return size;
        }

        public static ClientEventStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientEventStat(), data);
        }

        @Override
        public ClientEventStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 26: {
                        this.value = input.readString();
                        break;
                    }
                    case 32: {
                        this.index = input.readInt32();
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

    /** Timing of an element event. */
    public static final class ClientEventTiming extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientEventTiming[] _emptyArray;

        public static ClientEventTiming[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientEventTiming[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ClientEventTiming() {
            clear();
        }

        public ClientEventTiming clear() {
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

        public static ClientEventTiming parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientEventTiming(), data);
        }

        @Override
        public ClientEventTiming mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    /** The page an event happens on. */
    public static final class PagePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile PagePackage[] _emptyArray;

        public static PagePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PagePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int page;

        public int category;

        public String subPage;

        public String params;

        public String extra;

        public PagePackage() {
            clear();
        }

        public PagePackage clear() {
            page = 0;
            category = 0;
            subPage = "";
            params = "";
            extra = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != 0) {
                output.writeInt32(1, this.page);
            }
            if (this.category != 0) {
                output.writeInt32(2, this.category);
            }
            if (!this.subPage.equals("")) {
                output.writeString(3, this.subPage);
            }
            if (!this.params.equals("")) {
                output.writeString(4, this.params);
            }
            if (!this.extra.equals("")) {
                output.writeString(5, this.extra);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.page != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.page);
            }
            if (this.category != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.category);
            }
            if (!this.subPage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.subPage);
            }
            if (!this.params.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.params);
            }
            if (!this.extra.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.extra);
            }
            return size;
        }

        public static PagePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PagePackage(), data);
        }

        @Override
        public PagePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.page = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.category = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.subPage = input.readString();
                        break;
                    }
                    case 34: {
                        this.params = input.readString();
                        break;
                    }
                    case 42: {
                        this.extra = input.readString();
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

    /** A view of a page that is clicked or shown. */
    public static final class ElementPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ElementPackage[] _emptyArray;

        public static ElementPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ElementPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public String name;

        public int action;

        public double value;

        public int index;

        public int status;

        public ElementPackage() {
            clear();
        }

        public ElementPackage clear() {
            type = 0;
            name = "";
            action = 0;
            value = 0D;
            index = 0;
            status = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (this.action != 0) {
                output.writeInt32(3, this.action);
            }
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
                output.writeDouble(4, this.value);
            }
            if (this.index != 0) {
                output.writeInt32(5, this.index);
            }
            if (this.status != 0) {
                output.writeInt32(6, this.status);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (this.action != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.action);
            }
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0D)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeDoubleSize(4, this.value);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.index);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.status);
            }
            return size;
        }

        public static ElementPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ElementPackage(), data);
        }

        @Override
        public ElementPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 24: {
                        this.action = input.readInt32();
                        break;
                    }
                    case 33: {
                        this.value = input.readDouble();
                        break;
                    }
                    case 40: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.status = input.readInt32();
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

    /** A user action on an element of a page, and where the user came from. */
    public static final class ActionEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile ActionEvent[] _emptyArray;

        public static ActionEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PagePackage page;

        public PagePackage referPage;

        public ClientEventStat element;

        public ClientEventStat referElement;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        public int action;

        public String name;

        public int status;

        public ActionEvent() {
            clear();
        }

        public ActionEvent clear() {
            page = null;
            referPage = null;
            element = null;
            referElement = null;
            contentPackage = null;
            action = 0;
            name = "";
            status = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != null) {
                output.writeMessage(1, this.page);
            }
            if (this.referPage != null) {
                output.writeMessage(2, this.referPage);
            }
            if (this.element != null) {
                output.writeMessage(3, this.element);
            }
            if (this.referElement != null) {
                output.writeMessage(4, this.referElement);
            }
            if (this.contentPackage != null) {
                output.writeMessage(5, this.contentPackage);
            }
            if (this.action != 0) {
                output.writeInt32(6, this.action);
            }
            if (!this.name.equals("")) {
                output.writeString(7, this.name);
            }
            if (this.status != 0) {
                output.writeInt32(8, this.status);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.page);
            }
            if (this.referPage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.referPage);
            }
            if (this.element != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.element);
            }
            if (this.referElement != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.referElement);
            }
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.contentPackage);
            }
            if (this.action != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.action);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.name);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.status);
            }
            return size;
        }

        public static ActionEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActionEvent(), data);
        }

        @Override
        public ActionEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 18: {
                        if (this.referPage == null) {
                            this.referPage = new PagePackage();
                        }
                        input.readMessage(this.referPage);
                        break;
                    }
                    case 26: {
                        if (this.element == null) {
                            this.element = new ClientEventStat();
                        }
                        input.readMessage(this.element);
                        break;
                    }
                    case 34: {
                        if (this.referElement == null) {
                            this.referElement = new ClientEventStat();
                        }
                        input.readMessage(this.referElement);
                        break;
                    }
                    case 42: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 48: {
                        this.action = input.readInt32();
                        break;
                    }
                    case 58: {
                        this.name = input.readString();
                        break;
                    }
                    case 64: {
                        this.status = input.readInt32();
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

    /** A page being entered or left, with how long it was shown. */
    public static final class ClientPacket extends com.google.protobuf.nano.MessageNano {
        private static volatile ClientPacket[] _emptyArray;

        public static ClientPacket[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientPacket[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public int status;

        public PagePackage page;

        public PagePackage referPage;

        public ClientEventStat referElement;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        public int subPageFlag;

        public long enterDuration;

        public long leaveDuration;

        public ClientPacket() {
            clear();
        }

        public ClientPacket clear() {
            type = 0;
            status = 0;
            page = null;
            referPage = null;
            referElement = null;
            contentPackage = null;
            subPageFlag = 0;
            enterDuration = 0L;
            leaveDuration = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.status != 0) {
                output.writeInt32(2, this.status);
            }
            if (this.page != null) {
                output.writeMessage(3, this.page);
            }
            if (this.referPage != null) {
                output.writeMessage(4, this.referPage);
            }
            if (this.referElement != null) {
                output.writeMessage(5, this.referElement);
            }
            if (this.contentPackage != null) {
                output.writeMessage(6, this.contentPackage);
            }
            if (this.subPageFlag != 0) {
                output.writeInt32(7, this.subPageFlag);
            }
            if (this.enterDuration != 0L) {
                output.writeInt64(8, this.enterDuration);
            }
            if (this.leaveDuration != 0L) {
                output.writeInt64(9, this.leaveDuration);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.status);
            }
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.page);
            }
            if (this.referPage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.referPage);
            }
            if (this.referElement != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.referElement);
            }
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.contentPackage);
            }
            if (this.subPageFlag != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.subPageFlag);
            }
            if (this.enterDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(8, this.enterDuration);
            }
            if (this.leaveDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(9, this.leaveDuration);
            }
            return size;
        }

        public static ClientPacket parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ClientPacket(), data);
        }

        @Override
        public ClientPacket mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 34: {
                        if (this.referPage == null) {
                            this.referPage = new PagePackage();
                        }
                        input.readMessage(this.referPage);
                        break;
                    }
                    case 42: {
                        if (this.referElement == null) {
                            this.referElement = new ClientEventStat();
                        }
                        input.readMessage(this.referElement);
                        break;
                    }
                    case 50: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 56: {
                        this.subPageFlag = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.enterDuration = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.leaveDuration = input.readInt64();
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

    /** A free key and value. */
    public static final class CustomEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile CustomEvent[] _emptyArray;

        public static CustomEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CustomEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String key;

        public String value;

        public CustomEvent() {
            clear();
        }

        public CustomEvent clear() {
            key = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.value);
            }
            return size;
        }

        public static CustomEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new CustomEvent(), data);
        }

        @Override
        public CustomEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.key = input.readString();
                        break;
                    }
                    case 18: {
                        this.value = input.readString();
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

    /** An element being pressed and released, or shown. */
    public static final class ElementEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile ElementEvent[] _emptyArray;

        public static ElementEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ElementEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PagePackage page;

        public ClientEventStat element;

        public ClientEventTiming timing;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage contentPackage;

        public String eventId;

        public int startType;

        public int endType;

        public int index;

        public ElementEvent() {
            clear();
        }

        public ElementEvent clear() {
            page = null;
            element = null;
            timing = null;
            contentPackage = null;
            eventId = "";
            startType = 0;
            endType = 0;
            index = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != null) {
                output.writeMessage(1, this.page);
            }
            if (this.element != null) {
                output.writeMessage(2, this.element);
            }
            if (this.timing != null) {
                output.writeMessage(3, this.timing);
            }
            if (this.contentPackage != null) {
                output.writeMessage(4, this.contentPackage);
            }
            if (!this.eventId.equals("")) {
                output.writeString(5, this.eventId);
            }
            if (this.startType != 0) {
                output.writeInt32(6, this.startType);
            }
            if (this.endType != 0) {
                output.writeInt32(7, this.endType);
            }
            if (this.index != 0) {
                output.writeInt32(8, this.index);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.page);
            }
            if (this.element != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.element);
            }
            if (this.timing != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.timing);
            }
            if (this.contentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.contentPackage);
            }
            if (!this.eventId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.eventId);
            }
            if (this.startType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.startType);
            }
            if (this.endType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.endType);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(8, this.index);
            }
            return size;
        }

        public static ElementEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ElementEvent(), data);
        }

        @Override
        public ElementEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 18: {
                        if (this.element == null) {
                            this.element = new ClientEventStat();
                        }
                        input.readMessage(this.element);
                        break;
                    }
                    case 26: {
                        if (this.timing == null) {
                            this.timing = new ClientEventTiming();
                        }
                        input.readMessage(this.timing);
                        break;
                    }
                    case 34: {
                        if (this.contentPackage == null) {
                            this.contentPackage = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
                        }
                        input.readMessage(this.contentPackage);
                        break;
                    }
                    case 42: {
                        this.eventId = input.readString();
                        break;
                    }
                    case 48: {
                        this.startType = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.endType = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.index = input.readInt32();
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

    /** A list of items shown on a page. */
    public static final class ItemListEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile ItemListEvent[] _emptyArray;

        public static ItemListEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ItemListEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PagePackage page;

        public String text;

        public int position;

        public int count;

        public com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage[] items;

        public ItemListEvent() {
            clear();
        }

        public ItemListEvent clear() {
            page = null;
            text = "";
            position = 0;
            count = 0;
            items = com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.page != null) {
                output.writeMessage(1, this.page);
            }
            if (!this.text.equals("")) {
                output.writeString(2, this.text);
            }
            if (this.position != 0) {
                output.writeInt32(3, this.position);
            }
            if (this.count != 0) {
                output.writeInt32(4, this.count);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage element = this.items[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.page != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.page);
            }
            if (!this.text.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.text);
            }
            if (this.position != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.position);
            }
            if (this.count != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.count);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage element = this.items[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        public static ItemListEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemListEvent(), data);
        }

        @Override
        public ItemListEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.page == null) {
                            this.page = new PagePackage();
                        }
                        input.readMessage(this.page);
                        break;
                    }
                    case 18: {
                        this.text = input.readString();
                        break;
                    }
                    case 24: {
                        this.position = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.count = input.readInt32();
                        break;
                    }
                    case 42: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.items == null ? 0 : this.items.length;
                        com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage[] newArray = new com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new com.kuaishou.client.log.content.packages.nano.ClientContent.ItemPackage();
                        input.readMessage(newArray[i]);
                        this.items = newArray;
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

    /** Details of an action. */
    public static final class ActionDetail extends com.google.protobuf.nano.MessageNano {
        private static volatile ActionDetail[] _emptyArray;

        public static ActionDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActionDetail() {
            clear();
        }

        public ActionDetail clear() {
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

        public static ActionDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ActionDetail(), data);
        }

        @Override
        public ActionDetail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    /** Details of an event. */
    public static final class EventDetail extends com.google.protobuf.nano.MessageNano {
        private static volatile EventDetail[] _emptyArray;

        public static EventDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EventDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public EventDetail() {
            clear();
        }

        public EventDetail clear() {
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

        public static EventDetail parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EventDetail(), data);
        }

        @Override
        public EventDetail mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    /** An event of no fixed kind. */
    public static final class GenericEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile GenericEvent[] _emptyArray;

        public static GenericEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GenericEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GenericEvent() {
            clear();
        }

        public GenericEvent clear() {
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

        public static GenericEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new GenericEvent(), data);
        }

        @Override
        public GenericEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    /** A key event of the app's life. */
    public static final class KeyLogEvent extends com.google.protobuf.nano.MessageNano {
        private static volatile KeyLogEvent[] _emptyArray;

        public static KeyLogEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KeyLogEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public KeyLogEvent() {
            clear();
        }

        public KeyLogEvent clear() {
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

        public static KeyLogEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new KeyLogEvent(), data);
        }

        @Override
        public KeyLogEvent mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    /** The result of a task. */
    public static final class ResultPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ResultPackage[] _emptyArray;

        public static ResultPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResultPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ResultPackage() {
            clear();
        }

        public ResultPackage clear() {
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

        public static ResultPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ResultPackage(), data);
        }

        @Override
        public ResultPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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

    /** One event of the client log; one of its parts is set. */
    public static final class EventPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile EventPackage[] _emptyArray;

        public static EventPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EventPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActionEvent actionEvent;

        public ClientPacket clientPacket;

        public ActionDetail actionDetail;

        public CustomEvent customEvent;

        public ElementEvent elementEvent;

        public EventDetail eventDetail;

        public GenericEvent genericEvent;

        public KeyLogEvent keyLogEvent;

        public ItemListEvent itemListEvent;

        public EventPackage() {
            clear();
        }

        public EventPackage clear() {
            actionEvent = null;
            clientPacket = null;
            actionDetail = null;
            customEvent = null;
            elementEvent = null;
            eventDetail = null;
            genericEvent = null;
            keyLogEvent = null;
            itemListEvent = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.actionEvent != null) {
                output.writeMessage(1, this.actionEvent);
            }
            if (this.clientPacket != null) {
                output.writeMessage(2, this.clientPacket);
            }
            if (this.actionDetail != null) {
                output.writeMessage(3, this.actionDetail);
            }
            if (this.customEvent != null) {
                output.writeMessage(4, this.customEvent);
            }
            if (this.elementEvent != null) {
                output.writeMessage(5, this.elementEvent);
            }
            if (this.eventDetail != null) {
                output.writeMessage(6, this.eventDetail);
            }
            if (this.genericEvent != null) {
                output.writeMessage(7, this.genericEvent);
            }
            if (this.keyLogEvent != null) {
                output.writeMessage(8, this.keyLogEvent);
            }
            if (this.itemListEvent != null) {
                output.writeMessage(9, this.itemListEvent);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.actionEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.actionEvent);
            }
            if (this.clientPacket != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.clientPacket);
            }
            if (this.actionDetail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.actionDetail);
            }
            if (this.customEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.customEvent);
            }
            if (this.elementEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.elementEvent);
            }
            if (this.eventDetail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.eventDetail);
            }
            if (this.genericEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.genericEvent);
            }
            if (this.keyLogEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.keyLogEvent);
            }
            if (this.itemListEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, this.itemListEvent);
            }
            return size;
        }

        public static EventPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EventPackage(), data);
        }

        @Override
        public EventPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (this.actionEvent == null) {
                            this.actionEvent = new ActionEvent();
                        }
                        input.readMessage(this.actionEvent);
                        break;
                    }
                    case 18: {
                        if (this.clientPacket == null) {
                            this.clientPacket = new ClientPacket();
                        }
                        input.readMessage(this.clientPacket);
                        break;
                    }
                    case 26: {
                        if (this.actionDetail == null) {
                            this.actionDetail = new ActionDetail();
                        }
                        input.readMessage(this.actionDetail);
                        break;
                    }
                    case 34: {
                        if (this.customEvent == null) {
                            this.customEvent = new CustomEvent();
                        }
                        input.readMessage(this.customEvent);
                        break;
                    }
                    case 42: {
                        if (this.elementEvent == null) {
                            this.elementEvent = new ElementEvent();
                        }
                        input.readMessage(this.elementEvent);
                        break;
                    }
                    case 50: {
                        if (this.eventDetail == null) {
                            this.eventDetail = new EventDetail();
                        }
                        input.readMessage(this.eventDetail);
                        break;
                    }
                    case 58: {
                        if (this.genericEvent == null) {
                            this.genericEvent = new GenericEvent();
                        }
                        input.readMessage(this.genericEvent);
                        break;
                    }
                    case 66: {
                        if (this.keyLogEvent == null) {
                            this.keyLogEvent = new KeyLogEvent();
                        }
                        input.readMessage(this.keyLogEvent);
                        break;
                    }
                    case 74: {
                        if (this.itemListEvent == null) {
                            this.itemListEvent = new ItemListEvent();
                        }
                        input.readMessage(this.itemListEvent);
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
