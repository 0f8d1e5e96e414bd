/*
 * Drives a movie-window filter plugin in step with camera recording. onCreate fetches the handler
 * from PluginLoader, and bindProject, reached through onBind, binds the countdown view, registers
 * this presenter as a recording listener and hands the handler a filter source backed by
 * cameraController. Segment start and end then resume and pause the handler, completion resets its
 * video, and onDestroy unregisters and detaches the source. onCreate has to run before binding or
 * destruction because both use movieFilterHandler.
 */
package com.velbeno.gifshow.record.presenter;

import com.kwai.mercury.R;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.camerasdk.models.RecordingStats;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiFilterSource;
import com.velbeno.gifshow.plugin.impl.magicemoji.KSImageMovieWindowFilterHandler;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;
import com.velbeno.utility.CountDownTimer;

/**
 * 录制翻拍视频Presenter
 */
public class CameraImitationShowPresenter extends CameraBasePresenter implements RecordingListener {

  @BindView(R.id.countdown_time)
  TextView mCountdownTimeView;

  private CountDownTimer countdownTimer;

  private KSImageMovieWindowFilterHandler movieFilterHandler;

  @Override
  protected final void onBind(Object project, Object callerContext) {
    // Casts the untyped project, so passing anything but a CaptureProject throws
    // ClassCastException here.
    bindProject((CaptureProject) project, callerContext);
  }

  @Override
  protected final void onCreate() {
    super.onCreate();
    movieFilterHandler = PluginLoader.getPlugin(KSImageMovieWindowFilterHandler.class);
  }

  @Override
  protected final void bindProject(CaptureProject data, Object callerContext) {
    super.bindProject(data, callerContext);
    ButterKnife.bind(this, this.rootView);
    // Registration is what makes the segment callbacks below fire; onDestroy removes it.
    this.cameraSession.addListener(this);
    // The helper reads cameraController on every call rather than at bind time, and returns null
    // while there is none.
    movieFilterHandler.setFiltersHelper(new MagicEmojiFilterSource() {
      @Override
      public final MorphFilter getMorphFilter() {
        if (cameraController != null) {
          return cameraController.getMorphFilter();
        }
        return null;
      }

      @Override
      public final EffectFilter getEffectFilter() {
        if (cameraController != null) {
          return cameraController.getEffectFilter();
        }
        return null;
      }

    });
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    this.cameraSession.removeListener(this);
    // The anonymous filter source keeps a reference to this presenter, so clearing it lets the
    // handler stop holding the presenter after destruction.
    movieFilterHandler.setFiltersHelper(null);
  }

  public final void stopCountdown() {
    // Cancels only a timer that exists and is still running; otherwise the call does nothing.
    if (countdownTimer != null && countdownTimer.isRunning()) {
      countdownTimer.cancel();
    }
  }

  @Override
  public final void onProgress(float progress) {
  }

  @Override
  public final void onSegmentDelete(VideoProject.Segment segment) {
  }

  @Override
  public final void onSegmentStart(VideoProject.Segment segment) {
    movieFilterHandler.resume();
  }

  @Override
  public final void onSegmentEnd(VideoProject.Segment segment, RecordingStats stats, boolean isFinal) {
    movieFilterHandler.pause();
  }

  @Override
  public final void onComplete() {
    movieFilterHandler.resetVideo();
  }

  @Override
  public final void onRecordError(int code, String message) {
  }

}
