/*
 * Declares the recorder contract: start writing video to a path at a given speed, change that
 * speed while it runs, stop or cancel, capture one preview frame as an image, and replace the
 * listener told of recording and capture state.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.videoCapture.CapturePreviewListener;

public interface MediaRecorder {
    boolean startRecording(String videoPath, float speed, int pixelWritingSpeed,
                           boolean enableAudio, MediaRecorderListener mediaRecorderListener);

    void updateSpeed(float speed);

    void stopRecording(boolean cancel);

    boolean capturePreview(CapturePreviewListener previewListener,
                           int width, int height,
                           DisplayLayout displayLayout,
                           CaptureImageMode captureImageMode);

    void setStatesListener(RecordingStatesListener listener);
}
