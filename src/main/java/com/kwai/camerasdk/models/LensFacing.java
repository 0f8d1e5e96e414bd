/*
 * Maps protobuf enum number 0 to kBack and 1 to kFront, with UNRECOGNIZED (-1) for unknown values.
 * forNumber does the lookup and internalValueMap gives it to the protobuf runtime.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum LensFacing implements Internal.EnumLite {
    kBack(0),
    kFront(1),
    /**
     * forNumber never returns this constant, and getNumber throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int kBack_VALUE = 0;
    public static final int kFront_VALUE = 1;
    /**
     * Passes each wire number straight to forNumber.
     */
    private static final Internal.EnumLiteMap<LensFacing> internalValueMap = new Internal.EnumLiteMap<LensFacing>() {
        public final LensFacing findValueByNumber(int number) {
            return LensFacing.forNumber(number);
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
    public static LensFacing valueOf(int number) {
        return forNumber(number);
    }

    /**
     * Only 0 and 1 map to constants; forNumber(2) returns null.
     */
    public static LensFacing forNumber(int number) {
        if (number == 0) {
            return kBack;
        }
        if (number != 1) {
            return null;
        }
        return kFront;
    }

    public static Internal.EnumLiteMap<LensFacing> internalGetValueMap() {
        return internalValueMap;
    }

    private LensFacing(int value) {
        this.value = value;
    }
}
