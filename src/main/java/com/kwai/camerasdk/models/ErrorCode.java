/*
 * Protobuf-lite enum of result codes: 0 for success and negative numbers grouped by name prefix.
 * Recorder codes run from -100001 to -100005, camera codes from -200001 to -200010, and audio
 * codes are -210000 and -210001. Each constant's number also exists as a public _VALUE int for
 * comparisons and switch labels. forNumber turns a wire number back into a constant, and the value
 * map exposes that lookup to protobuf runtime code.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Internal;

public enum ErrorCode implements Internal.EnumLite {
    OK(0),
    RECORDER_STATE_ERROR(-100001),
    ALLOCATE_OUTPUT_CONTEXT_FAILED(-100002),
    ALLOCATE_STREAM_FAILED(-100003),
    FIND_ENCODER_FAILED(-100004),
    RECORDER_NOT_INITIALIZED(-100005),
    /**
     * These arguments refer to _VALUE constants declared further down. The qualified name makes
     * the forward reference legal, and each is a compile-time constant, so its value is inlined
     * rather than read as 0 during enum initialization.
     */
    CAMERA_OPEN_FAILED(ErrorCode.CAMERA_OPEN_FAILED_VALUE),
    CAMERA_START_PREVIEW_FAILED(ErrorCode.CAMERA_START_PREVIEW_FAILED_VALUE),
    CAMERA_GET_CHARACTERISTICS_FAILED(ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED_VALUE),
    CAMERA_DISCONNECTED(ErrorCode.CAMERA_DISCONNECTED_VALUE),
    CAMREA_2_ONERROR(ErrorCode.CAMREA_2_ONERROR_VALUE),
    CAMERA_2_SET_CAPTURE_REQUEST_FAILED(ErrorCode.CAMERA_2_SET_CAPTURE_REQUEST_FAILED_VALUE),
    CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED(ErrorCode.CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED_VALUE),
    CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED(ErrorCode.CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED_VALUE),
    CAMERA_2_CREATE_CAPTURE_SESSION_FAILED(ErrorCode.CAMERA_2_CREATE_CAPTURE_SESSION_FAILED_VALUE),
    CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED(ErrorCode.CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED_VALUE),
    AUDIO_MICROPHONE_OPEN_FAILED(-210000),
    AUDIO_DEVICE_READ_ERROR(-210001),
    /**
     * UNRECOGNIZED marks numbers with no constant here; getNumber throws for it, so its -1 is
     * never returned as a number.
     */
    UNRECOGNIZED(-1);
    
    /**
     * Ordered by name, not by number. Each must stay equal to the argument of the matching
     * constant above, or forNumber and getNumber disagree.
     */
    public static final int ALLOCATE_OUTPUT_CONTEXT_FAILED_VALUE = -100002;
    public static final int ALLOCATE_STREAM_FAILED_VALUE = -100003;
    public static final int AUDIO_DEVICE_READ_ERROR_VALUE = -210001;
    public static final int AUDIO_MICROPHONE_OPEN_FAILED_VALUE = -210000;
    public static final int CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED_VALUE = -200008;
    public static final int CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED_VALUE = -200007;
    public static final int CAMERA_2_CREATE_CAPTURE_SESSION_FAILED_VALUE = -200009;
    public static final int CAMERA_2_SET_CAPTURE_REQUEST_FAILED_VALUE = -200006;
    public static final int CAMERA_DISCONNECTED_VALUE = -200004;
    public static final int CAMERA_GET_CHARACTERISTICS_FAILED_VALUE = -200003;
    public static final int CAMERA_OPEN_FAILED_VALUE = -200001;
    public static final int CAMERA_START_PREVIEW_FAILED_VALUE = -200002;
    public static final int CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED_VALUE = -200010;
    public static final int CAMREA_2_ONERROR_VALUE = -200005;
    public static final int FIND_ENCODER_FAILED_VALUE = -100004;
    public static final int OK_VALUE = 0;
    public static final int RECORDER_NOT_INITIALIZED_VALUE = -100005;
    public static final int RECORDER_STATE_ERROR_VALUE = -100001;
    /**
     * Delegates to forNumber, so lookups through this map also return null for unknown numbers.
     */
    private static final Internal.EnumLiteMap<ErrorCode> internalValueMap = new Internal.EnumLiteMap<ErrorCode>() {
        public final ErrorCode findValueByNumber(int number) {
            return ErrorCode.forNumber(number);
        }
    };
    private final int value;

    private ErrorCode(int value) {
        this.value = value;
    }

    /**
     * Throwing here means an unknown value cannot be reported as one of the real codes.
     */
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static ErrorCode valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Plain equality tests; every number is distinct, so the order of the checks does not change
     * the result. Example: -200005 skips the earlier tests, matches CAMREA_2_ONERROR_VALUE and
     * returns CAMREA_2_ONERROR.
     */
    public static ErrorCode forNumber(int value) {
        if (value == -210001) {
            return AUDIO_DEVICE_READ_ERROR;
        }
        if (value == -210000) {
            return AUDIO_MICROPHONE_OPEN_FAILED;
        }
        if (value == 0) {
            return OK;
        }
        if (value == RECORDER_STATE_ERROR_VALUE) {
            return RECORDER_STATE_ERROR;
        }
        if (value == ALLOCATE_OUTPUT_CONTEXT_FAILED_VALUE) {
            return ALLOCATE_OUTPUT_CONTEXT_FAILED;
        }
        if (value == ALLOCATE_STREAM_FAILED_VALUE) {
            return ALLOCATE_STREAM_FAILED;
        }
        if (value == FIND_ENCODER_FAILED_VALUE) {
            return FIND_ENCODER_FAILED;
        }
        if (value == RECORDER_NOT_INITIALIZED_VALUE) {
            return RECORDER_NOT_INITIALIZED;
        }
        if (value == CAMERA_OPEN_FAILED_VALUE) {
            return CAMERA_OPEN_FAILED;
        }
        if (value == CAMERA_START_PREVIEW_FAILED_VALUE) {
            return CAMERA_START_PREVIEW_FAILED;
        }
        if (value == CAMERA_GET_CHARACTERISTICS_FAILED_VALUE) {
            return CAMERA_GET_CHARACTERISTICS_FAILED;
        }
        if (value == CAMERA_DISCONNECTED_VALUE) {
            return CAMERA_DISCONNECTED;
        }
        if (value == CAMREA_2_ONERROR_VALUE) {
            return CAMREA_2_ONERROR;
        }
        if (value == CAMERA_2_SET_CAPTURE_REQUEST_FAILED_VALUE) {
            return CAMERA_2_SET_CAPTURE_REQUEST_FAILED;
        }
        if (value == CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED_VALUE) {
            return CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED;
        }
        if (value == CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED_VALUE) {
            return CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED;
        }
        if (value == CAMERA_2_CREATE_CAPTURE_SESSION_FAILED_VALUE) {
            return CAMERA_2_CREATE_CAPTURE_SESSION_FAILED;
        }
        if (value == CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED_VALUE) {
            return CAMERA_THREAD_EGLCONTEXT_INITIALIZE_FAILED;
        }
        // Numbers with no constant, such as -1 or -200011, fall through every test and yield null
        // rather than UNRECOGNIZED, so callers must check for null.
        return null;
    }

    public static Internal.EnumLiteMap<ErrorCode> internalGetValueMap() {
        return internalValueMap;
    }
}
