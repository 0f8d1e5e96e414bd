/*
 * Maps the protobuf enum numbers 0 to 3 to LIMITED, FULL, LEGACY and THREE, with UNRECOGNIZED (-1)
 * for unknown values. forNumber does the number-to-constant lookup, and internalValueMap gives the
 * protobuf runtime the same lookup.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum HardwareSupportLevel implements Internal.EnumLite {
    LIMITED(0),
    FULL(1),
    LEGACY(2),
    THREE(3),
    /**
     * Marker for unknown values; forNumber never yields it and getNumber throws when called on it.
     */
    UNRECOGNIZED(-1);

    public static final int FULL_VALUE = 1;
    public static final int LEGACY_VALUE = 2;
    public static final int LIMITED_VALUE = 0;
    public static final int THREE_VALUE = 3;
    /**
     * Runtime-facing lookup that delegates every number to forNumber.
     */
    private static final Internal.EnumLiteMap<HardwareSupportLevel> internalValueMap = new Internal.EnumLiteMap<HardwareSupportLevel>() {
        public final HardwareSupportLevel findValueByNumber(int number) {
            return HardwareSupportLevel.forNumber(number);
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
    public static HardwareSupportLevel valueOf(int number) {
        return forNumber(number);
    }

    /**
     * Checks 0, 1 and 2 in turn, then returns THREE only for 3; anything else, such as 4 or -1,
     * gives null.
     */
    public static HardwareSupportLevel forNumber(int number) {
        if (number == 0) {
            return LIMITED;
        }
        if (number == 1) {
            return FULL;
        }
        if (number == 2) {
            return LEGACY;
        }
        if (number != 3) {
            return null;
        }
        return THREE;
    }

    public static Internal.EnumLiteMap<HardwareSupportLevel> internalGetValueMap() {
        return internalValueMap;
    }

    private HardwareSupportLevel(int value) {
        this.value = value;
    }
}
