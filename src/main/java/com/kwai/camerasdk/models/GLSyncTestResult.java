/*
 * Maps the protobuf enum numbers 0, 1 and 2 to three constants, with UNRECOGNIZED (-1) marking a
 * value outside that set. forNumber does the lookup and internalValueMap hands it to the protobuf
 * runtime.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum GLSyncTestResult implements Internal.EnumLite {
    kGLSyncNotTested(0),
    kGLSyncTestPassed(1),
    kGLSyncTestFailed(2),
    /**
     * Marker only: forNumber never returns it and getNumber throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int kGLSyncNotTested_VALUE = 0;
    public static final int kGLSyncTestFailed_VALUE = 2;
    public static final int kGLSyncTestPassed_VALUE = 1;
    /**
     * Adapter the protobuf runtime uses to turn wire numbers into constants; it only delegates to
     * forNumber.
     */
    private static final Internal.EnumLiteMap<GLSyncTestResult> internalValueMap = new Internal.EnumLiteMap<GLSyncTestResult>() {
        public final GLSyncTestResult findValueByNumber(int number) {
            return GLSyncTestResult.forNumber(number);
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
    public static GLSyncTestResult valueOf(int number) {
        return forNumber(number);
    }

    /**
     * Returns null, not UNRECOGNIZED, for any number other than 0, 1 or 2; for example
     * forNumber(3) and forNumber(-1) both give null.
     */
    public static GLSyncTestResult forNumber(int number) {
        if (number == 0) {
            return kGLSyncNotTested;
        }
        if (number == 1) {
            return kGLSyncTestPassed;
        }
        if (number != 2) {
            return null;
        }
        return kGLSyncTestFailed;
    }

    public static Internal.EnumLiteMap<GLSyncTestResult> internalGetValueMap() {
        return internalValueMap;
    }

    private GLSyncTestResult(int value) {
        this.value = value;
    }
}
