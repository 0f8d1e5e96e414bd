/*
 * Defines the protobuf-nano messages that say what a client log event concerns: a content message
 * with one optional slot per kind of subject, a client-side message, and the small subject
 * messages they nest. Each message keeps public fields; clear() restores defaults and marks the
 * cached size stale, writeTo and computeSerializedSize skip default values under matching checks,
 * and mergeFrom reads tags until 0, overwriting scalars, merging into present sub-messages and
 * appending to lists. Lists grow once per run of equal tags, except in EditPackage, which appends
 * one string at a time. SearchResultItemPackage alone is a plain holder without serialization.
 */
package com.kuaishou.client.log.content.packages.nano;

/**
 * Content packages of the client log (protobuf nano): what an event is about.
 */
public interface ClientContent {
    /** What an event is about (a work, a user, an ad...). */
    public static final class ContentPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Shared zero-length array returned by emptyArray; each message type in this file that
         * offers emptyArray keeps one such volatile field, created lazily once and never replaced.
         */
        private static volatile ContentPackage[] _emptyArray;

        /**
         * Same double-checked creation as in the other messages: the unlocked read avoids the lock
         * after first use, and the second check inside the shared nano lock keeps racing threads
         * from each assigning an array.
         */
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

        /**
         * photoPackage (field 1) and photo (field 3) have the same type but are separate slots; a
         * stream may carry either, both or neither, and each merges only with records of its own
         * field number.
         */
        public PhotoPackage photoPackage;

        /**
         * Field 2 holds the CommentPackage type from the stat packet package, not the
         * CommentPackage declared in this file, which travels in field 17 as commentPackage; the
         * two types cannot be assigned to each other's slot.
         */
        public com.kuaishou.client.log.stat.packet.nano.StatPackets.CommentPackage comment;

        public PhotoPackage photo;

        public EffectPackage effectPackage;

        /**
         * user (field 6) and userPackage (field 10) are likewise two independent UserPackage
         * slots, each encoded and merged on its own.
         */
        public UserPackage user;

        public UserPackage userPackage;

        /**
         * Field 11 is written and read as an AtlasUploadStatPackage, so what it carries is the
         * counts and sizes of that type.
         */
        public AtlasUploadStatPackage photoAdvertisement;

        public TagPackage tagPackage;

        public ImagePackage imagePackage;

        public CommentPackage commentPackage;

        public AppPackage appPackage;

        public FeaturePackage featurePackage;

        public ThirdPartyAppPackage thirdPartyAppPackage;

        public AdPackage adPackage;

        public SearchPackage searchPackage;

        public TagPhotoPackage tagPhotoPackage;

        public MagicPackage magicPackage;

        public ChatTarget chatTarget;

        public SearchResultPackage searchResultPackage;

        public PhotoListPackage photoListPackage;

        /**
         * contextPackage uses field 28, the highest number in this message, and is the route from
         * a ContentPackage to a HomePackage.
         */
        public ContextPackage contextPackage;

        public ContentPackage() {
            clear();
        }

        /**
         * Sets all 21 sub-message slots to null; a slot gets an object only when mergeFrom meets
         * its tag or a caller assigns one, so readers must null-check each slot before use.
         */
        public ContentPackage clear() {
            photoPackage = null;
            comment = null;
            photo = null;
            effectPackage = null;
            user = null;
            userPackage = null;
            photoAdvertisement = null;
            tagPackage = null;
            imagePackage = null;
            commentPackage = null;
            appPackage = null;
            featurePackage = null;
            thirdPartyAppPackage = null;
            adPackage = null;
            searchPackage = null;
            tagPhotoPackage = null;
            magicPackage = null;
            chatTarget = null;
            searchResultPackage = null;
            photoListPackage = null;
            contextPackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null slot becomes one length-delimited record, written in ascending field
            // number; numbers 4, 7 to 9 and 12 to 14 are not used by this message, and records
            // carrying them are skipped on input.
            if (this.photoPackage != null) {
                output.writeMessage(1, this.photoPackage);
            }
            if (this.comment != null) {
                output.writeMessage(2, this.comment);
            }
            if (this.photo != null) {
                output.writeMessage(3, this.photo);
            }
            if (this.effectPackage != null) {
                output.writeMessage(5, this.effectPackage);
            }
            if (this.user != null) {
                output.writeMessage(6, this.user);
            }
            if (this.userPackage != null) {
                output.writeMessage(10, this.userPackage);
            }
            if (this.photoAdvertisement != null) {
                output.writeMessage(11, this.photoAdvertisement);
            }
            if (this.tagPackage != null) {
                // Field 15 is the last one whose tag fits in one byte (15 << 3 | 2 = 122); from
                // field 16 on the tag is 130 or more and takes two varint bytes, which
                // computeMessageSize includes.
                output.writeMessage(15, this.tagPackage);
            }
            if (this.imagePackage != null) {
                output.writeMessage(16, this.imagePackage);
            }
            if (this.commentPackage != null) {
                output.writeMessage(17, this.commentPackage);
            }
            if (this.appPackage != null) {
                output.writeMessage(18, this.appPackage);
            }
            if (this.featurePackage != null) {
                output.writeMessage(19, this.featurePackage);
            }
            if (this.thirdPartyAppPackage != null) {
                output.writeMessage(20, this.thirdPartyAppPackage);
            }
            if (this.adPackage != null) {
                output.writeMessage(21, this.adPackage);
            }
            if (this.searchPackage != null) {
                output.writeMessage(22, this.searchPackage);
            }
            if (this.tagPhotoPackage != null) {
                output.writeMessage(23, this.tagPhotoPackage);
            }
            if (this.magicPackage != null) {
                output.writeMessage(24, this.magicPackage);
            }
            if (this.chatTarget != null) {
                output.writeMessage(25, this.chatTarget);
            }
            if (this.searchResultPackage != null) {
                output.writeMessage(26, this.searchResultPackage);
            }
            if (this.photoListPackage != null) {
                output.writeMessage(27, this.photoListPackage);
            }
            if (this.contextPackage != null) {
                output.writeMessage(28, this.contextPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo slot for slot; computeMessageSize adds the tag, the length prefix
            // and the child's own size. Example: an empty AdPackage in adPackage (field 21, tag
            // 170) costs 2 tag bytes + 1 length byte + 0 body bytes = 3 bytes.
            int size = super.computeSerializedSize();
            if (this.photoPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.photoPackage);
            }
            if (this.comment != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.comment);
            }
            if (this.photo != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.photo);
            }
            if (this.effectPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.effectPackage);
            }
            if (this.user != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(6, this.user);
            }
            if (this.userPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(10, this.userPackage);
            }
            if (this.photoAdvertisement != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(11, this.photoAdvertisement);
            }
            if (this.tagPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(15, this.tagPackage);
            }
            if (this.imagePackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(16, this.imagePackage);
            }
            if (this.commentPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(17, this.commentPackage);
            }
            if (this.appPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(18, this.appPackage);
            }
            if (this.featurePackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(19, this.featurePackage);
            }
            if (this.thirdPartyAppPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(20, this.thirdPartyAppPackage);
            }
            if (this.adPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(21, this.adPackage);
            }
            if (this.searchPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(22, this.searchPackage);
            }
            if (this.tagPhotoPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(23, this.tagPhotoPackage);
            }
            if (this.magicPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(24, this.magicPackage);
            }
            if (this.chatTarget != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(25, this.chatTarget);
            }
            if (this.searchResultPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(26, this.searchResultPackage);
            }
            if (this.photoListPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(27, this.photoListPackage);
            }
            if (this.contextPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(28, this.contextPackage);
            }
            return size;
        }

        /**
         * Parses a whole byte array into a new ContentPackage via mergeFrom; the parseFrom methods
         * of the other messages in this file work the same way for their own types.
         */
        public static ContentPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ContentPackage(), data);
        }

        @Override
        public ContentPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag yields 0 at end of input or at the limit of a nested message, ending the
                // loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 = field 1, wire type 2. A slot is created only when absent, so a
                    // second record for the same field merges into the first rather than replacing
                    // it; this holds for every message case below.
                    case 10: {
                        if (this.photoPackage == null) {
                            this.photoPackage = new PhotoPackage();
                        }
                        input.readMessage(this.photoPackage);
                        break;
                    }
                    // Tag 18 (field 2) decodes into the stat-packet CommentPackage, while tag 138
                    // (field 17) further down decodes into this file's CommentPackage.
                    case 18: {
                        if (this.comment == null) {
                            this.comment = new com.kuaishou.client.log.stat.packet.nano.StatPackets.CommentPackage();
                        }
                        input.readMessage(this.comment);
                        break;
                    }
                    case 26: {
                        if (this.photo == null) {
                            this.photo = new PhotoPackage();
                        }
                        input.readMessage(this.photo);
                        break;
                    }
                    case 42: {
                        if (this.effectPackage == null) {
                            this.effectPackage = new EffectPackage();
                        }
                        input.readMessage(this.effectPackage);
                        break;
                    }
                    case 50: {
                        if (this.user == null) {
                            this.user = new UserPackage();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    case 82: {
                        if (this.userPackage == null) {
                            this.userPackage = new UserPackage();
                        }
                        input.readMessage(this.userPackage);
                        break;
                    }
                    // Tag 90 = 11 << 3 | 2, so field 11 is decoded by AtlasUploadStatPackage's own
                    // mergeFrom.
                    case 90: {
                        if (this.photoAdvertisement == null) {
                            this.photoAdvertisement = new AtlasUploadStatPackage();
                        }
                        input.readMessage(this.photoAdvertisement);
                        break;
                    }
                    case 122: {
                        if (this.tagPackage == null) {
                            this.tagPackage = new TagPackage();
                        }
                        input.readMessage(this.tagPackage);
                        break;
                    }
                    // Tag 130 = 16 << 3 | 2 is the first case here whose tag occupies two bytes on
                    // the wire; readTag still returns it as a single int.
                    case 130: {
                        if (this.imagePackage == null) {
                            this.imagePackage = new ImagePackage();
                        }
                        input.readMessage(this.imagePackage);
                        break;
                    }
                    case 138: {
                        if (this.commentPackage == null) {
                            this.commentPackage = new CommentPackage();
                        }
                        input.readMessage(this.commentPackage);
                        break;
                    }
                    case 146: {
                        if (this.appPackage == null) {
                            this.appPackage = new AppPackage();
                        }
                        input.readMessage(this.appPackage);
                        break;
                    }
                    case 154: {
                        if (this.featurePackage == null) {
                            this.featurePackage = new FeaturePackage();
                        }
                        input.readMessage(this.featurePackage);
                        break;
                    }
                    case 162: {
                        if (this.thirdPartyAppPackage == null) {
                            this.thirdPartyAppPackage = new ThirdPartyAppPackage();
                        }
                        input.readMessage(this.thirdPartyAppPackage);
                        break;
                    }
                    case 170: {
                        if (this.adPackage == null) {
                            this.adPackage = new AdPackage();
                        }
                        input.readMessage(this.adPackage);
                        break;
                    }
                    case 178: {
                        if (this.searchPackage == null) {
                            this.searchPackage = new SearchPackage();
                        }
                        input.readMessage(this.searchPackage);
                        break;
                    }
                    case 186: {
                        if (this.tagPhotoPackage == null) {
                            this.tagPhotoPackage = new TagPhotoPackage();
                        }
                        input.readMessage(this.tagPhotoPackage);
                        break;
                    }
                    case 194: {
                        if (this.magicPackage == null) {
                            this.magicPackage = new MagicPackage();
                        }
                        input.readMessage(this.magicPackage);
                        break;
                    }
                    case 202: {
                        if (this.chatTarget == null) {
                            this.chatTarget = new ChatTarget();
                        }
                        input.readMessage(this.chatTarget);
                        break;
                    }
                    case 210: {
                        if (this.searchResultPackage == null) {
                            this.searchResultPackage = new SearchResultPackage();
                        }
                        input.readMessage(this.searchResultPackage);
                        break;
                    }
                    case 218: {
                        if (this.photoListPackage == null) {
                            this.photoListPackage = new PhotoListPackage();
                        }
                        input.readMessage(this.photoListPackage);
                        break;
                    }
                    // Tag 226 = 28 << 3 | 2, the contextPackage slot and the largest tag this
                    // message recognises.
                    case 226: {
                        if (this.contextPackage == null) {
                            this.contextPackage = new ContextPackage();
                        }
                        input.readMessage(this.contextPackage);
                        break;
                    }
                    default:
                        // Tags for unused numbers, and any other unknown field, are skipped and
                        // not kept, so they vanish on re-serialization; only an end-group tag
                        // makes parseUnknownField return false and end the message early.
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

        /**
         * With no declared fields an ItemPackage always serializes to zero bytes; nested in a
         * parent it would cost only its tag and a single zero length byte.
         */
        public ItemPackage() {
            clear();
        }

        /**
         * Only marks the cached size stale, since there is no field to reset.
         */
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
                        // Every non-zero tag lands here: each field is skipped and discarded, so
                        // reading bytes into an ItemPackage never changes it.
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /** One result a search showed: its 1-based position, id, type and the keyword searched. */
    public static final class SearchResultItemPackage {
        /**
         * Unlike the nano messages in this file, this holder has no clear(), so its strings start
         * as null rather than "" and its ints as 0; no code in this file writes it to or reads it
         * from the wire.
         */
        public int position;
        public String id;
        public int type;
        public String keyword;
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

        /**
         * effectName, location and duration are all strings, so no numeric type or unit is
         * enforced for duration here.
         */
        public String effectName;

        public String location;

        public String duration;

        public EffectDetail() {
            clear();
        }

        /**
         * Resets the three strings to "", the value writeTo treats as absent, and marks the cached
         * size stale.
         */
        public EffectDetail clear() {
            effectName = "";
            location = "";
            duration = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // An empty string is not written, so a deliberately empty value reads back the same as
            // a missing one; three empty strings give a zero-byte message.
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
            // Worked size: with effectName = "blur" alone, the result is 1 tag byte + 1 length
            // byte + 4 bytes = 6.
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
                    // Tags 10, 18 and 26 are fields 1, 2 and 3, each a length-delimited string
                    // that readString decodes as UTF-8; a repeated record overwrites the earlier
                    // value.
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

        /**
         * detail (field 1) holds an EffectDetail; no other message in this file uses that type.
         */
        public EffectDetail detail;

        public TagPackage tagPackage;

        /**
         * elementPackage (field 4) comes from the event package; like every nested slot here it is
         * created on first read and merged into afterwards.
         */
        public com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage elementPackage;

        /**
         * page (field 6) and tabId (field 7) are plain int32 values; 0 is treated as unset and
         * never written.
         */
        public int page;

        public int tabId;

        public PhotoPackage photoPackage;

        public MusicPackage musicPackage;

        public TargetPackage targetPackage;

        public EditPackage editPackage;

        public TagDetailPackage tagDetailPackage;

        public ProfilePackage profilePackage;

        public MessagePackage messagePackage;

        public AuthorPackage authorPackage;

        public ClientPackage() {
            clear();
        }

        /**
         * Clears 13 fields: 11 message slots to null and page and tabId to 0, leaving a message
         * that serializes to zero bytes.
         */
        public ClientPackage clear() {
            detail = null;
            tagPackage = null;
            elementPackage = null;
            page = 0;
            tabId = 0;
            photoPackage = null;
            musicPackage = null;
            targetPackage = null;
            editPackage = null;
            tagDetailPackage = null;
            profilePackage = null;
            messagePackage = null;
            authorPackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // ClientPackage uses field numbers 1, 2, 4, 6 to 8 and 12 to 18, written in that
            // ascending order; records with other numbers are skipped when read.
            if (this.detail != null) {
                output.writeMessage(1, this.detail);
            }
            if (this.tagPackage != null) {
                output.writeMessage(2, this.tagPackage);
            }
            if (this.elementPackage != null) {
                output.writeMessage(4, this.elementPackage);
            }
            // int32 encoding sign-extends negatives to 64 bits, so page = -1 costs 1 tag byte + 10
            // value bytes = 11, while page = 1 costs 2.
            if (this.page != 0) {
                output.writeInt32(6, this.page);
            }
            if (this.tabId != 0) {
                output.writeInt32(7, this.tabId);
            }
            if (this.photoPackage != null) {
                output.writeMessage(8, this.photoPackage);
            }
            if (this.musicPackage != null) {
                output.writeMessage(12, this.musicPackage);
            }
            if (this.targetPackage != null) {
                output.writeMessage(13, this.targetPackage);
            }
            if (this.editPackage != null) {
                output.writeMessage(14, this.editPackage);
            }
            if (this.tagDetailPackage != null) {
                output.writeMessage(15, this.tagDetailPackage);
            }
            if (this.profilePackage != null) {
                output.writeMessage(16, this.profilePackage);
            }
            if (this.messagePackage != null) {
                output.writeMessage(17, this.messagePackage);
            }
            if (this.authorPackage != null) {
                output.writeMessage(18, this.authorPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must test the same conditions as writeTo, so the length prefix a parent writes for
            // this message equals the bytes that writeTo produces.
            int size = super.computeSerializedSize();
            if (this.detail != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.detail);
            }
            if (this.tagPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.tagPackage);
            }
            if (this.elementPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, this.elementPackage);
            }
            if (this.page != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.page);
            }
            if (this.tabId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.tabId);
            }
            if (this.photoPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.photoPackage);
            }
            if (this.musicPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(12, this.musicPackage);
            }
            if (this.targetPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(13, this.targetPackage);
            }
            if (this.editPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(14, this.editPackage);
            }
            if (this.tagDetailPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(15, this.tagDetailPackage);
            }
            if (this.profilePackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(16, this.profilePackage);
            }
            if (this.messagePackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(17, this.messagePackage);
            }
            if (this.authorPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(18, this.authorPackage);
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
                    case 18: {
                        if (this.tagPackage == null) {
                            this.tagPackage = new TagPackage();
                        }
                        input.readMessage(this.tagPackage);
                        break;
                    }
                    case 34: {
                        if (this.elementPackage == null) {
                            this.elementPackage = new com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage();
                        }
                        input.readMessage(this.elementPackage);
                        break;
                    }
                    // Tag 48 = 6 << 3 | 0 (varint) for page and tag 56 = 7 << 3 | 0 for tabId; a
                    // later occurrence overwrites an earlier one.
                    case 48: {
                        this.page = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.tabId = input.readInt32();
                        break;
                    }
                    case 66: {
                        if (this.photoPackage == null) {
                            this.photoPackage = new PhotoPackage();
                        }
                        input.readMessage(this.photoPackage);
                        break;
                    }
                    // Tag 98 = 12 << 3 | 2 for musicPackage; the tags below rise in steps of 8,
                    // from 106 (field 13) up to 146 (field 18, authorPackage).
                    case 98: {
                        if (this.musicPackage == null) {
                            this.musicPackage = new MusicPackage();
                        }
                        input.readMessage(this.musicPackage);
                        break;
                    }
                    case 106: {
                        if (this.targetPackage == null) {
                            this.targetPackage = new TargetPackage();
                        }
                        input.readMessage(this.targetPackage);
                        break;
                    }
                    case 114: {
                        if (this.editPackage == null) {
                            this.editPackage = new EditPackage();
                        }
                        input.readMessage(this.editPackage);
                        break;
                    }
                    case 122: {
                        if (this.tagDetailPackage == null) {
                            this.tagDetailPackage = new TagDetailPackage();
                        }
                        input.readMessage(this.tagDetailPackage);
                        break;
                    }
                    case 130: {
                        if (this.profilePackage == null) {
                            this.profilePackage = new ProfilePackage();
                        }
                        input.readMessage(this.profilePackage);
                        break;
                    }
                    case 138: {
                        if (this.messagePackage == null) {
                            this.messagePackage = new MessagePackage();
                        }
                        input.readMessage(this.messagePackage);
                        break;
                    }
                    case 146: {
                        if (this.authorPackage == null) {
                            this.authorPackage = new AuthorPackage();
                        }
                        input.readMessage(this.authorPackage);
                        break;
                    }
                    // Records for numbers this message does not use, such as 3 or 5, fall here and
                    // are skipped without being stored.
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * PhotoPackage is nested in ContentPackage fields 1 and 3, ClientPackage field 8 and the list
     * of PhotoListPackage, so a change to its fields alters all of those encodings.
     */
    public static final class PhotoPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile PhotoPackage[] _emptyArray;

        public static PhotoPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhotoPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean liveStream;

        public String identity;

        /**
         * authorId and userId are int64 numbers, while the id fields of UserPackage and
         * AuthorPackage are strings.
         */
        public long authorId;

        public String expTag;

        public String photoId;

        public long userId;

        public int type;

        public boolean anonymousMode;

        public String title;

        /**
         * index and retryCount are int32 and written only when non-zero, so a first position of 0
         * is indistinguishable from an unset index.
         */
        public int index;

        public String source;

        public boolean pending;

        public int retryCount;

        public String llsid;

        public String sequenceId;

        public String requestId;

        /**
         * urlPackage (field 17) is the only nested message in PhotoPackage; every other field is a
         * scalar or string.
         */
        public com.kuaishou.client.log.event.packages.nano.ClientEvent.UrlPackage urlPackage;

        public PhotoPackage() {
            clear();
        }

        /**
         * Resets 17 fields: booleans to false, numbers to 0, strings to "" and urlPackage to null,
         * after which writeTo writes nothing.
         */
        public PhotoPackage clear() {
            liveStream = false;
            identity = "";
            authorId = 0L;
            expTag = "";
            photoId = "";
            userId = 0L;
            type = 0;
            anonymousMode = false;
            title = "";
            index = 0;
            source = "";
            pending = false;
            retryCount = 0;
            llsid = "";
            sequenceId = "";
            requestId = "";
            urlPackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Booleans are written only when true, so false never reaches the wire; liveStream =
            // true costs 2 bytes, tag 8 and value 1.
            if (this.liveStream) {
                output.writeBool(1, this.liveStream);
            }
            if (!this.identity.equals("")) {
                output.writeString(2, this.identity);
            }
            // authorId as int64: a small positive id costs 1 tag byte plus 1 value byte, a
            // negative one 10 value bytes.
            if (this.authorId != 0L) {
                output.writeInt64(3, this.authorId);
            }
            if (!this.expTag.equals("")) {
                output.writeString(4, this.expTag);
            }
            if (!this.photoId.equals("")) {
                output.writeString(5, this.photoId);
            }
            if (this.userId != 0L) {
                output.writeInt64(6, this.userId);
            }
            if (this.type != 0) {
                output.writeInt32(7, this.type);
            }
            if (this.anonymousMode) {
                output.writeBool(8, this.anonymousMode);
            }
            if (!this.title.equals("")) {
                output.writeString(9, this.title);
            }
            if (this.index != 0) {
                output.writeInt32(10, this.index);
            }
            if (!this.source.equals("")) {
                output.writeString(11, this.source);
            }
            if (this.pending) {
                output.writeBool(12, this.pending);
            }
            if (this.retryCount != 0) {
                output.writeInt32(13, this.retryCount);
            }
            if (!this.llsid.equals("")) {
                output.writeString(14, this.llsid);
            }
            if (!this.sequenceId.equals("")) {
                output.writeString(15, this.sequenceId);
            }
            // requestId is field 16, whose tag 130 takes two bytes; a 5-character ASCII requestId
            // costs 2 + 1 + 5 = 8 bytes.
            if (!this.requestId.equals("")) {
                output.writeString(16, this.requestId);
            }
            if (this.urlPackage != null) {
                output.writeMessage(17, this.urlPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors the checks of writeTo one to one, so the size equals what writeTo emits for
            // the same field values.
            int size = super.computeSerializedSize();
            if (this.liveStream) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(1, this.liveStream);
            }
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.identity);
            }
            if (this.authorId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.authorId);
            }
            if (!this.expTag.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.expTag);
            }
            if (!this.photoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.photoId);
            }
            if (this.userId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(6, this.userId);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.type);
            }
            if (this.anonymousMode) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(8, this.anonymousMode);
            }
            if (!this.title.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(9, this.title);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(10, this.index);
            }
            if (!this.source.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(11, this.source);
            }
            if (this.pending) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(12, this.pending);
            }
            if (this.retryCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(13, this.retryCount);
            }
            if (!this.llsid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(14, this.llsid);
            }
            if (!this.sequenceId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(15, this.sequenceId);
            }
            if (!this.requestId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(16, this.requestId);
            }
            if (this.urlPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(17, this.urlPackage);
            }
            return size;
        }

        public static PhotoPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PhotoPackage(), data);
        }

        @Override
        public PhotoPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 = field 1 varint; readBool yields true for any non-zero value, so
                    // liveStream reads true even when the sender wrote 2.
                    case 8: {
                        this.liveStream = input.readBool();
                        break;
                    }
                    case 18: {
                        this.identity = input.readString();
                        break;
                    }
                    case 24: {
                        this.authorId = input.readInt64();
                        break;
                    }
                    case 34: {
                        this.expTag = input.readString();
                        break;
                    }
                    case 42: {
                        this.photoId = input.readString();
                        break;
                    }
                    case 48: {
                        this.userId = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.anonymousMode = input.readBool();
                        break;
                    }
                    case 74: {
                        this.title = input.readString();
                        break;
                    }
                    case 80: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 90: {
                        this.source = input.readString();
                        break;
                    }
                    case 96: {
                        this.pending = input.readBool();
                        break;
                    }
                    case 104: {
                        this.retryCount = input.readInt32();
                        break;
                    }
                    case 114: {
                        this.llsid = input.readString();
                        break;
                    }
                    case 122: {
                        this.sequenceId = input.readString();
                        break;
                    }
                    // Tags 130 and 138 are fields 16 and 17, the only two-byte tags this message
                    // reads.
                    case 130: {
                        this.requestId = input.readString();
                        break;
                    }
                    case 138: {
                        // An existing urlPackage is merged into rather than replaced, so several
                        // field-17 records combine into one object.
                        if (this.urlPackage == null) {
                            this.urlPackage = new com.kuaishou.client.log.event.packages.nano.ClientEvent.UrlPackage();
                        }
                        input.readMessage(this.urlPackage);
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

    /**
     * EffectPackage uses field numbers 1 to 3, 5 and 7 to 9: the strings name, start and duration,
     * a music message, a boolean, a face list and a beautify message.
     */
    public static final class EffectPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile EffectPackage[] _emptyArray;

        public static EffectPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EffectPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        /**
         * start and duration are strings, so any time format in them is not checked here.
         */
        public String start;

        public String duration;

        public MusicPackage music;

        public boolean beautyEnabled;

        /**
         * Never null after clear(): holds the shared empty array of MagicFacePackage until a
         * field-8 run is read.
         */
        public MagicFacePackage[] magicFaces;

        public BeautifyPackage beauty;

        public EffectPackage() {
            clear();
        }

        /**
         * Restores the defaults writeTo skips, including the shared empty face array, so a cleared
         * EffectPackage writes zero bytes.
         */
        public EffectPackage clear() {
            name = "";
            start = "";
            duration = "";
            music = null;
            beautyEnabled = false;
            magicFaces = MagicFacePackage.emptyArray();
            beauty = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.start.equals("")) {
                output.writeString(2, this.start);
            }
            if (!this.duration.equals("")) {
                output.writeString(3, this.duration);
            }
            if (this.music != null) {
                output.writeMessage(5, this.music);
            }
            if (this.beautyEnabled) {
                output.writeBool(7, this.beautyEnabled);
            }
            // Each non-null face becomes its own field-8 record (tag 66); null entries are skipped
            // both here and in computeSerializedSize, so the two stay in step.
            if (this.magicFaces != null && this.magicFaces.length > 0) {
                for (int i = 0; i < this.magicFaces.length; i++) {
                    MagicFacePackage element = this.magicFaces[i];
                    if (element != null) {
                        output.writeMessage(8, element);
                    }
                }
            }
            if (this.beauty != null) {
                output.writeMessage(9, this.beauty);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.start.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.start);
            }
            if (!this.duration.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.duration);
            }
            if (this.music != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(5, this.music);
            }
            if (this.beautyEnabled) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(7, this.beautyEnabled);
            }
            // Adds tag, length prefix and body for each non-null face, matching the writeTo loop
            // entry for entry.
            if (this.magicFaces != null && this.magicFaces.length > 0) {
                for (int i = 0; i < this.magicFaces.length; i++) {
                    MagicFacePackage element = this.magicFaces[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, element);
                    }
                }
            }
            if (this.beauty != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(9, this.beauty);
            }
            return size;
        }

        public static EffectPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EffectPackage(), data);
        }

        @Override
        public EffectPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.start = input.readString();
                        break;
                    }
                    case 26: {
                        this.duration = input.readString();
                        break;
                    }
                    case 42: {
                        if (this.music == null) {
                            this.music = new MusicPackage();
                        }
                        input.readMessage(this.music);
                        break;
                    }
                    case 56: {
                        this.beautyEnabled = input.readBool();
                        break;
                    }
                    case 66: {
                        // Tag 66 = 8 << 3 | 2. The run counted here includes the current record;
                        // with 1 face held and 2 records in a row the new array has 3 slots, slot
                        // 0 copied, slots 1 and 2 read fresh.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = this.magicFaces == null ? 0 : this.magicFaces.length;
                        MagicFacePackage[] newArray = new MagicFacePackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.magicFaces, 0, newArray, 0, i);
                        }
                        // readTag between records consumes the next record's tag; the trailing tag
                        // of the final record is left for the outer loop.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MagicFacePackage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new MagicFacePackage();
                        input.readMessage(newArray[i]);
                        this.magicFaces = newArray;
                        break;
                    }
                    // Tag 74 = 9 << 3 | 2, the beauty slot; BeautifyPackage carries its own list
                    // of items.
                    case 74: {
                        if (this.beauty == null) {
                            this.beauty = new BeautifyPackage();
                        }
                        input.readMessage(this.beauty);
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

    /**
     * UserPackage is nested twice in ContentPackage (fields 6 and 10) and can itself nest a
     * TagPackage (field 7) and a TagDetailPackage (field 8).
     */
    public static final class UserPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile UserPackage[] _emptyArray;

        public static UserPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public String kwaiId;

        public String identity;

        /**
         * index (field 4) and type (field 5) are int32, written only when non-zero.
         */
        public int index;

        public int type;

        public String keyword;

        public TagPackage tagPackage;

        public TagDetailPackage tagDetailPackage;

        public UserPackage() {
            clear();
        }

        /**
         * Clears 8 fields: four strings to "", two ints to 0 and both nested slots to null.
         */
        public UserPackage clear() {
            id = "";
            kwaiId = "";
            identity = "";
            index = 0;
            type = 0;
            keyword = "";
            tagPackage = null;
            tagDetailPackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Strings are skipped when "" and ints when 0, so only values that differ from the
            // cleared state are written.
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.kwaiId.equals("")) {
                output.writeString(2, this.kwaiId);
            }
            if (!this.identity.equals("")) {
                output.writeString(3, this.identity);
            }
            if (this.index != 0) {
                output.writeInt32(4, this.index);
            }
            if (this.type != 0) {
                output.writeInt32(5, this.type);
            }
            if (!this.keyword.equals("")) {
                output.writeString(6, this.keyword);
            }
            if (this.tagPackage != null) {
                output.writeMessage(7, this.tagPackage);
            }
            if (this.tagDetailPackage != null) {
                output.writeMessage(8, this.tagDetailPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo; a UserPackage with only id = "42" measures 1 + 1 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.kwaiId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.kwaiId);
            }
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.identity);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.index);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.type);
            }
            if (!this.keyword.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.keyword);
            }
            if (this.tagPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(7, this.tagPackage);
            }
            if (this.tagDetailPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(8, this.tagDetailPackage);
            }
            return size;
        }

        public static UserPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new UserPackage(), data);
        }

        @Override
        public UserPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.kwaiId = input.readString();
                        break;
                    }
                    case 26: {
                        this.identity = input.readString();
                        break;
                    }
                    // Tag 32 = 4 << 3 | 0 for index and tag 40 = 5 << 3 | 0 for type, both plain
                    // varints.
                    case 32: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 50: {
                        this.keyword = input.readString();
                        break;
                    }
                    // Tags 58 and 66 are fields 7 and 8; both slots are created only on first read
                    // and merged into after.
                    case 58: {
                        if (this.tagPackage == null) {
                            this.tagPackage = new TagPackage();
                        }
                        input.readMessage(this.tagPackage);
                        break;
                    }
                    case 66: {
                        if (this.tagDetailPackage == null) {
                            this.tagDetailPackage = new TagDetailPackage();
                        }
                        input.readMessage(this.tagDetailPackage);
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

    /**
     * MusicPackage is used by ClientPackage field 12 and EffectPackage field 5.
     */
    public static final class MusicPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile MusicPackage[] _emptyArray;

        public static MusicPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MusicPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        public String id;

        public int type;

        public String identity;

        public MusicPackage() {
            clear();
        }

        /**
         * Resets name, id and identity to "" and type to 0.
         */
        public MusicPackage clear() {
            name = "";
            id = "";
            type = 0;
            identity = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.id.equals("")) {
                output.writeString(2, this.id);
            }
            // type is field 3, an int32 written only when non-zero.
            if (this.type != 0) {
                output.writeInt32(3, this.type);
            }
            if (!this.identity.equals("")) {
                output.writeString(4, this.identity);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked size: name = "a" and type = 2 give (1 tag + 1 length + 1 byte) + (1 tag + 1
            // value) = 5 bytes.
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.id);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.type);
            }
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.identity);
            }
            return size;
        }

        public static MusicPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new MusicPackage(), data);
        }

        @Override
        public MusicPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.id = input.readString();
                        break;
                    }
                    // Tag 24 = 3 << 3 | 0, the varint type field.
                    case 24: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.identity = input.readString();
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

    /**
     * TagPackage is nested in ContentPackage field 15, ClientPackage field 2 and UserPackage field
     * 7.
     */
    public static final class TagPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile TagPackage[] _emptyArray;

        public static TagPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TagPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public int index;

        public int type;

        public String name;

        public String identity;

        public String keyword;

        public int status;

        public String pageName;

        public int subType;

        public TagPackage() {
            clear();
        }

        /**
         * Clears nine fields: five strings to "" and four ints to 0.
         */
        public TagPackage clear() {
            id = "";
            index = 0;
            type = 0;
            name = "";
            identity = "";
            keyword = "";
            status = 0;
            pageName = "";
            subType = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 9 in order, each only when non-default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (this.index != 0) {
                output.writeInt32(2, this.index);
            }
            if (this.type != 0) {
                output.writeInt32(3, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(4, this.name);
            }
            if (!this.identity.equals("")) {
                output.writeString(5, this.identity);
            }
            if (!this.keyword.equals("")) {
                output.writeString(6, this.keyword);
            }
            if (this.status != 0) {
                output.writeInt32(7, this.status);
            }
            if (!this.pageName.equals("")) {
                output.writeString(8, this.pageName);
            }
            if (this.subType != 0) {
                output.writeInt32(9, this.subType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Worked size: id = "t1" and index = 3 give (1 + 1 + 2) + (1 + 1) = 6 bytes.
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.index);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.type);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.name);
            }
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.identity);
            }
            if (!this.keyword.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.keyword);
            }
            if (this.status != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.status);
            }
            if (!this.pageName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.pageName);
            }
            if (this.subType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.subType);
            }
            return size;
        }

        public static TagPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TagPackage(), data);
        }

        @Override
        public TagPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    // Tag 16 = 2 << 3 | 0, the varint index.
                    case 16: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.name = input.readString();
                        break;
                    }
                    case 42: {
                        this.identity = input.readString();
                        break;
                    }
                    case 50: {
                        this.keyword = input.readString();
                        break;
                    }
                    case 56: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.pageName = input.readString();
                        break;
                    }
                    // Tag 72 = 9 << 3 | 0, the varint subType and the last field of this message.
                    case 72: {
                        this.subType = input.readInt32();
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

    public static final class ImagePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ImagePackage[] _emptyArray;

        public static ImagePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImagePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * id and name are fields 1 and 2; with both "" the message encodes to zero bytes.
         */
        public String id;

        public String name;

        public ImagePackage() {
            clear();
        }

        public ImagePackage clear() {
            id = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            return size;
        }

        public static ImagePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ImagePackage(), data);
        }

        @Override
        public ImagePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 are fields 1 and 2, both length-delimited strings.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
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

    /**
     * This is the type behind ContentPackage field 17; field 2 of ContentPackage uses a different
     * CommentPackage from the stat packet package.
     */
    public static final class CommentPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile CommentPackage[] _emptyArray;

        public static CommentPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CommentPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String replyId;

        public String commentId;

        /**
         * anonymous is field 3, written only when true.
         */
        public boolean anonymous;

        public String replyToCommentId;

        public CommentPackage() {
            clear();
        }

        /**
         * Resets the three strings to "" and anonymous to false.
         */
        public CommentPackage clear() {
            replyId = "";
            commentId = "";
            anonymous = false;
            replyToCommentId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.replyId.equals("")) {
                output.writeString(1, this.replyId);
            }
            if (!this.commentId.equals("")) {
                output.writeString(2, this.commentId);
            }
            if (this.anonymous) {
                output.writeBool(3, this.anonymous);
            }
            if (!this.replyToCommentId.equals("")) {
                output.writeString(4, this.replyToCommentId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.replyId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.replyId);
            }
            if (!this.commentId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.commentId);
            }
            if (this.anonymous) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(3, this.anonymous);
            }
            if (!this.replyToCommentId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(4, this.replyToCommentId);
            }
            return size;
        }

        public static CommentPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new CommentPackage(), data);
        }

        @Override
        public CommentPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.replyId = input.readString();
                        break;
                    }
                    case 18: {
                        this.commentId = input.readString();
                        break;
                    }
                    // Tag 24 = 3 << 3 | 0; readBool reads any non-zero varint as true.
                    case 24: {
                        this.anonymous = input.readBool();
                        break;
                    }
                    case 34: {
                        this.replyToCommentId = input.readString();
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

    /**
     * A single string at field 1, the same layout as ThirdPartyAppPackage, AdPackage,
     * ProfilePackage, ChatTarget and SearchResultPackage, so the bytes of any one of them parse as
     * any other.
     */
    public static final class AppPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile AppPackage[] _emptyArray;

        public static AppPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String packageName;

        public AppPackage() {
            clear();
        }

        public AppPackage clear() {
            packageName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // packageName is written only when non-empty.
            if (!this.packageName.equals("")) {
                output.writeString(1, this.packageName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.packageName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.packageName);
            }
            return size;
        }

        public static AppPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AppPackage(), data);
        }

        @Override
        public AppPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 = 1 << 3 | 2; the last packageName record read wins.
                    case 10: {
                        this.packageName = input.readString();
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

    /**
     * BeautifyItemPackage is one entry of the items list of a BeautifyPackage.
     */
    public static final class BeautifyItemPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile BeautifyItemPackage[] _emptyArray;

        public static BeautifyItemPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BeautifyItemPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * value is field 1 and id field 2, the reverse of the id-first order most messages here
         * use.
         */
        public String value;

        public int id;

        public BeautifyItemPackage() {
            clear();
        }

        /**
         * Resets value to "" and id to 0.
         */
        public BeautifyItemPackage clear() {
            value = "";
            id = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.value.equals("")) {
                output.writeString(1, this.value);
            }
            if (this.id != 0) {
                output.writeInt32(2, this.id);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.value);
            }
            if (this.id != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.id);
            }
            return size;
        }

        public static BeautifyItemPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BeautifyItemPackage(), data);
        }

        @Override
        public BeautifyItemPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.value = input.readString();
                        break;
                    }
                    // Tag 16 = 2 << 3 | 0, the varint id.
                    case 16: {
                        this.id = input.readInt32();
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

    /**
     * BeautifyPackage holds presetId (field 1) and a repeated list of items (field 2); it is
     * nested in EffectPackage field 9.
     */
    public static final class BeautifyPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile BeautifyPackage[] _emptyArray;

        public static BeautifyPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BeautifyPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int presetId;

        /**
         * Never null after clear(): holds the shared empty array of BeautifyItemPackage until
         * items are read.
         */
        public BeautifyItemPackage[] items;

        public BeautifyPackage() {
            clear();
        }

        public BeautifyPackage clear() {
            presetId = 0;
            items = BeautifyItemPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.presetId != 0) {
                output.writeInt32(1, this.presetId);
            }
            // Each non-null item is its own field-2 record; null entries are skipped here and in
            // computeSerializedSize.
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    BeautifyItemPackage element = this.items[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.presetId != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.presetId);
            }
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    BeautifyItemPackage element = this.items[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        public static BeautifyPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new BeautifyPackage(), data);
        }

        @Override
        public BeautifyPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.presetId = input.readInt32();
                        break;
                    }
                    case 18: {
                        // Tag 18 = 2 << 3 | 2. Example: with no items held and a run of 2 item
                        // records, newArray has 2 slots; item 0 is read in the loop followed by
                        // readTag, item 1 after it. Records split by other fields form separate
                        // runs, each appending in stream order.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.items == null ? 0 : this.items.length;
                        BeautifyItemPackage[] newArray = new BeautifyItemPackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }
                        // readTag inside the loop consumes the tag of the next item in the run.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new BeautifyItemPackage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new BeautifyItemPackage();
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

    /**
     * FeaturePackage sits in ContentPackage field 19; its int type is field 1 and its strings
     * identity and name fields 2 and 3.
     */
    public static final class FeaturePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile FeaturePackage[] _emptyArray;

        public static FeaturePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeaturePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public String identity;

        public String name;

        public FeaturePackage() {
            clear();
        }

        /**
         * Resets type to 0 and both strings to "".
         */
        public FeaturePackage clear() {
            type = 0;
            identity = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.identity.equals("")) {
                output.writeString(2, this.identity);
            }
            if (!this.name.equals("")) {
                output.writeString(3, this.name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.identity);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.name);
            }
            return size;
        }

        public static FeaturePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new FeaturePackage(), data);
        }

        @Override
        public FeaturePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 = 1 << 3 | 0, the varint type.
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.identity = input.readString();
                        break;
                    }
                    case 26: {
                        this.name = input.readString();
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

    /**
     * MagicFacePackage fills the magicFaces list of EffectPackage; it has the same two-string
     * layout as ImagePackage.
     */
    public static final class MagicFacePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile MagicFacePackage[] _emptyArray;

        public static MagicFacePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MagicFacePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public String name;

        public MagicFacePackage() {
            clear();
        }

        /**
         * Resets id and name to "".
         */
        public MagicFacePackage clear() {
            id = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            return size;
        }

        public static MagicFacePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new MagicFacePackage(), data);
        }

        @Override
        public MagicFacePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 are fields 1 and 2, both strings.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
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

    /**
     * ThirdPartyAppPackage sits in ContentPackage field 20 and has the same single-string layout
     * as AppPackage in field 18.
     */
    public static final class ThirdPartyAppPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ThirdPartyAppPackage[] _emptyArray;

        public static ThirdPartyAppPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ThirdPartyAppPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String packageName;

        public ThirdPartyAppPackage() {
            clear();
        }

        public ThirdPartyAppPackage clear() {
            packageName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.packageName.equals("")) {
                output.writeString(1, this.packageName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.packageName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.packageName);
            }
            return size;
        }

        public static ThirdPartyAppPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ThirdPartyAppPackage(), data);
        }

        @Override
        public ThirdPartyAppPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Tag 10 = field 1; the last record read wins.
                        this.packageName = input.readString();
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

    /**
     * TargetPackage sits in ClientPackage field 13, with string id and identity at fields 1 and 2.
     */
    public static final class TargetPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile TargetPackage[] _emptyArray;

        public static TargetPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TargetPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public String identity;

        public TargetPackage() {
            clear();
        }

        public TargetPackage clear() {
            id = "";
            identity = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.identity.equals("")) {
                output.writeString(2, this.identity);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.identity);
            }
            return size;
        }

        public static TargetPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TargetPackage(), data);
        }

        @Override
        public TargetPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10 and 18 are the two string fields.
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.identity = input.readString();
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

    /**
     * EditPackage sits in ClientPackage field 14. It is written in a shorter style than the other
     * messages but uses the same wire format: fields 1 to 3 are repeated strings and field 4 an
     * int64.
     */
    public static final class EditPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile EditPackage[] _emptyArray;

        public static EditPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /** The filters, music and effects an edit used, and how long the editing took (ms). */
        public String[] filterNames;
        public String[] musicNames;
        public String[] effectNames;
        public long editDuration;

        public EditPackage() {
            clear();
        }

        /**
         * Lists start as the library's shared EMPTY_STRING_ARRAY, so the writeTo loops run zero
         * times on a cleared package.
         */
        public EditPackage clear() {
            filterNames = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            musicNames = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            effectNames = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
            editDuration = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Unlike single strings elsewhere, every list element is written, "" included, each as
            // its own record: filterNames = {"a", "b"} gives two tag-10 records of 3 bytes each.
            // Elements and the lists themselves must be non-null, since the loops iterate and
            // encode them directly.
            for (String name : filterNames) output.writeString(1, name);
            for (String name : musicNames) output.writeString(2, name);
            for (String name : effectNames) output.writeString(3, name);
            // editDuration is the only field skipped at its default, 0.
            if (editDuration != 0L) output.writeInt64(4, editDuration);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Sums one string record per element in each list, matching writeTo element for
            // element.
            for (String name : filterNames) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, name);
            for (String name : musicNames) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, name);
            for (String name : effectNames) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, name);
            if (editDuration != 0L) size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, editDuration);
            return size;
        }

        /**
         * Returns a new array one longer with name at the end and leaves the input untouched, so
         * the shared empty array is never written to. Appending n strings one at a time copies 0 +
         * 1 + ... + (n - 1) references, for example 45 for 10 strings.
         */
        private static String[] append(String[] names, String name) {
            String[] result = java.util.Arrays.copyOf(names, names.length + 1);
            result[names.length] = name;
            return result;
        }

        public static EditPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new EditPackage(), data);
        }

        @Override
        public EditPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Each tag-10 record appends one filter name; wire order is kept within each
                    // list, and records of the three lists may interleave freely.
                    case 10:
                        filterNames = append(filterNames, input.readString());
                        break;
                    case 18:
                        musicNames = append(musicNames, input.readString());
                        break;
                    case 26:
                        effectNames = append(effectNames, input.readString());
                        break;
                    // Tag 32 = 4 << 3 | 0, the varint editDuration; a later record overwrites an
                    // earlier one.
                    case 32:
                        editDuration = input.readInt64();
                        break;
                    default:
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * AdPackage sits in ContentPackage field 21 and holds only a string id at field 1.
     */
    public static final class AdPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile AdPackage[] _emptyArray;

        public static AdPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AdPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public AdPackage() {
            clear();
        }

        public AdPackage clear() {
            // Resets id to "", so a cleared AdPackage encodes to zero bytes.
            id = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            return size;
        }

        public static AdPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AdPackage(), data);
        }

        @Override
        public AdPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.id = input.readString();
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

    /**
     * SearchPackage sits in ContentPackage field 22 with id (field 1), type (field 2) and keyword
     * (field 3).
     */
    public static final class SearchPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile SearchPackage[] _emptyArray;

        public static SearchPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SearchPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public int type;

        public String keyword;

        public SearchPackage() {
            clear();
        }

        /**
         * Resets both strings to "" and type to 0.
         */
        public SearchPackage clear() {
            id = "";
            type = 0;
            keyword = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (this.type != 0) {
                output.writeInt32(2, this.type);
            }
            if (!this.keyword.equals("")) {
                output.writeString(3, this.keyword);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.type);
            }
            if (!this.keyword.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.keyword);
            }
            return size;
        }

        public static SearchPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchPackage(), data);
        }

        @Override
        public SearchPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    // Tag 16 = 2 << 3 | 0, the varint type.
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.keyword = input.readString();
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

    /**
     * TagPhotoPackage sits in ContentPackage field 23; strings occupy fields 1 to 3 and 6, ints
     * fields 4 and 5.
     */
    public static final class TagPhotoPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile TagPhotoPackage[] _emptyArray;

        public static TagPhotoPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TagPhotoPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String identity;

        public String expTag;

        public String llsid;

        public int index;

        public int type;

        public String name;

        public TagPhotoPackage() {
            clear();
        }

        /**
         * Resets six fields to their skipped defaults.
         */
        public TagPhotoPackage clear() {
            identity = "";
            expTag = "";
            llsid = "";
            index = 0;
            type = 0;
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.identity.equals("")) {
                output.writeString(1, this.identity);
            }
            if (!this.expTag.equals("")) {
                output.writeString(2, this.expTag);
            }
            if (!this.llsid.equals("")) {
                output.writeString(3, this.llsid);
            }
            if (this.index != 0) {
                output.writeInt32(4, this.index);
            }
            if (this.type != 0) {
                output.writeInt32(5, this.type);
            }
            if (!this.name.equals("")) {
                output.writeString(6, this.name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.identity.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.identity);
            }
            if (!this.expTag.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.expTag);
            }
            if (!this.llsid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.llsid);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.index);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.type);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.name);
            }
            return size;
        }

        public static TagPhotoPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TagPhotoPackage(), data);
        }

        @Override
        public TagPhotoPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.identity = input.readString();
                        break;
                    }
                    case 18: {
                        this.expTag = input.readString();
                        break;
                    }
                    case 26: {
                        this.llsid = input.readString();
                        break;
                    }
                    // Tag 32 = 4 << 3 | 0 for index and tag 40 = 5 << 3 | 0 for type.
                    case 32: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 50: {
                        this.name = input.readString();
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

    /**
     * TagDetailPackage is nested in ClientPackage field 15 and UserPackage field 8, with ten
     * fields numbered 1 to 10.
     */
    public static final class TagDetailPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile TagDetailPackage[] _emptyArray;

        public static TagDetailPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TagDetailPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        public String pageName;

        /**
         * photoCount is an int32; 0 photos and an unset count encode the same way.
         */
        public int photoCount;

        public int type;

        public String musicId;

        public String photoId;

        public String expTag;

        public String llsid;

        public int index;

        public String tagName;

        public TagDetailPackage() {
            clear();
        }

        /**
         * Resets ten fields: strings to "" and ints to 0.
         */
        public TagDetailPackage clear() {
            name = "";
            pageName = "";
            photoCount = 0;
            type = 0;
            musicId = "";
            photoId = "";
            expTag = "";
            llsid = "";
            index = 0;
            tagName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.pageName.equals("")) {
                output.writeString(2, this.pageName);
            }
            // Worked size: photoCount = 300 costs 1 tag byte + 2 varint bytes = 3.
            if (this.photoCount != 0) {
                output.writeInt32(3, this.photoCount);
            }
            if (this.type != 0) {
                output.writeInt32(4, this.type);
            }
            if (!this.musicId.equals("")) {
                output.writeString(5, this.musicId);
            }
            if (!this.photoId.equals("")) {
                output.writeString(6, this.photoId);
            }
            if (!this.expTag.equals("")) {
                output.writeString(7, this.expTag);
            }
            if (!this.llsid.equals("")) {
                output.writeString(8, this.llsid);
            }
            if (this.index != 0) {
                output.writeInt32(9, this.index);
            }
            if (!this.tagName.equals("")) {
                output.writeString(10, this.tagName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (!this.pageName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.pageName);
            }
            if (this.photoCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.photoCount);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.type);
            }
            if (!this.musicId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(5, this.musicId);
            }
            if (!this.photoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.photoId);
            }
            if (!this.expTag.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(7, this.expTag);
            }
            if (!this.llsid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(8, this.llsid);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(9, this.index);
            }
            if (!this.tagName.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(10, this.tagName);
            }
            return size;
        }

        public static TagDetailPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new TagDetailPackage(), data);
        }

        @Override
        public TagDetailPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.pageName = input.readString();
                        break;
                    }
                    case 24: {
                        this.photoCount = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.musicId = input.readString();
                        break;
                    }
                    case 50: {
                        this.photoId = input.readString();
                        break;
                    }
                    case 58: {
                        this.expTag = input.readString();
                        break;
                    }
                    case 66: {
                        this.llsid = input.readString();
                        break;
                    }
                    case 72: {
                        this.index = input.readInt32();
                        break;
                    }
                    // Tag 82 = 10 << 3 | 2, the string tagName.
                    case 82: {
                        this.tagName = input.readString();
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

    /**
     * MagicPackage sits in ContentPackage field 24 and holds a single int32 type.
     */
    public static final class MagicPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile MagicPackage[] _emptyArray;

        public static MagicPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MagicPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;

        public MagicPackage() {
            clear();
        }

        public MagicPackage clear() {
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // type = 0 is not written, so a MagicPackage with type 0 is zero bytes long, though as
            // a ContentPackage slot it still costs 2 tag bytes and 1 length byte.
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            return size;
        }

        public static MagicPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new MagicPackage(), data);
        }

        @Override
        public MagicPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 = 1 << 3 | 0, the varint type.
                    case 8: {
                        this.type = input.readInt32();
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

    /**
     * ProfilePackage sits in ClientPackage field 16 and holds one string, targetUserId.
     */
    public static final class ProfilePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile ProfilePackage[] _emptyArray;

        public static ProfilePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProfilePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String targetUserId;

        public ProfilePackage() {
            clear();
        }

        public ProfilePackage clear() {
            targetUserId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.targetUserId.equals("")) {
                output.writeString(1, this.targetUserId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.targetUserId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.targetUserId);
            }
            return size;
        }

        public static ProfilePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ProfilePackage(), data);
        }

        @Override
        public ProfilePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Tag 10 = field 1; the last targetUserId read wins.
                        this.targetUserId = input.readString();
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

    /**
     * MessagePackage sits in ClientPackage field 17 with two strings, messageId and
     * messageStatModel.
     */
    public static final class MessagePackage extends com.google.protobuf.nano.MessageNano {
        private static volatile MessagePackage[] _emptyArray;

        public static MessagePackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MessagePackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String messageId;

        public String messageStatModel;

        public MessagePackage() {
            clear();
        }

        /**
         * Resets both strings to "".
         */
        public MessagePackage clear() {
            messageId = "";
            messageStatModel = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.messageId.equals("")) {
                output.writeString(1, this.messageId);
            }
            if (!this.messageStatModel.equals("")) {
                output.writeString(2, this.messageStatModel);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.messageId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.messageId);
            }
            if (!this.messageStatModel.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.messageStatModel);
            }
            return size;
        }

        public static MessagePackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new MessagePackage(), data);
        }

        @Override
        public MessagePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.messageId = input.readString();
                        break;
                    }
                    // Tag 18 = 2 << 3 | 2, the string messageStatModel.
                    case 18: {
                        this.messageStatModel = input.readString();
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

    /**
     * ChatTarget sits in ContentPackage field 25 and holds one string, targetId.
     */
    public static final class ChatTarget extends com.google.protobuf.nano.MessageNano {
        private static volatile ChatTarget[] _emptyArray;

        public static ChatTarget[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ChatTarget[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String targetId;

        public ChatTarget() {
            clear();
        }

        public ChatTarget clear() {
            targetId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.targetId.equals("")) {
                output.writeString(1, this.targetId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.targetId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.targetId);
            }
            return size;
        }

        public static ChatTarget parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new ChatTarget(), data);
        }

        @Override
        public ChatTarget mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Tag 10 = field 1; the last targetId read wins.
                        this.targetId = input.readString();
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

    /**
     * AuthorPackage sits in ClientPackage field 18 with string id and name and an int32 index.
     */
    public static final class AuthorPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile AuthorPackage[] _emptyArray;

        public static AuthorPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AuthorPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String id;

        public String name;

        public int index;

        public AuthorPackage() {
            clear();
        }

        /**
         * Resets both strings to "" and index to 0.
         */
        public AuthorPackage clear() {
            id = "";
            name = "";
            index = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.id.equals("")) {
                output.writeString(1, this.id);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (this.index != 0) {
                output.writeInt32(3, this.index);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.id.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.id);
            }
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.name);
            }
            if (this.index != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.index);
            }
            return size;
        }

        public static AuthorPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new AuthorPackage(), data);
        }

        @Override
        public AuthorPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.id = input.readString();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    // Tag 24 = 3 << 3 | 0, the varint index.
                    case 24: {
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

    /**
     * SearchResultPackage sits in ContentPackage field 26 and holds only the string keyword.
     */
    public static final class SearchResultPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile SearchResultPackage[] _emptyArray;

        public static SearchResultPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SearchResultPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String keyword;

        public SearchResultPackage() {
            clear();
        }

        public SearchResultPackage clear() {
            keyword = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.keyword.equals("")) {
                output.writeString(1, this.keyword);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.keyword.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.keyword);
            }
            return size;
        }

        public static SearchResultPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new SearchResultPackage(), data);
        }

        @Override
        public SearchResultPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Tag 10 = field 1; the last keyword read wins.
                        this.keyword = input.readString();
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

    /**
     * PhotoListPackage sits in ContentPackage field 27 and holds a repeated list of PhotoPackage
     * records at field 1.
     */
    public static final class PhotoListPackage extends com.google.protobuf.nano.MessageNano {
        private static volatile PhotoListPackage[] _emptyArray;

        public static PhotoListPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PhotoListPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(): holds the shared empty array of PhotoPackage until photos are
         * read.
         */
        public PhotoPackage[] photoPackages;

        public PhotoListPackage() {
            clear();
        }

        public PhotoListPackage clear() {
            photoPackages = PhotoPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Each non-null photo becomes its own tag-10 record; null entries are skipped here and
            // in computeSerializedSize alike.
            if (this.photoPackages != null && this.photoPackages.length > 0) {
                for (int i = 0; i < this.photoPackages.length; i++) {
                    PhotoPackage element = this.photoPackages[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.photoPackages != null && this.photoPackages.length > 0) {
                for (int i = 0; i < this.photoPackages.length; i++) {
                    PhotoPackage element = this.photoPackages[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public static PhotoListPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new PhotoListPackage(), data);
        }

        @Override
        public PhotoListPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Tag 10 = 1 << 3 | 2. Example: with no photos held and 3 records in a
                        // row, newArray has 3 slots; photos 0 and 1 are read in the loop, each
                        // followed by readTag, and photo 2 after it.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.photoPackages == null ? 0 : this.photoPackages.length;
                        PhotoPackage[] newArray = new PhotoPackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.photoPackages, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PhotoPackage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PhotoPackage();
                        input.readMessage(newArray[i]);
                        this.photoPackages = newArray;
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

    /** The state of an atlas post when it is published, fails or is retried. */
    public static final class AtlasUploadStatPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * Seven varint fields numbered 1 to 7; nothing here checks any relation between the counts
         * or between the two sizes.
         */
        public long encodeConfigId;
        public long totalFileSize;
        public long uploadedFileSize;
        public int totalCount;
        public int remainingCount;
        public int doneCount;
        public int type;

        public AtlasUploadStatPackage() {
            clear();
        }

        /**
         * Resets all seven numbers to 0, after which writeTo writes nothing.
         */
        public AtlasUploadStatPackage clear() {
            encodeConfigId = 0L;
            totalFileSize = 0L;
            uploadedFileSize = 0L;
            totalCount = 0;
            remainingCount = 0;
            doneCount = 0;
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            // Sizes use int64 varints: totalFileSize = 1,000,000 costs 1 tag byte + 3 value bytes
            // = 4, since it lies between 2^14 and 2^21.
            if (this.encodeConfigId != 0L) {
                output.writeInt64(1, this.encodeConfigId);
            }
            if (this.totalFileSize != 0L) {
                output.writeInt64(2, this.totalFileSize);
            }
            if (this.uploadedFileSize != 0L) {
                output.writeInt64(3, this.uploadedFileSize);
            }
            if (this.totalCount != 0) {
                output.writeInt32(4, this.totalCount);
            }
            if (this.remainingCount != 0) {
                output.writeInt32(5, this.remainingCount);
            }
            if (this.doneCount != 0) {
                output.writeInt32(6, this.doneCount);
            }
            if (this.type != 0) {
                output.writeInt32(7, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.encodeConfigId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.encodeConfigId);
            }
            if (this.totalFileSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, this.totalFileSize);
            }
            if (this.uploadedFileSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.uploadedFileSize);
            }
            if (this.totalCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.totalCount);
            }
            if (this.remainingCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.remainingCount);
            }
            if (this.doneCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, this.doneCount);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(7, this.type);
            }
            return size;
        }

        /**
         * Decoded when ContentPackage reads its field 11 (tag 90).
         */
        @Override
        public AtlasUploadStatPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8 to 56 rise in steps of 8, fields 1 to 7, all varints (wire type 0); a
                    // later record for a field overwrites the earlier one.
                    case 8: {
                        this.encodeConfigId = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.totalFileSize = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.uploadedFileSize = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.totalCount = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.remainingCount = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.doneCount = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.type = input.readInt32();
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

    /** The home page a post came from, and the photo it answers (duet). */
    public static final class HomePackage extends com.google.protobuf.nano.MessageNano {
        /**
         * type (field 1) is an int32 and photoId (field 2) a string; both are skipped at their
         * defaults.
         */
        public int type;
        public String photoId;

        public HomePackage() {
            clear();
        }

        /**
         * Resets type to 0 and photoId to "".
         */
        public HomePackage clear() {
            type = 0;
            photoId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (!this.photoId.equals("")) {
                output.writeString(2, this.photoId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (!this.photoId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.photoId);
            }
            return size;
        }

        @Override
        public HomePackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 8 = 1 << 3 | 0 for type and tag 18 = 2 << 3 | 2 for photoId.
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.photoId = input.readString();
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

    /** Where an event happened. */
    public static final class ContextPackage extends com.google.protobuf.nano.MessageNano {
        /**
         * homePackage (field 1) is the only slot; ContentPackage reaches a HomePackage through
         * contextPackage (field 28) and then this field.
         */
        public HomePackage homePackage;

        public ContextPackage() {
            clear();
        }

        public ContextPackage clear() {
            // Sets homePackage to null, so a cleared ContextPackage encodes to zero bytes.
            homePackage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.homePackage != null) {
                output.writeMessage(1, this.homePackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.homePackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.homePackage);
            }
            return size;
        }

        @Override
        public ContextPackage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 = field 1; an existing homePackage is merged into, so several records
                    // combine into one object.
                    case 10: {
                        if (this.homePackage == null) {
                            this.homePackage = new HomePackage();
                        }
                        input.readMessage(this.homePackage);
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
