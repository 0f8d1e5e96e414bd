/*
 * Receives recording events: segment start, end and deletion, progress, completion and errors. A
 * segment's end also brings its RecordingStats and a flag for reaching the maximum.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.models.RecordingStats;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;

public interface RecordingListener {
    void onComplete();

    void onRecordError(int eventType, String msg);

    void onProgress(float percent);

    void onSegmentStart(VideoProject.Segment segment);

    void onSegmentEnd(VideoProject.Segment segment, RecordingStats recordingStats, boolean allReadyReachMax);

    void onSegmentDelete(VideoProject.Segment segment);
}
