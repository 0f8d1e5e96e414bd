/*
 * Implements the recorder contract by calling native methods, passing the stored daenerys value on
 * every call. RecordingStatesListener calls bracket both recording and preview capture. Its start
 * hook can veto a recording, and its stop hook runs on stop, on a failed start, or when a captured
 * frame arrives. Native progress and completion callbacks land on one internal listener. It
 * forwards them to whichever MediaRecorderListener the latest startRecording stored, turning
 * serialized stats into a RecordingStats and error codes into message text.
 */
package com.kwai.camerasdk.mediarecorder;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.InvalidProtocolBufferException;
import com.kwai.camerasdk.DaenerysUtils;
import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.utils.TimeUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CapturePreviewListener;

@Keep
public class MediaRecorderImpl implements MediaRecorder {

  public MediaRecorderImpl(long daenerys, RecordingStatesListener listener) {
    this.daenerys = daenerys;
    this.statesListener = listener;
  }

  @Override
  public boolean startRecording(String videoPath, float speed, int pixelWritingSpeed,
                                boolean enableAudio, MediaRecorderListener mediaRecorderListener) {
    // Stored before the native start because internalListener reads this field at each callback,
    // so progress or finish events from this recording reach this listener.
    this.mediaRecorderListener = mediaRecorderListener;
    // A false answer from the states listener vetoes the recording, and no native call is made.
    if (statesListener.onStartRecordingVideo()) {
      // The current CPU time in milliseconds is the start timestamp; a return code of 0 means the
      // native side started recording.
      int code = nativeStartRecording(daenerys, videoPath, TimeUtils.getCpuTimeMs(),
          speed, pixelWritingSpeed, enableAudio, internalListener);
      if (code == 0) {
        return true;
      }
      // A non-zero code undoes the start notification, so the states listener does not stay in the
      // recording state after a failed start.
      statesListener.onStopRecordingVideo();
    }
    return false;
  }

  @Override
  public void updateSpeed(float speed) {
    nativeUpdateSpeed(daenerys, speed);
  }

  @Override
  public void stopRecording(boolean cancel) {
    // A cancel sends timestamp 0 in place of the current CPU time; the states listener is told of
    // the stop in both cases.
    nativeStopRecording(daenerys, cancel ? 0 : TimeUtils.getCpuTimeMs());
    statesListener.onStopRecordingVideo();
  }

  @Override
  public boolean capturePreview(CapturePreviewListener listener, int outputWidth, int outputHeight, DisplayLayout displayLayout, CaptureImageMode imageMode) {
    statesListener.onStartCapturePreview();
    // Any negative side resets both sides to 0, e.g. -1 by 720 becomes 0 by 0, so a valid side is
    // never paired with an invalid one.
    if (outputWidth < 0 || outputHeight < 0) {
      outputWidth = 0;
      outputHeight = 0;
    }
    return nativeCaptureOneVideoFrame(daenerys, new CaptureOneVideoFrameListener() {
      @Override
      public void onCaptureOneVideoFrame(VideoFrame videoFrame) {
        // The capture state ends before the result is delivered, whether or not a frame came back.
        statesListener.onStopCapturePreview();
        // A missing frame is still answered, as a null bitmap, so the caller always hears back
        // once this callback runs.
        if (videoFrame == null) {
          listener.onPreviewCaptured(null);
          return;
        }

        Bitmap previewFrame = DaenerysUtils.convertToBitmap(videoFrame);
        listener.onPreviewCaptured(previewFrame);
      }
    }, outputWidth, outputHeight, displayLayout.getNumber(), imageMode.getNumber());
  }

  @Override
  public void setStatesListener(RecordingStatesListener listener) {
    // Also affects callbacks already in flight, since the capture callback and the start and stop
    // paths read this field when they run.
    this.statesListener = listener;
  }

  // JNI functions.
  private native int nativeStartRecording(long daenerys, String videoPath, long timestampMs, float speed,
                                          int pixelWritingSpeed, boolean enableAudio, InternalListener listener);

  private native void nativeUpdateSpeed(long daenerys, float speed);

  private native void nativeStopRecording(long daenerys, long timestampMs);

  private native boolean nativeCaptureOneVideoFrame(long daenerys, CaptureOneVideoFrameListener listener, int outputWidth, int outputHeight, int displayLayout, int imageMode);

  @Keep
  private interface InternalListener {
    @CalledFromNative
    void onProgress(long writtenFrameCount, boolean blankFrame, VideoFrame videoFrame);

    @CalledFromNative
    void onFinished(int errorCode, byte[] stats);
  }

  private long daenerys;
  private MediaRecorderListener mediaRecorderListener;
  private RecordingStatesListener statesListener;

  /**
   * Created once per recorder and reused for every recording; it forwards only while a
   * MediaRecorderListener is set and drops callbacks otherwise.
   */
  private InternalListener internalListener = new InternalListener() {
    @Override
    public void onProgress(long writtenFrameCount, boolean blankFrame, VideoFrame videoFrame) {
      if (mediaRecorderListener != null) {
        mediaRecorderListener.onProgress(writtenFrameCount, blankFrame, videoFrame);
      }
    }

    @Override
    public void onFinished(int errorCode, byte[] stats) {
      if (mediaRecorderListener != null) {
        RecordingStats recordingStats = null;
        try {
          // Stats that fail to parse are only logged; recordingStats stays null and onFinished is
          // still called with it.
          recordingStats = RecordingStats.parseFrom(stats);
        } catch (InvalidProtocolBufferException e) {
          ThrowableExtension.printStackTrace(e);

        }
        // An error code of 0 gives an empty message; any other code is looked up as text.
        String errorString = "";
        if (errorCode != 0) {
          errorString = DaenerysUtils.getErrorMessage(errorCode);
        }
        mediaRecorderListener.onFinished(errorCode, errorString, recordingStats);
      }
    }
  };

  private static final String TAG = "MediaRecorderImpl";
}
