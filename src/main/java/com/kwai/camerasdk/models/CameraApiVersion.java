/*
 * Maps camera API choices to their numbers: 0, 1 and 2 for the three Android options and 10 for
 * kiOS. The numbers 3 through 9 are left unassigned. UNRECOGNIZED holds -1 and has no valid
 * number.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum CameraApiVersion implements Internal.EnumLite {
    kAndroidCamera1(0),
    kAndroidCamera2(1),
    kAndroidCameraAuto(2),
    kiOS(10),
    UNRECOGNIZED(-1);
    
    public static final int kAndroidCamera1_VALUE = 0;
    public static final int kAndroidCamera2_VALUE = 1;
    public static final int kAndroidCameraAuto_VALUE = 2;
    public static final int kiOS_VALUE = 10;
    private static final Internal.EnumLiteMap<CameraApiVersion> internalValueMap = new Internal.EnumLiteMap<CameraApiVersion>() {
        public CameraApiVersion findValueByNumber(int number) {
            return CameraApiVersion.forNumber(number);
        }
    };
    private final int value;

    /**
     * UNRECOGNIZED throws IllegalArgumentException here, so -1 is never returned as an API number.
     */
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static CameraApiVersion valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Checks 0, 1 and 2 in turn, then accepts only 10. For example 10 returns kiOS, while 3 or 9
     * fall into the final branch and return null rather than UNRECOGNIZED.
     */
    public static CameraApiVersion forNumber(int value) {
        if (value == 0) {
            return kAndroidCamera1;
        }
        if (value == 1) {
            return kAndroidCamera2;
        }
        if (value == 2) {
            return kAndroidCameraAuto;
        }
        if (value != 10) {
            return null;
        }
        return kiOS;
    }

    public static Internal.EnumLiteMap<CameraApiVersion> internalGetValueMap() {
        return internalValueMap;
    }

    private CameraApiVersion(int value) {
        this.value = value;
    }
}
