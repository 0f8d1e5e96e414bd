package com.kwai.camerasdk;

/**
 * Errors of the camera SDK. They are unchecked: the sessions throw them from their camera
 * callbacks and the callers catch the kinds they can handle.
 */
public class KSCameraSDKException extends RuntimeException {
    public KSCameraSDKException(String message) {
        super(message);
    }

    /** The camera is not in the state the call needs. */
    public static class IllegalStateException extends KSCameraSDKException {
        public IllegalStateException(String message) {
            super(message);
        }
    }

    /** The camera refused to build a capture request. */
    public static class CreateCaptureRequestFailedException extends KSCameraSDKException {
        public CreateCaptureRequestFailedException(String message) {
            super(message);
        }
    }

    /** The camera refused a capture request. */
    public static class SetCaptureRequestFailedException extends KSCameraSDKException {
        public SetCaptureRequestFailedException(String message) {
            super(message);
        }
    }

    /** The app may not use the camera. */
    public static class NoPermissionException extends KSCameraSDKException {
        public NoPermissionException() {
            super("no camera permission");
        }
    }

    /** Data handed to the SDK (e.g. a face model) was not valid. */
    public static class InvalidDataException extends KSCameraSDKException {
        public InvalidDataException(String message) {
            super(message);
        }
    }
}
