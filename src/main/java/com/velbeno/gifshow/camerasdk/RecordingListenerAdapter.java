/*
 * No-op base for RecordingListener, so subclasses override only the events they need. Because
 * onProgress is final here, subclasses cannot receive progress through this adapter.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.models.RecordingStats;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;

public abstract class RecordingListenerAdapter implements RecordingListener {
    @Override
    public void onSegmentStart(VideoProject.Segment segment) {

    }

    @Override
    public void onSegmentEnd(VideoProject.Segment segment, RecordingStats stats, boolean reachMaxRecordingTime) {

    }

    @Override
    public void onSegmentDelete(VideoProject.Segment segment) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRecordError(int eventType, String msg) {

    }

    @Override
    public final void onProgress(float progress) {

    }
}
