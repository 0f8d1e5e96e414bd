/*
 * Maps the protobuf enum numbers 0, 1 and 2 to three group constants, plus UNRECOGNIZED (-1) for
 * unknown values. forNumber does the lookup, and internalValueMap exposes it to the protobuf
 * runtime.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum GlProcessorGroup implements Internal.EnumLite {
    kMainGroup(0),
    kPreviewGroup(1),
    kCallbackGroup(2),
    /**
     * Never returned by forNumber; getNumber throws instead of reporting -1 for it.
     */
    UNRECOGNIZED(-1);

    public static final int kCallbackGroup_VALUE = 2;
    public static final int kMainGroup_VALUE = 0;
    public static final int kPreviewGroup_VALUE = 1;
    /**
     * Lookup the protobuf runtime uses when reading this enum from the wire; it simply calls
     * forNumber.
     */
    private static final Internal.EnumLiteMap<GlProcessorGroup> internalValueMap = new Internal.EnumLiteMap<GlProcessorGroup>() {
        public final GlProcessorGroup findValueByNumber(int number) {
            return GlProcessorGroup.forNumber(number);
        }
    };
    private final int value;

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static GlProcessorGroup valueOf(int number) {
        return forNumber(number);
    }

    /**
     * Any number outside 0 to 2 yields null; forNumber(7) returns null rather than UNRECOGNIZED,
     * so callers must check for null.
     */
    public static GlProcessorGroup forNumber(int number) {
        if (number == 0) {
            return kMainGroup;
        }
        if (number == 1) {
            return kPreviewGroup;
        }
        if (number != 2) {
            return null;
        }
        return kCallbackGroup;
    }

    public static Internal.EnumLiteMap<GlProcessorGroup> internalGetValueMap() {
        return internalValueMap;
    }

    private GlProcessorGroup(int value) {
        this.value = value;
    }
}
