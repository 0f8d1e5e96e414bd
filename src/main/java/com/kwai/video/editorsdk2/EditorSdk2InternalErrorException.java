package com.kwai.video.editorsdk2;

/**
 * The editor SDK failed inside (e.g. its answer could not be read).
 */
public class EditorSdk2InternalErrorException extends Exception {
    public EditorSdk2InternalErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
