/*
 * Records through Android's MediaRecorder, which CameraHelper stops and starts. The code tracks
 * elapsed time across recorder segments. releaseRecorder adds the running time to elapsedTime,
 * cancels the RecordTimer's tasks and hands the recorder to the camera helper to stop. A recorder
 * error releases it and turns MediaRecorder off in preferences. A max-duration notice reports full
 * progress.
 */
package com.velbeno.gifshow.media.recorder;

import android.media.MediaRecorder;

import com.velbeno.gifshow.activity.record.CameraHelper;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.Log;

import java.io.File;
import java.util.List;

public final class CameraRecorderMRImpl extends CameraRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    CameraHelper cameraManager;
    CameraRecorder$Options options;
    RecordProgressListener progressListener;
    private RecordResult result;
    /**
     * Wall-clock ms when the current recorder started; releaseRecorder adds the time since then to
     * elapsedTime.
     */
    long startTime;
    private MediaRecorder mediaRecorder;
    private List<File> segmentFiles;
    private RecordTimer timer;
    boolean stopped;
    /**
     * When set, start() clears elapsedTime and segmentFiles, which must then be non-null.
     */
    boolean needsReset;
    int elapsedTime;
    int maxDuration;

    @Override // com.velbeno.gifshow.media.recorder.CameraRecorder
    public final synchronized void start(RecordProgressListener progressListener, CameraRecorder$Options options, int maxDuration) {
        this.stopped = false;
        this.progressListener = progressListener;
        this.options = new CameraRecorder$Options(options);
        this.maxDuration = maxDuration;
        if (this.needsReset) {
            this.elapsedTime = 0;
            this.segmentFiles.clear();
        }
        this.result = null;
    }

    /**
     * Does nothing without a recorder. The field is cleared before stopMediaRecorder, so a second
     * call finds nothing to release.
     */
    private synchronized void releaseRecorder() {
        if (this.mediaRecorder != null) {
            this.elapsedTime = (int) (this.elapsedTime + (System.currentTimeMillis() - this.startTime));
            RecordTimer recordTimer = this.timer;
            if (recordTimer.updateTask != null) {
                recordTimer.updateTask.cancel();
                recordTimer.updateTask = null;
            }
            if (recordTimer.stopTask != null) {
                recordTimer.stopTask.cancel();
                recordTimer.stopTask = null;
            }
            MediaRecorder mediaRecorder = this.mediaRecorder;
            this.mediaRecorder = null;
            this.cameraManager.stopMediaRecorder(mediaRecorder);
        }
    }

    @Override // com.velbeno.gifshow.media.recorder.CameraRecorder
    public final void finishRecording() {
        this.cameraManager.stopPreview();
    }

    @Override // android.media.MediaRecorder.OnErrorListener
    public final void onError(MediaRecorder mediaRecorder, int what, int extra) {
        releaseRecorder();
        String.format("err, what=%d extra=%d", Integer.valueOf(what), Integer.valueOf(extra));
        Log.report();
        AppPreferences.setMediaRecorderEnabled(false);
        StatLogger.logEvent("ks://error", "openMediaRecorder3", "what", Integer.valueOf(what), "extra", Integer.valueOf(extra));
    }

    @Override // android.media.MediaRecorder.OnInfoListener
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // 800: maximum duration reached
        if (what == 800) {
            Log.report();
            // Elapsed time is forced to the limit so the clip reads as complete.
            this.elapsedTime = this.maxDuration;
            if (this.progressListener != null) {
                this.progressListener.onProgress(100.0f);
            }
        }
    }
}
