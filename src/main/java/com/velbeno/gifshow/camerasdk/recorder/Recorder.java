/*
 * Records a video project as a series of mp4 segments through the camera SDK's media recorder,
 * with an Idle, Recording and Stopping state. startRecording creates a segment file under the
 * project's save path and gives the callback a duration budget equal to the time still left.
 * RecorderMediaCallback throttles progress frames, fills in segment timing and thumbnails on the
 * main looper, and stops the recorder when the budget is used up. onFinished returns to Idle, then
 * either stores encoder stats or, on error, removes the segment. Registered listeners hear about
 * segment start, end and delete, progress, errors and project changes.
 */
package com.velbeno.gifshow.camerasdk.recorder;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.DaenerysUtils;
import com.kwai.camerasdk.mediarecorder.MediaRecorderListener;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.video.VideoFrame;
import com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeCompatibilityTool;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.RecordingSession;
import com.velbeno.utility.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class Recorder implements RecordingSession {

  /**
   * Idle between segments, Recording while the media recorder writes a segment, and Stopping from
   * stopRecording until onFinished brings it back to Idle.
   */
  private enum State {
    Idle, Recording, Stopping
  }

  /**
   * Media callbacks post their project, segment and listener updates here so they run on the main
   * looper.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final List<RecordingListener> listeners = new LinkedList<>();
  /**
   * While true, startRecording starts nothing, stopRecording does not reach the media recorder and
   * posted callback work returns at once.
   */
  public boolean released;
  final Daenerys daenerys;
  VideoProject project;
  State state = State.Idle;
  /**
   * Set when stopRecording arrives before the last segment has recorded data; the progress
   * callback carries out the stop once data exists.
   */
  boolean stopAfterSegment;

  private final RecorderMediaCallback mediaCallback = new RecorderMediaCallback();

  public Recorder(Daenerys daenerys) {
    this.daenerys = daenerys;
  }

  @Override
  public void setVideoProject(VideoProject project) {
    // Only the first project is accepted; later calls are ignored while a project is set.
    if (this.project == null) {
      startProject(project);
    }
  }

  @Override
  public VideoProject getVideoProject() {
    return project;
  }


  private void startProject(VideoProject project) {
    new StringBuilder("startProject() called with: project = [")
        .append(project).append("]");
    this.project = project;
  }

  @Override
  public boolean startRecording(float speedRate, int rotation) {
    // Returns false when there is no project, outside Idle, after release, when the project's
    // duration is used up, or when the media recorder refuses to start.
    if (project == null) {
      return false;
    }
    boolean startRecord = false;
    if (state != State.Idle) {
      new StringBuilder("startRecording: can not start now state is ").append(state);
    } else if (!released) {

      String mSavePath = project.mSavePath;

      new StringBuilder("makeSureDirExist() called with: savePath = [").append(mSavePath).append("]");

      if (TextUtils.isEmpty(mSavePath)) {
      }
      File f = new File(mSavePath);
      // A directory that cannot be created, or a path that is a file, only triggers a -101 error
      // to listeners; the method still goes on to try a segment.
      if (!f.exists()) {
        if (!f.mkdirs()) {
          notifyError(-101, "mkdirs return false " + f);
        }
      } else if (!f.isDirectory()) {
        notifyError(-101,
            "f is not dir " + f);
      }

      VideoProject.Segment segment;
      // A segment is made only while recorded time is below mTotalDuration. Its index is the
      // segment count before adding it, so the third segment gets index 2 and a file named
      // savePath/<current millis>_2.mp4.
      if (project.getTotalRecordedTime() < project.mTotalDuration) {
        segment = new VideoProject.Segment();
        segment.index = project.mSegments.size();
        segment.filePath = String.format("%s/%d_%d.mp4", project.mSavePath,
            System.currentTimeMillis(), segment.index);
        segment.speedRate = speedRate;
        segment.rotation = rotation;
        project.mSegments.add(segment);
        Log.i("VideoProject", "startNewSegment() " + segment);
      } else {
        segment = null;
      }
      if (segment != null) {
        daenerys.getAudioController().startCapture();
        int expect;
        // The budget is what remains of the project: with mTotalDuration 15000 and 6000 recorded,
        // maxRecordDuration becomes 9000. A total of zero gives a budget of 0, so the first
        // progress callback stops recording.
        if (project.mTotalDuration == 0) {
          Log.e("VideoProject", "getLeftRecordTime: mTotalDuration is 0");
          expect = 0;
        } else {
          expect = project.mTotalDuration - project.getTotalRecordedTime();
        }
        new StringBuilder("setExpectRecordTime() expect = [").append(expect).append("]");
        mediaCallback.maxRecordDuration = expect;
        // Reset so the first progress timestamp of this segment becomes the reference point for
        // the budget check.
        mediaCallback.startTimestamp = 0;
        if (!daenerys.getMediaRecorder().startRecording(
                segment.filePath, segment.speedRate, segment.rotation, true, mediaCallback)) {
          // If the recorder refuses to start, the segment just added is removed so the project
          // keeps no entry without a file.
          project.removeLastSegment();
          startRecord = false;
        } else {
          state = State.Recording;
          notifySegmentStarted(segment);
          // Paired with disableWaitStop, which stopRecording, deleteLastSegment and onFinished
          // call.
          HardwareEncodeCompatibilityTool.enableWaitStop();
          startRecord = true;
        }
      }
    }
    return startRecord;
  }

  @Override
  public void stopRecording() {
    // Acts only in Recording. If the last segment has no recorded data yet, the stop is deferred
    // through stopAfterSegment instead of closing an empty file; otherwise the recorder is stopped
    // and the state stays Stopping until onFinished.
    if (state != State.Recording) {
      new StringBuilder("stopRecording: wrong state=").append(state);
    } else {
      if (project != null && project.getLastSegment() != null) {
        if (!project.getLastSegment().hasRecordedData()) {
          stopAfterSegment = true;
          return;
        }
        if (!released) {
          daenerys.getMediaRecorder().stopRecording(true);
          state = State.Stopping;
          HardwareEncodeCompatibilityTool.disableWaitStop();
          new StringBuilder("stopRecording() state=").append(state);
        }
      }
    }
  }

  @Override
  public void deleteLastSegment() {
    if (project != null) {
      HardwareEncodeCompatibilityTool.disableWaitStop();
      new StringBuilder("deleteLastSegment() state=").append(state);

      // Segments are removed only while Idle, so the segment being written is never deleted here.
      // Listeners then get the segment that is now last, the new progress, and onComplete when the
      // project has become empty.
      if (state == State.Idle) {
        VideoProject.Segment removed = project.removeLastSegment();
        if (removed != null) {
          notifySegmentRemoved(removed, project.getLastSegment());
          notifyProgress(project.getProgress());
          if (project.hasNoSegments()) {
            notifyProjectChanged();
          }
        }
      }
    }
  }

  @Override
  public void clearSegments() {
    if (project != null) {
      // Each segment's file is deleted before the list is cleared, and listeners get one
      // onComplete. A running recording is then stopped without a state change, so onFinished
      // later sets Idle and finds no last segment.
      if (project.getSegmentCount() > 0) {
        if (!project.mSegments.isEmpty()) {
          for (VideoProject.Segment segment : project.mSegments) {
            segment.deleteFile();
          }
          project.mSegments.clear();
        }
        notifyProjectChanged();
      }
      if (isRecording()) {
        daenerys.getMediaRecorder().stopRecording(true);
      }
    }
  }

  final void notifyError(final int errorCode, final String errorMessage) {
    for (RecordingListener listener : listeners) {
      listener.onRecordError(errorCode, errorMessage);
    }
  }

  @Override
  public void addListener(RecordingListener listener) {
    // A listener already in the list, compared by equals, is not added again, so it is not called
    // twice for one event.
    if (listeners.contains(listener)) {
      new StringBuilder("addListener: already in ").append(listener);
    } else {
      listeners.add(listener);
      new StringBuilder("addListener: now has listener=").append(listeners.size());
    }
  }

  @Override
  public RecordingListener removeListener(RecordingListener listener) {
    RecordingListener oldListener = null;
    // Returns the removed listener, or null when it was not registered.
    int index = listeners.indexOf(listener);
    if (index == -1) {
      new StringBuilder("removeListener: did not find this listener ").append(listener);

    } else {
      oldListener = listeners.remove(index);
      new StringBuilder("removeListener: now has listener=").append(listeners.size());
    }

    return oldListener;
  }

  @Override
  public boolean isRecording() {
    return state == State.Recording;
  }

  @Override
  public boolean isPaused() {
    // Paused simply means Idle, so this is also true before any segment has been recorded.
    return state == State.Idle;
  }

  @Override
  public boolean canFinish() {
    // True once at least one segment exists, whatever the current state.
    return project != null && project.getLastSegment() != null;
  }

  @Override
  public boolean isReady() {
    // Needs Idle, a project and a project progress of at least 1.
    return state == State.Idle && project != null && project.getProgress() >= 1f;
  }

  private void notifySegmentStarted(VideoProject.Segment segment) {
    for (RecordingListener listener : listeners) {
      listener.onSegmentStart(segment);
    }
  }

  private void notifySegmentRemoved(final VideoProject.Segment segment, VideoProject.Segment last) {
    for (RecordingListener listener : listeners) {
      listener.onSegmentDelete(last);
    }
  }

  final void notifyProgress(final float progress) {
    for (RecordingListener listener : listeners) {
      listener.onProgress(progress);
    }
  }

  /**
   * Project changes such as clearing or emptying the segment list reach listeners as onComplete.
   */
  private void notifyProjectChanged() {
    for (RecordingListener listener : listeners) {
      listener.onComplete();
    }
  }

  /**
   * Receives media recorder progress and finish events for the current segment. startRecording
   * sets startTimestamp and maxRecordDuration before each segment, so the 1700 default only holds
   * until the first start.
   */
  private final class RecorderMediaCallback implements MediaRecorderListener {
    long startTimestamp;
    int maxRecordDuration = 1700;
    private long lastFrameTimestamp;

    @Override
    public void onProgress(final long timestamp, final boolean last, final VideoFrame frame) {
      new StringBuilder(
          "onProgress() called with: timestamp = [")
          .append(timestamp)
          .append("], last = [")
          .append(last)
          .append("], record = [")
          .append(timestamp - startTimestamp)
          .append("]");

      // Each frame with data is converted and scaled to 40% for the thumbnail, so 1280x720 becomes
      // 512x288, and the full-size bitmap is recycled right after.
      Bitmap bitmap = null;
      if (frame != null) {
        bitmap = DaenerysUtils.convertToBitmap(frame);
      }
      final Bitmap thumbnail;
      if (bitmap == null) {
        thumbnail = null;
      } else {
        Matrix matrix = new Matrix();
        matrix.postScale(0.4f, 0.4f);
        thumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
      }

      // Intermediate frames are throttled to at most one every 100 ms
      if (!last) {
        long now = System.currentTimeMillis();
        final boolean caches;
        if (now - lastFrameTimestamp > 100L) {
          caches = true;
          lastFrameTimestamp = now;
        } else {
          caches = false;
        }
        if (!caches) {
          return;
        }
      }

      Recorder.this.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (released) {
            return;
          }
          if (project != null) {
            VideoProject.Segment segment = project.getLastSegment();
            if (segment != null) {
              // frameNum counts progress updates that got past the throttle, not encoded frames.
              segment.frameNum++;
              // A startTime of 0 means not set yet, so the first delivered timestamp becomes the
              // segment start, while each update moves endTime forward.
              if (segment.startTime == 0) {
                segment.startTime = timestamp;
              }

              segment.endTime = timestamp;
              segment.bitmap = thumbnail;

              for (RecordingListener listener : listeners) {
              }
              notifyProgress(project.getProgress());

              // Completes a stop that stopRecording deferred, once the segment becomes valid.
              if (stopAfterSegment && segment.hasRecordedData()) {
                stopAfterSegment = false;
                stopRecording();
              }
            }
          }
        }
      });
      // The reference timestamp is taken on the callback thread rather than in the posted
      // runnable, so the budget check below can use it right away.
      if (startTimestamp == 0) {
        startTimestamp = timestamp;
      }

      // With a budget of 9000 and a first timestamp of 500, the stop is requested at the first
      // callback with a timestamp of 9500 or more; it completes through onFinished.
      if (timestamp - startTimestamp >= maxRecordDuration) {
        new StringBuilder("onProgress: record over time ").append(timestamp - startTimestamp);
        daenerys.getMediaRecorder().stopRecording(true);
      }
    }

    @Override
    public void onFinished(final int errorCode, final String errorMessage, final RecordingStats stats) {
      Recorder.this.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (released) {
            return;
          }
          // On error the state goes back to Idle first, so deleteLastSegment can delete the failed
          // segment before listeners are told.
          if (errorCode != 0) {
            new StringBuilder("Got Error: ").append(errorMessage);
            state = State.Idle;
            new StringBuilder("onError: errorCode=").append(errorCode).append(" errorMessage=")
                .append(errorMessage);
            deleteLastSegment();
            new Exception(errorMessage);
            HardwareEncodeCompatibilityTool.markEncodeError();
            notifyError(errorCode, errorMessage);
            return;
          }
          // On success the encoder stats are copied into the last segment, and listeners get
          // onSegmentEnd with a flag that is true once progress has reached 1.
          state = State.Idle;
          new StringBuilder("onFinished: mState=").append(state);

          if (project != null) {
            HardwareEncodeCompatibilityTool.disableWaitStop();
            project.releaseOldFrames();

            VideoProject.Segment last = project.getLastSegment();
            if (last != null) {
              last.avgBitrate = stats.getAvgBitrate();
              last.avgFps = stats.getAvgFps();
              last.maxFps = stats.getMaxFps();
              last.minFps = stats.getMinFps();
              last.width = stats.getWidth();
              last.height = stats.getHeight();

              for (RecordingListener listener : listeners) {
                listener.onSegmentEnd(last, stats, project.getProgress() >= 1f);
              }
            }
          }
        }
      });

    }
  }
}
