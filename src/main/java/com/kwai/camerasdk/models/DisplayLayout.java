/*
 * Protobuf-lite enum of display layout choices, each tied to a fixed wire number. forNumber maps
 * numbers back to constants, and the value map gives protobuf runtime code the same lookup.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum DisplayLayout implements Internal.EnumLite {
    LAYOUT_NONE(0),
    CENTER(1),
    FIX_WIDTH(2),
    FIX_HEIGHT(3),
    FIX_WIDTH_HEIGHT(4),
    /**
     * UNRECOGNIZED has no real wire number; getNumber throws for it, so its -1 is never returned
     * as a number.
     */
    UNRECOGNIZED(-1);
    
    public static final int CENTER_VALUE = 1;
    public static final int FIX_HEIGHT_VALUE = 3;
    public static final int FIX_WIDTH_HEIGHT_VALUE = 4;
    public static final int FIX_WIDTH_VALUE = 2;
    public static final int LAYOUT_NONE_VALUE = 0;
    /**
     * Delegates to forNumber, so lookups through this map also return null for unknown numbers.
     */
    private static final Internal.EnumLiteMap<DisplayLayout> internalValueMap = new Internal.EnumLiteMap<DisplayLayout>() {
        public final DisplayLayout findValueByNumber(int number) {
            return DisplayLayout.forNumber(number);
        }
    };
    private final int value;

    private DisplayLayout(int value) {
        this.value = value;
    }

    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static DisplayLayout valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Example: 3 gives FIX_HEIGHT, while 5 or -1 give null rather than UNRECOGNIZED, so callers
     * must handle null.
     */
    public static DisplayLayout forNumber(int value) {
        switch (value) {
            case 0:
                return LAYOUT_NONE;
            case 1:
                return CENTER;
            case 2:
                return FIX_WIDTH;
            case 3:
                return FIX_HEIGHT;
            case 4:
                return FIX_WIDTH_HEIGHT;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<DisplayLayout> internalGetValueMap() {
        return internalValueMap;
    }
}
