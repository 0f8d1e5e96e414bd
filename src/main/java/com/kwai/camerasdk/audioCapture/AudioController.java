/*
 * Contract for an audio capture source: start and stop control capture, and a callback reports
 * moves between idle and capturing along with capture errors.
 */
package com.kwai.camerasdk.audioCapture;

import com.kwai.camerasdk.models.ErrorCode;

public interface AudioController {

    enum AudioState {
             IdleState,
             CapturingState,
    }

    interface StateCallback {
        /**
         * Receives the new state first, then the previous one.
         */
        void onStateChange(AudioState newState, AudioState oldState);
        void onAudioCaptureError(ErrorCode error);
    }

    /**
     * Set audio state callback
     */
    void setStateCallback(StateCallback callback);

    /**
     * Start capture data
     */
    void startCapture();

    /**
     * Stop capture data
     */
    void stopCapture();
}
