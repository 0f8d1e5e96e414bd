/*
 * Recording control for a camera session: it holds the VideoProject that segments are recorded
 * into, starts and stops segments, deletes the last one or all of them, and reports to
 * RecordingListeners.
 */
package com.velbeno.gifshow.camerasdk;

import com.velbeno.gifshow.camerasdk.recorder.VideoProject;

public interface RecordingSession {
    VideoProject getVideoProject();

    void setVideoProject(VideoProject videoProject);

    void stopRecording();

    void deleteLastSegment();

    void clearSegments();

    void addListener(RecordingListener listener);

    RecordingListener removeListener(RecordingListener listener);

    boolean isRecording();

    boolean isPaused();

    boolean isReady();

    /**
     * Takes a speed rate and a rotation; its boolean tells whether recording began.
     */
    boolean startRecording(float speedRate, int rotation);

    boolean canFinish();
}
