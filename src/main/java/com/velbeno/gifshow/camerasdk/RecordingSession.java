package com.velbeno.gifshow.camerasdk;

import com.velbeno.gifshow.camerasdk.recorder.VideoProject;

public interface RecordingSession {
    VideoProject getVideoProject();

    void setVideoProject(VideoProject videoProject);

    void startRecording2();

    void stopRecording2();

    void discardRecording();

    void setRecordingListener(RecordingListener listener);

    RecordingListener swapRecordingListener(RecordingListener listener);

    boolean isRecording();

    boolean isPaused();

    boolean isReady();

    /**
     * Takes a float duration limit together with an integer frame count.
     */
    boolean isDurationWithin(float maxDuration, int minFrames);

    boolean canFinish();
}
