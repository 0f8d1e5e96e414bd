/*
 * Holds a pair of float coordinates as a protobuf-lite message and encodes and decodes them in the
 * protobuf wire format. The message itself is read-only; the nested Builder changes it through the
 * private setters after copyOnWrite. writeTo and getSerializedSize emit only non-zero coordinates.
 * The static parse methods pass the shared default instance to the library, which fills a fresh
 * Point through dynamicMethod with MERGE_FROM_STREAM. The immutable default instance made in the
 * static block is also the base for builders and for the lazily made parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;

/**
 * Both coordinates are primitives with no presence flag, so the point (0, 0) encodes as zero bytes
 * and cannot be told apart from an unset Point.
 */
public  final class Point extends
        com.google.protobuf.GeneratedMessageLite<
                Point, Point.Builder> implements
        PointOrBuilder {
    /**
     * Private, so instances come only from the static block, from NEW_MUTABLE_INSTANCE, or from
     * the parser, with both coordinates at zero.
     */
    private Point() {
    }
    /**
     * Field 1 is a fixed 32-bit float, matched by the parser under tag 1 << 3 | 5 = 13. writeTo
     * and getSerializedSize use the literal 1, so renumbering must change them too.
     */
    public static final int X_FIELD_NUMBER = 1;
    private float x_;
    @Override
    public float getX() {
        return x_;
    }
    /**
     * Private, so only the Builder calls it, and always after copyOnWrite.
     */
    private void setX(float value) {

        x_ = value;
    }
    private void clearX() {

        x_ = 0F;
    }

    /**
     * Field 2, matched by the parser under tag 2 << 3 | 5 = 21.
     */
    public static final int Y_FIELD_NUMBER = 2;
    private float y_;
    @Override
    public float getY() {
        return y_;
    }
    private void setY(float value) {

        y_ = value;
    }
    private void clearY() {

        y_ = 0F;
    }

    /**
     * x is written before y, each only when non-zero. -0F compares equal to 0F, so it is dropped
     * and reads back as +0, while NaN is written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        if (x_ != 0F) {
            output.writeFloat(1, x_);
        }
        if (y_ != 0F) {
            output.writeFloat(2, y_);
        }
    }

    /**
     * Each coordinate present costs one tag byte plus four data bytes, so (1.5, 0) gives 5 and
     * (1.5, -2) gives 10. A memoizedSerializedSize of -1 means not yet computed; any other value
     * is returned as is.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (x_ != 0F) {
            size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(1, x_);
        }
        if (y_ != 0F) {
            size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(2, y_);
        }
        // Cached so that later calls skip the sum.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload gives DEFAULT_INSTANCE to the library, which creates a fresh Point
     * and fills it through dynamicMethod; bad input surfaces as InvalidProtocolBufferException.
     */
    public static Point parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Point parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Point parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Point parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Point parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Point parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Point parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Point parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes, so Points written one after another
     * in a stream can be read one at a time.
     */
    public static Point parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Point parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Point parseFrom(
            CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Point parseFrom(
            CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Both coordinates start at zero, taken from the shared default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * mergeFrom copies only the prototype's non-zero coordinates, which is enough to reproduce it
     * because zero is the starting value.
     */
    public static Builder newBuilder(Point prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Each setter and clearer calls copyOnWrite first, so a Point already built is never changed
     * afterwards. Getters read instance directly, and mutators return this so calls chain.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Point, Builder> implements
            PointOrBuilder {
        // Construct using com.kwai.camerasdk.models.Point.newBuilder()
        private Builder() {
            // Begins on the immutable default, which the first copyOnWrite replaces with a mutable
            // copy.
            super(DEFAULT_INSTANCE);
        }


        @Override
        public float getX() {
            return instance.getX();
        }
        /**
         * Example: newBuilder().setX(1F).build() encodes as tag byte 13 followed by the four
         * little-endian bytes of 1F, five bytes in all.
         */
        public Builder setX(float value) {
            copyOnWrite();
            instance.setX(value);
            return this;
        }
        public Builder clearX() {
            copyOnWrite();
            instance.clearX();
            return this;
        }

        @Override
        public float getY() {
            return instance.getY();
        }
        public Builder setY(float value) {
            copyOnWrite();
            instance.setY(value);
            return this;
        }
        public Builder clearY() {
            copyOnWrite();
            instance.clearY();
            return this;
        }

    }
    /**
     * Single entry point through which the library creates Points and builders, visits, parses and
     * fetches the default or the parser. Any other operation reaches the
     * UnsupportedOperationException at the end.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Point();
            }
            // No field is required, so this always returns the default instance.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Both fields are primitive floats, so there is nothing to freeze.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // The visitor receives, for each coordinate, whether this and other are non-zero
            // together with both values; its result replaces this coordinate.
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Point other = (Point) arg1;
                x_ = visitor.visitFloat(
                        x_ != 0F, x_,
                        other.x_ != 0F, other.x_);
                y_ = visitor.visitFloat(
                        y_ != 0F, y_,
                        other.y_ != 0F, other.y_);
                return this;
            }
            // Loops until readTag gives 0 or skipField meets an end-group tag. A repeated
            // coordinate keeps the last value read, and a missing one keeps its current value.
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
                            // Tag 13 is field 1 with wire type 5 (fixed 32-bit); x sent as a
                            // varint would carry tag 8 and be skipped by default.
                            case 13: {

                                x_ = input.readFloat();
                                break;
                            }
                            case 21: {

                                y_ = input.readFloat();
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Checked exceptions cannot leave dynamicMethod, so this wraps the error
                        // in RuntimeException and attaches the partly read Point.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Turns a plain IOException into an InvalidProtocolBufferException with
                        // the same text before wrapping it.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: returns the default instance once parsing is done
            }
            // Also reached by fall-through after MERGE_FROM_STREAM.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking on the volatile PARSER: one thread creates the parser and
            // every later caller sees that same instance.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (Point.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                                    Point>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    /**
     * Immutable all-zero Point that parsing, newBuilder and getDefaultInstance start from.
     */
    private static final Point DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Point();
        // Frozen before use, so builders and parses based on it cannot alter it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Point getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request creates it.
     */
    private static volatile Parser<Point> PARSER;

    /**
     * getParserForType leads to GET_PARSER in dynamicMethod, so the first call builds the parser.
     */
    public static Parser<Point> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
