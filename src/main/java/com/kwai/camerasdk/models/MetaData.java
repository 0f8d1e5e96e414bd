/*
 * Holds two long fields (a timestamp and an exposure time) and two float gain fields as a
 * protobuf-lite message, and converts them to and from the protobuf wire format. Code reads the
 * values through getters. Changes go only through the nested Builder, which calls the private
 * setters after copyOnWrite. writeTo and getSerializedSize encode the fields and skip any that are
 * zero. The static parseFrom overloads hand the shared default instance to the library, which
 * fills a fresh instance through dynamicMethod with MERGE_FROM_STREAM. That immutable default,
 * built in the static block, is also the base for builders and for the lazily made parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;

/**
 * The fields are plain primitives with no presence flags, so a field set to zero cannot be told
 * apart from one never set, either on the wire or through the getters.
 */
public  final class MetaData extends
        com.google.protobuf.GeneratedMessageLite<
                MetaData, MetaData.Builder> implements
        MetaDataOrBuilder {
    /**
     * Private, so instances come only from the static block, from NEW_MUTABLE_INSTANCE in
     * dynamicMethod, or from the parser; all four fields start at zero.
     */
    private MetaData() {
    }
    /**
     * Field number 1 on the wire. writeTo, getSerializedSize and the tag 8 parser case use the
     * literal 1 rather than this constant, so renumbering the field means changing all of them.
     */
    public static final int TIME_STAMP_MS_FIELD_NUMBER = 1;
    private long timeStampMs_;
    @Override
    public long getTimeStampMs() {
        return timeStampMs_;
    }
    /**
     * Private, so only the nested Builder calls it, and always after copyOnWrite, which keeps a
     * built message from being changed in place.
     */
    private void setTimeStampMs(long value) {

        timeStampMs_ = value;
    }
    /**
     * Going back to 0 makes writeTo omit the field.
     */
    private void clearTimeStampMs() {

        timeStampMs_ = 0L;
    }

    /**
     * Field 2 is a varint, so the parser matches it under tag 2 << 3 | 0 = 16.
     */
    public static final int EXPOSURE_TIME_US_FIELD_NUMBER = 2;
    private long exposureTimeUs_;
    @Override
    public long getExposureTimeUs() {
        return exposureTimeUs_;
    }
    private void setExposureTimeUs(long value) {

        exposureTimeUs_ = value;
    }
    private void clearExposureTimeUs() {

        exposureTimeUs_ = 0L;
    }

    /**
     * Field 3 is a fixed 4-byte float with wire type 5, so its tag is 3 << 3 | 5 = 29.
     */
    public static final int ISO_GAIN_FIELD_NUMBER = 3;
    private float isoGain_;
    @Override
    public float getIsoGain() {
        return isoGain_;
    }
    private void setIsoGain(float value) {

        isoGain_ = value;
    }
    private void clearIsoGain() {

        isoGain_ = 0F;
    }

    /**
     * Field 4 is also a fixed 32-bit float, so the parser matches it under tag 4 << 3 | 5 = 37.
     */
    public static final int ANALOG_ISO_GAIN_FIELD_NUMBER = 4;
    private float analogIsoGain_;
    @Override
    public float getAnalogIsoGain() {
        return analogIsoGain_;
    }
    private void setAnalogIsoGain(float value) {

        analogIsoGain_ = value;
    }
    private void clearAnalogIsoGain() {

        analogIsoGain_ = 0F;
    }

    /**
     * Fields are written in field-number order, and each only when non-zero. Java compares -0F ==
     * 0F as true, so a negative-zero gain is not written and reads back as +0. NaN compares
     * unequal to zero, so it is written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        if (timeStampMs_ != 0L) {
            output.writeInt64(1, timeStampMs_);
        }
        if (exposureTimeUs_ != 0L) {
            output.writeInt64(2, exposureTimeUs_);
        }
        if (isoGain_ != 0F) {
            output.writeFloat(3, isoGain_);
        }
        if (analogIsoGain_ != 0F) {
            output.writeFloat(4, analogIsoGain_);
        }
    }

    /**
     * Returns the cached value unless memoizedSerializedSize is -1; otherwise it adds up exactly
     * the fields writeTo emits, so both methods must keep the same conditions. Example: only
     * timeStampMs_ = 1000 gives one tag byte plus a two-byte varint, which is 3; adding isoGain_ =
     * 1.5F adds one tag byte and four data bytes, which is 8.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // A negative value costs 11 bytes here, because the int64 varint of any negative number is
        // ten bytes, plus the one-byte tag.
        if (timeStampMs_ != 0L) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(1, timeStampMs_);
        }
        if (exposureTimeUs_ != 0L) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(2, exposureTimeUs_);
        }
        if (isoGain_ != 0F) {
            size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(3, isoGain_);
        }
        if (analogIsoGain_ != 0F) {
            size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(4, analogIsoGain_);
        }
        // Cached so that later calls return at once.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE to the library, which makes a fresh
     * instance from it and fills it through dynamicMethod. Malformed input comes out as
     * InvalidProtocolBufferException.
     */
    public static MetaData parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is only passed through, since this class extends plain GeneratedMessageLite and
     * declares no extensions.
     */
    public static MetaData parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MetaData parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static MetaData parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MetaData parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static MetaData parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the whole stream as one message; use parseDelimitedFrom when several messages share a
     * stream.
     */
    public static MetaData parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static MetaData parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so messages written back
     * to back can be read one at a time.
     */
    public static MetaData parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MetaData parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads until readTag returns 0 or skipField meets an end-group tag.
     */
    public static MetaData parseFrom(
            CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static MetaData parseFrom(
            CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from the shared default, so all four fields are zero until set.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * mergeFrom copies only the prototype's non-zero fields onto the zeroed builder, which gives a
     * message equal to the prototype.
     */
    public static Builder newBuilder(MetaData prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Every setter and clearer calls copyOnWrite before touching instance, so a message already
     * returned by build() is not changed by later calls. Getters read instance without copying,
     * and mutators return this for chaining.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    MetaData, Builder> implements
            MetaDataOrBuilder {
        // Construct using com.kwai.camerasdk.models.MetaData.newBuilder()
        private Builder() {
            // Starts on the immutable default; the first copyOnWrite swaps in a mutable copy
            // before anything is written.
            super(DEFAULT_INSTANCE);
        }


        @Override
        public long getTimeStampMs() {
            return instance.getTimeStampMs();
        }
        /**
         * Example: newBuilder().setTimeStampMs(5).build() yields a message whose encoding is just
         * the two bytes 0x08 0x05, that is tag 8 and then varint 5.
         */
        public Builder setTimeStampMs(long value) {
            copyOnWrite();
            instance.setTimeStampMs(value);
            return this;
        }
        public Builder clearTimeStampMs() {
            copyOnWrite();
            instance.clearTimeStampMs();
            return this;
        }

        @Override
        public long getExposureTimeUs() {
            return instance.getExposureTimeUs();
        }
        public Builder setExposureTimeUs(long value) {
            copyOnWrite();
            instance.setExposureTimeUs(value);
            return this;
        }
        public Builder clearExposureTimeUs() {
            copyOnWrite();
            instance.clearExposureTimeUs();
            return this;
        }

        @Override
        public float getIsoGain() {
            return instance.getIsoGain();
        }
        /**
         * Setting 0F has the same effect on the output as clearIsoGain, because zero floats are
         * never written.
         */
        public Builder setIsoGain(float value) {
            copyOnWrite();
            instance.setIsoGain(value);
            return this;
        }
        public Builder clearIsoGain() {
            copyOnWrite();
            instance.clearIsoGain();
            return this;
        }

        @Override
        public float getAnalogIsoGain() {
            return instance.getAnalogIsoGain();
        }
        public Builder setAnalogIsoGain(float value) {
            copyOnWrite();
            instance.setAnalogIsoGain(value);
            return this;
        }
        public Builder clearAnalogIsoGain() {
            copyOnWrite();
            instance.clearAnalogIsoGain();
            return this;
        }

    }
    /**
     * The library calls this one dispatch point to create instances and builders, to visit, to
     * parse and to get the default or the parser. Any operation not handled here reaches the
     * UnsupportedOperationException at the end.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MetaData();
            }
            // No field is required, so every call returns the default instance here.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // All fields are primitives, so there is nothing further to freeze.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // For each field, the visitor gets whether this and other hold a non-zero value, along
            // with both values. Its result is stored back into this field, and the same instance
            // is returned.
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                MetaData other = (MetaData) arg1;
                timeStampMs_ = visitor.visitLong(
                        timeStampMs_ != 0L, timeStampMs_,
                        other.timeStampMs_ != 0L, other.timeStampMs_);
                exposureTimeUs_ = visitor.visitLong(
                        exposureTimeUs_ != 0L, exposureTimeUs_,
                        other.exposureTimeUs_ != 0L, other.exposureTimeUs_);
                isoGain_ = visitor.visitFloat(
                        isoGain_ != 0F, isoGain_,
                        other.isoGain_ != 0F, other.isoGain_);
                analogIsoGain_ = visitor.visitFloat(
                        analogIsoGain_ != 0F, analogIsoGain_,
                        other.analogIsoGain_ != 0F, other.analogIsoGain_);
                return this;
            }
            // Reads tags until readTag returns 0 at the end of input or skipField reports an
            // end-group tag. A field that appears twice keeps the last value read, and fields
            // missing from the input keep what this already held.
            case MERGE_FROM_STREAM: {
                CodedInputStream input =
                        (CodedInputStream) arg0;

                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Any tag not listed is passed to input.skipField(tag), and a false result
                            // stops the loop. Where the default label sits does not affect the
                            // switch.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 << 3 with wire type 0 (varint).
                            case 8: {

                                timeStampMs_ = input.readInt64();
                                break;
                            }
                            case 16: {

                                exposureTimeUs_ = input.readInt64();
                                break;
                            }
                            // If field 3 arrives with any wire type other than 5, its tag is not
                            // 29, so it falls to default and is skipped.
                            case 29: {

                                isoGain_ = input.readFloat();
                                break;
                            }
                            case 37: {

                                analogIsoGain_ = input.readFloat();
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error is wrapped in
                        // RuntimeException with this partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // A plain IOException first becomes an InvalidProtocolBufferException with
                        // the same message text, so both catch paths wrap the same exception type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: returns the default instance once parsing is done
            }
            // Also reached by fall-through once MERGE_FROM_STREAM finishes.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking: because PARSER is volatile, a parser published by one thread
            // is visible to the others, and the inner check stops two threads from each assigning
            // one.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (MetaData.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                                    MetaData>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    /**
     * Shared, immutable, all-zero message that parsing, newBuilder and getDefaultInstance all
     * start from.
     */
    private static final MetaData DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new MetaData();
        // Frozen before any use, so that builders and parses based on it never alter it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static MetaData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER request.
     */
    private static volatile Parser<MetaData> PARSER;

    /**
     * Goes through getParserForType, which reaches dynamicMethod with GET_PARSER, so the first
     * call creates the parser.
     */
    public static Parser<MetaData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
