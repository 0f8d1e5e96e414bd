/*
 * Maps the two audio codec choices to the numbers 0 and 1. UNRECOGNIZED holds -1 and has no valid
 * number.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum AudioCodecType implements Internal.EnumLite {
    kFdkAac(0),
    kAudioToolboxAac(1),
    UNRECOGNIZED(-1);
    
    public static final int kAudioToolboxAac_VALUE = 1;
    public static final int kFdkAac_VALUE = 0;
    /**
     * Delegates to forNumber, so numbers with no constant give null here too.
     */
    private static final Internal.EnumLiteMap<AudioCodecType> internalValueMap = new Internal.EnumLiteMap<AudioCodecType>() {
        public AudioCodecType findValueByNumber(int number) {
            return AudioCodecType.forNumber(number);
        }
    };
    private final int value;

    /**
     * UNRECOGNIZED throws instead of returning its -1, so -1 can never be passed on as a real
     * codec number.
     */
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static AudioCodecType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Unknown numbers give null, not UNRECOGNIZED; for example 2 returns null, so callers must
     * handle null.
     */
    public static AudioCodecType forNumber(int value) {
        if (value == 0) {
            return kFdkAac;
        }
        if (value != 1) {
            return null;
        }
        return kAudioToolboxAac;
    }

    public static Internal.EnumLiteMap<AudioCodecType> internalGetValueMap() {
        return internalValueMap;
    }

    private AudioCodecType(int value) {
        this.value = value;
    }
}
