package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

/**
 * <pre>
 * 相机类型
 * </pre>
 */
public enum CameraFacing
        implements Internal.EnumLite {
    /**
     * <pre>
     * 后置摄像头
     * </pre>
     * <p>
     * <code>FACING_BACK = 0;</code>
     */
    FACING_BACK(0),
    /**
     * <pre>
     * 前置摄像头
     * </pre>
     * <p>
     * <code>FACING_FRONT = 1;</code>
     */
    FACING_FRONT(1),
    /**
     * Stands for numbers this build does not know. forNumber never returns it; getNumber throws
     * for it.
     */
    UNRECOGNIZED(-1);

    /**
     * <pre>
     * 后置摄像头
     * </pre>
     * <p>
     * <code>FACING_BACK = 0;</code>
     */
    public static final int FACING_BACK_VALUE = 0;
    /**
     * <pre>
     * 前置摄像头
     * </pre>
     * <p>
     * <code>FACING_FRONT = 1;</code>
     */
    public static final int FACING_FRONT_VALUE = 1;
    private static final Internal.EnumLiteMap<CameraFacing> internalValueMap =
            new Internal.EnumLiteMap<CameraFacing>() {
                @java.lang.Override
                public CameraFacing findValueByNumber(int number) {
                    return CameraFacing.forNumber(number);
                }
            };
    private final int value;

    private CameraFacing(int value) {
        this.value = value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static CameraFacing valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Only 0 and 1 map to a constant. Every other number, including -1, gives null rather than
     * UNRECOGNIZED.
     */
    public static CameraFacing forNumber(int value) {
        switch (value) {
            case 0:
                return FACING_BACK;
            case 1:
                return FACING_FRONT;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<CameraFacing>
    internalGetValueMap() {
        return internalValueMap;
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no wire number. Its -1 is never returned.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }
}
