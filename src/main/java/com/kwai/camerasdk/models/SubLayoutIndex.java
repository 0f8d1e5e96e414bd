/*
 * Maps the layout slot numbers 0 through 12 to enum constants for protobuf-lite, plus an
 * UNRECOGNIZED constant that getNumber refuses to number. getNumber turns a constant into its
 * number and forNumber turns a number back into a constant. internalGetValueMap hands forNumber to
 * the runtime through the EnumLiteMap interface.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum SubLayoutIndex implements Internal.EnumLite {
    kLayoutIndexCamera(0),
    kLayoutIndex1(1),
    kLayoutIndex2(2),
    kLayoutIndex3(3),
    kLayoutIndex4(4),
    kLayoutIndex5(5),
    kLayoutIndex6(6),
    kLayoutIndex7(7),
    kLayoutIndex8(8),
    kLayoutIndex9(9),
    kLayoutIndex10(10),
    kLayoutIndex11(11),
    kLayoutIndex12(12),
    /**
     * Holds -1 only as a constructor argument: getNumber throws for it, and forNumber(-1) returns
     * null rather than this constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * The _VALUE constants repeat each number as a compile-time int, which makes them usable as
     * switch case labels.
     */
    public static final int kLayoutIndexCamera_VALUE = 0;
    public static final int kLayoutIndex1_VALUE = 1;
    public static final int kLayoutIndex2_VALUE = 2;
    public static final int kLayoutIndex3_VALUE = 3;
    public static final int kLayoutIndex4_VALUE = 4;
    public static final int kLayoutIndex5_VALUE = 5;
    public static final int kLayoutIndex6_VALUE = 6;
    public static final int kLayoutIndex7_VALUE = 7;
    public static final int kLayoutIndex8_VALUE = 8;
    public static final int kLayoutIndex9_VALUE = 9;
    public static final int kLayoutIndex10_VALUE = 10;
    public static final int kLayoutIndex11_VALUE = 11;
    public static final int kLayoutIndex12_VALUE = 12;


    @Override
    public final int getNumber() {
        // Throws IllegalArgumentException for UNRECOGNIZED, so -1 is never returned as a number.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static SubLayoutIndex valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null, not UNRECOGNIZED, for any number outside 0..12; for example forNumber(13) and
     * forNumber(-1) both give null, so callers must check.
     */
    public static SubLayoutIndex forNumber(int value) {
        switch (value) {
            case 0: return kLayoutIndexCamera;
            case 1: return kLayoutIndex1;
            case 2: return kLayoutIndex2;
            case 3: return kLayoutIndex3;
            case 4: return kLayoutIndex4;
            case 5: return kLayoutIndex5;
            case 6: return kLayoutIndex6;
            case 7: return kLayoutIndex7;
            case 8: return kLayoutIndex8;
            case 9: return kLayoutIndex9;
            case 10: return kLayoutIndex10;
            case 11: return kLayoutIndex11;
            case 12: return kLayoutIndex12;
            default: return null;
        }
    }

    /**
     * Exposes the number lookup to the protobuf runtime as an EnumLiteMap that delegates to
     * forNumber.
     */
    public static Internal.EnumLiteMap<SubLayoutIndex>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            SubLayoutIndex> internalValueMap =
            new Internal.EnumLiteMap<SubLayoutIndex>() {
                public SubLayoutIndex findValueByNumber(int number) {
                    return SubLayoutIndex.forNumber(number);
                }
            };

    /**
     * Number given to the constructor; code outside the enum reads it only through getNumber.
     */
    private final int value;

    private SubLayoutIndex(int value) {
        this.value = value;
    }
}
