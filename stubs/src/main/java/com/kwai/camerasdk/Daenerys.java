// Stand-in for com.kwai.camerasdk.Daenerys, the Java face of the camera SDK's native engine
// ("daenerys" .so, which this tree does not hold and no registry serves). It wires the SDK's own Java
// parts the way the engine does, with no native engine behind them (handle 0): the camera
// controller runs on its own thread; the recorder, audio capture, stats and layout parts call into
// the engine, whose native methods do nothing under Robolectric (README).
package com.kwai.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.audioCapture.AudioControllerImpl;
import com.kwai.camerasdk.mediarecorder.MediaRecorder;
import com.kwai.camerasdk.mediarecorder.MediaRecorderImpl;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.FaceDetectConfig;
import com.kwai.camerasdk.models.SubLayoutIndex;
import com.kwai.camerasdk.models.VideoSourceLayout;
import com.kwai.camerasdk.preprocess.AudioProcessor;
import com.kwai.camerasdk.preprocess.GlPreProcessor;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.stats.StatsHolder;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.video.VideoFrameObserver;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraControllerImpl;

import java.util.ArrayList;
import java.util.List;

public class Daenerys {
  /** Places the camera and extra video sources in the output frame. */
  public static class LayoutManager {
    private VideoSourceLayout layout;

    public void setVideoSourceLayout(VideoSourceLayout layout) {
      this.layout = layout;
    }

    public void inputSubLayoutVideoFrame(VideoFrame frame, SubLayoutIndex index) {
    }
  }

  private static final long NO_ENGINE = 0;
  private final Activity activity;
  private final DaenerysConfig config;
  private final CameraController.StateCallback stateCallback;
  private final HandlerThread cameraThread = new HandlerThread("daenerys-camera");
  private final List<AudioProcessor> audioProcessors = new ArrayList<>();
  private final LayoutManager layoutManager = new LayoutManager();
  private CameraControllerImpl cameraController;
  private MediaRecorderImpl mediaRecorder;
  private AudioControllerImpl audioController;
  private StatsHolder statsHolder;
  private VideoSurfaceView surfaceView;

  public Daenerys(Activity activity, DaenerysConfig config, CameraController.StateCallback stateCallback) {
    this.activity = activity;
    this.config = config;
    this.stateCallback = stateCallback;
    cameraThread.start();
  }

  public static int getNumberOfCameras(Context context) {
    return Camera.getNumberOfCameras();
  }

  public synchronized CameraController getCameraController() {
    if (cameraController == null) {
      cameraController = new CameraControllerImpl(activity, new Handler(cameraThread.getLooper()), config,
          new VideoFrameObserver() {
            @Override
            public void onVideoFrame(VideoFrame frame) {
            }
          }, stateCallback, new SensorUtils(activity, NO_ENGINE));
    }
    return cameraController;
  }

  public synchronized MediaRecorder getMediaRecorder() {
    if (mediaRecorder == null) {
      getCameraController();
      mediaRecorder = new MediaRecorderImpl(NO_ENGINE, cameraController);
    }
    return mediaRecorder;
  }

  public synchronized AudioController getAudioController() {
    if (audioController == null) {
      audioController = new AudioControllerImpl(activity, NO_ENGINE, config.getAudioSampleRate(),
          config.getAudioChannelCount(), new Handler(cameraThread.getLooper()));
    }
    return audioController;
  }

  public synchronized StatsHolder getStatsHolder() {
    if (statsHolder == null) {
      statsHolder = new StatsHolder(NO_ENGINE);
    }
    return statsHolder;
  }

  public LayoutManager getLayoutManager() {
    return layoutManager;
  }

  public synchronized void addExternalAudioProcessor(AudioProcessor processor) {
    audioProcessors.add(processor);
  }

  public synchronized void removeExternalAudioProcessor(AudioProcessor processor) {
    audioProcessors.remove(processor);
  }

  public void setPreviewVideoSurfaceView(VideoSurfaceView surfaceView) {
    this.surfaceView = surfaceView;
  }

  /** The engine's face detector takes its model here; there is no detector without the engine. */
  public void initFaceDetector(byte[] modelData) {
  }

  /** The engine's face detector: it keeps its switch and settings; no faces are found without the engine. */
  public static class FaceDetector {
    private boolean enabled;
    private FaceDetectConfig config = FaceDetectConfig.getDefaultInstance();

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public FaceDetectConfig getFaceDetectConfig() {
      return config;
    }

    public void setFaceDetectConfig(FaceDetectConfig config) {
      this.config = config;
    }
  }

  private final FaceDetector faceDetector = new FaceDetector();
  private final List<GlPreProcessor> preProcessors = new ArrayList<>();
  private boolean frameResolutionLocked;

  public FaceDetector getFaceDetector() {
    return faceDetector;
  }

  /** GL processors the engine would run on each preview frame before rendering. */
  public void addExternalPreProcessor(GlPreProcessor processor) {
    preProcessors.add(processor);
  }

  public void setFrameResolutionLocked(boolean locked) {
    frameResolutionLocked = locked;
  }

  public synchronized void dispose() {
    if (cameraController != null) {
      cameraController.dispose();
    }
    cameraThread.quitSafely();
  }
}
