/*
 * Maps the two audio profile choices to the numbers 0 (kAacLow) and 1 (kAacHe). UNRECOGNIZED holds
 * -1 and has no valid number.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum AudioProfile implements Internal.EnumLite {
    kAacLow(0),
    kAacHe(1),
    UNRECOGNIZED(-1);
    
    public static final int kAacHe_VALUE = 1;
    public static final int kAacLow_VALUE = 0;
    private static final Internal.EnumLiteMap<AudioProfile> internalValueMap = new Internal.EnumLiteMap<AudioProfile>() {
        public AudioProfile findValueByNumber(int number) {
            return AudioProfile.forNumber(number);
        }
    };
    private final int value;

    /**
     * Asking UNRECOGNIZED for its number throws IllegalArgumentException rather than yielding -1.
     */
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static AudioProfile valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Only 0 and 1 map to constants. Any other value, such as -1 or 5, returns null rather than
     * UNRECOGNIZED.
     */
    public static AudioProfile forNumber(int value) {
        if (value == 0) {
            return kAacLow;
        }
        if (value != 1) {
            return null;
        }
        return kAacHe;
    }

    public static Internal.EnumLiteMap<AudioProfile> internalGetValueMap() {
        return internalValueMap;
    }

    private AudioProfile(int value) {
        this.value = value;
    }
}
