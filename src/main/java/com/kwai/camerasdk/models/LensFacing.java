package com.kwai.camerasdk.models;

import com.google.protobuf.ak;

/**
 * Wire values are 0 for kBack and 1 for kFront. UNRECOGNIZED has none, so getNumber throws for it.
 */
public enum LensFacing implements ak.c {
    kBack(0),
    kFront(1),
    UNRECOGNIZED(-1);

    public static final int kBack_VALUE = 0;
    public static final int kFront_VALUE = 1;
    private static final ak.d<LensFacing> internalValueMap = new ak.d<LensFacing>() {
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
     * Any number other than 0 or 1 returns null, not UNRECOGNIZED.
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

    public static ak.d<LensFacing> internalGetValueMap() {
        return internalValueMap;
    }

    private LensFacing(int value) {
        this.value = value;
    }
}
