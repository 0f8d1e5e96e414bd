/*
 * Runs the camera recording screen. It binds the capture, delete, finish and countdown views,
 * turns taps and long presses into recording starts and stops, and reacts to the camera session's
 * segment callbacks. bindProject must run first: it binds the views, builds the BlinkController
 * progress indicator, restores marks for a loaded project, and registers this presenter with the
 * session and a duration listener with the CaptureProject; onUnbind removes both. Each segment
 * callback updates the shared CaptureProject (music, magic-emoji list, duration, video context)
 * and saves it. Finishing goes through finishCapture, which checks the session and duration, may
 * copy a duet source file on the io scheduler, and then builds the PreviewActivity intent in
 * startPreviewActivity.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.kwai.camerasdk.models.RecordingStats;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.activity.record.SegmentStatsLogger;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfigHelper;
import com.velbeno.gifshow.activity.record.beautify.BeautifyLogger;
import com.velbeno.gifshow.camera.compatibility.CompatibilityFlags;
import com.velbeno.gifshow.camera.compatibility.EncodeSchemeHelper;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.camera.context.MagicFaceJson;
import com.velbeno.gifshow.camera.stats.SensorRecorder;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.dialog.ObservableBox;
import com.velbeno.gifshow.events.RecordEvents;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.media.player.MusicPlayer;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.record.blink.BlinkController;
import com.velbeno.gifshow.record.blink.BlinkView;
import com.velbeno.gifshow.record.blink.ProgressView;
import com.velbeno.gifshow.record.blink.BlinkPainter;
import com.velbeno.gifshow.record.event.DuetPanelHideEvent;
import com.velbeno.gifshow.record.event.DuetPanelShowEvent;
import com.velbeno.gifshow.record.event.RecordRestoredEvent;
import com.velbeno.gifshow.record.event.RecordingStateEvent;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.CountDownTimer;
import com.velbeno.utility.IdGenerator;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.FileUtils;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class CameraCapturePresenter extends CameraBasePresenter implements RecordingListener {
    private static final String TAG = CameraCapturePresenter.class.getSimpleName();

    @BindView(R.id.capture) CaptureView mCaptureView;
    @BindView(R.id.delete_view) ImageView mDeleteImageView;
    @BindView(R.id.countdown_indicator) TextView mCountdownTimeView;
    @BindView(R.id.last_frame) ImageView mLastFrameView;

    @BindView(R.id.camera_delete) TextView mCaptureDeleteView;
    @BindView(R.id.record_delete_layout) LinearLayout mDeleteLayout;
    @BindView(R.id.delete_area_layout) LinearLayout mDeleteAreaLayout;
    @BindView(R.id.next) ScaleImageView mCaptureFinishView;
    @BindView(R.id.album) View mAlbumView;
    @BindView(R.id.camera_switch) ScaleImageView mCameraSwitchView;
    @BindView(R.id.delay_timer) ScaleImageView mCameraCountdownView;
    @BindView(R.id.switch_music) View mSwitchMusicButton;
    @BindView(R.id.blink_verify) BlinkView mBlinker;
    @BindView(R.id.progress) ProgressView mProgress;
    @BindView(R.id.camera_view) CameraView mPreView;

    /**
     * Draws segment marks and progress. It is created in bindProject, so every callback that uses
     * it assumes bindProject has already run.
     */
    private BlinkController blinkController;

    /**
     * Measures recording time. onPause pauses it, onResume resumes it, and startPreviewActivity
     * sends its elapsed value in the intent as mRecordTime.
     */
    private StopWatch produceLogger;

    /**
     * Set when the finish button is pressed during recording. onSegmentEnd then calls
     * finishCapture, which clears it.
     */
    private boolean finishPending;
    /**
     * Blocks repeated finishCapture runs once a preview launch has begun. onResume clears it, and
     * so does a failed duet file copy.
     */
    private boolean captureFinishing;

    /**
     * Kept so that onPause can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void bindProject(CaptureProject project, Object callerContext) {
        super.bindProject(project, callerContext);
        // Views are bound here, after super.bindProject, because the BlinkController below is
        // built from the bound mBlinker and mProgress.
        ButterKnife.bind(this, rootView);
        blinkController = new BlinkController(mBlinker, mProgress);
        // The progress scale is set from the minimum record time and the project's total duration
        // before the restore block, which divides by the painter's lastTotal.
        blinkController.setProgress(CaptureProject.MIN_RECORD_TIME, captureProject.mVideoProject.mTotalDuration);
        if (captureProject.mIsLoaded) {
            // 恢复拍摄时长和数组
            int[] segmentEndTimes = captureProject.getSegmentEndTimes();
            // Marks are rebuilt only while the controller is not paused and the project has
            // segments. A running animation and any queued updates are dropped first so they
            // cannot overwrite the restored marks.
            if (!blinkController.paused && segmentEndTimes.length > 0) {
                if (blinkController.animator != null) {
                    blinkController.animator.cancel();
                    blinkController.animator = null;
                }
                if (!blinkController.pending.isEmpty()) {
                    blinkController.pending.clear();
                }
                BlinkPainter indicator = blinkController.painter;
                // Requiring lastTotal > 0 keeps the scaling below from dividing by zero.
                if (segmentEndTimes.length > 0 && indicator.lastTotal > 0) {
                    indicator.marks.clear();
                    for (int endTime : segmentEndTimes) {
                        // Each end time is scaled to the progress view's range with integer
                        // division. For example, an end time of 3000 with max 1000 and lastTotal
                        // 15000 gives a mark of 200.
                        indicator.marks.add(endTime * indicator.progressView.getMax() / indicator.lastTotal);
                    }
                    int lastMark = indicator.marks.get(indicator.marks.size() - 1);
                    // The bar resumes at the last segment's mark.
                    indicator.progressView.setProgress(lastMark);
                }
            }
            // With segments restored, the album entry is hidden and the delete and finish controls
            // are shown, as after recording a segment.
            ViewUtils.setVisibility(mAlbumView, View.INVISIBLE, true);
            mDeleteAreaLayout.setVisibility(View.VISIBLE);
            mCaptureDeleteView.setEnabled(true);
            mCaptureDeleteView.setSelected(false);
            mCaptureFinishView.setVisibility(View.VISIBLE);
            updateFinishButton();
            // 隐藏音乐切换按钮
            ViewUtils.setVisibility(mSwitchMusicButton, View.INVISIBLE, false);

            // Tells event-bus subscribers that a saved project was restored.
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordRestoredEvent());
        } else {
            // A fresh project has nothing to finish, so the finish button stays hidden.
            mCaptureFinishView.setVisibility(View.INVISIBLE);
        }

        // Registers for segment, progress and error callbacks; onUnbind removes this listener
        // again.
        cameraSession.addListener(this);

        mCaptureView.addCaptureListener(new CaptureView.CaptureListener() {
            @Override public void onLongPressStart() {
                // 监听长触摸开始事件
                Log.i(TAG, "mCaptureView onLongTouchBegin() called");

                // Clearing the countdown toggle means a later tap no longer counts down because of
                // the toggle.
                mCameraCountdownView.setSelected(false);

                startRecording(CaptureProject.StartMode.LONG_TOUCH);
                RecordLogger.logDuetState("camera_long_record", captureProject.isSameFrameMode());
            }

            @Override public void onLongPressEnd() {
                Log.i(TAG, "mCaptureView onLongTouchEnd() called");
                stopRecording();
            }

            @Override
            public void onTap() {
                Log.i(TAG, "mCaptureView onShortClick() called");
                // This becomes true as soon as recording may start (not locked, not recording), even if only the countdown was
                // started and recording has not begun.
                boolean recordingStarted = false;
                // A start is allowed only when capture is not locked and the session is idle. A
                // tap while recording stops instead, and a tap while locked and idle only posts
                // the state event at the end.
                if (!captureProject.isCaptureLocked() && !cameraSession.isRecording()) {
                    recordingStarted = true;
                    // && binds tighter than ||, so a countdown runs in music or duet mode when
                    // there are no segments yet, or whenever the countdown toggle is selected. For
                    // example, music mode with one segment and the toggle off starts recording at
                    // once.
                    boolean needsCountDown = (captureProject.isMusicMode() || captureProject.isSameFrameMode()) &&
                            !captureProject.hasSegments() ||
                            mCameraCountdownView.isSelected();
                    if (needsCountDown) {
                        RecordLogger.logDuetState("camera_countdown_record", captureProject.isSameFrameMode());
                        // Music stops before the countdown. The DuetPanelShowEvent posted here is
                        // paired with the DuetPanelHideEvent posted in onCancel.
                        captureProject.stopPlayMusic();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DuetPanelShowEvent());
                        countDownTimer = new CountDownTimer(3, 1000) {
                            private MediaPlayer mediaPlayer;
                            @Override public void onTick(int remaining) {
                                if (mediaPlayer == null) {
                                    // The beep player is created lazily on the first tick and
                                    // reused for the rest of this timer. If creating it fails, the
                                    // failure is logged and the countdown goes on without sound.
                                    try {
                                        mediaPlayer = MediaPlayer.create(activity, R.raw.record_beep);
                                    } catch (Throwable throwable) {
                                        ActionLogger.log("preparerecordsound", throwable);
                                    }
                                }
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }
                                mCountdownTimeView.setVisibility(View.VISIBLE);
                                mCountdownTimeView.setText(String.valueOf(remaining));
                                AnimatorUtils.playFadeAndScale(mCountdownTimeView);
                                // Preview clicks and the capture button are disabled while
                                // counting, so a second tap cannot start another countdown or
                                // recording. onFinish and onCancel both re-enable them.
                                mPreView.setClickable(false);
                                mCaptureView.setEnabled(false);
                            }

                            @Override public void onFinish() {
                                mCountdownTimeView.setVisibility(View.GONE);
                                // The beep player is released and cleared before recording starts.
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                // Recording starts only when the countdown completes, tagged with
                                // the COUNT_DOWN mode.
                                startRecording(CaptureProject.StartMode.COUNT_DOWN);
                                mPreView.setClickable(true);
                                mCaptureView.setEnabled(true);
                            }

                            @Override public void onCancel() {
                                mCountdownTimeView.setVisibility(View.GONE);
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                mPreView.setClickable(true);
                                mCaptureView.setEnabled(true);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new DuetPanelHideEvent());
                            }
                        };
                        countDownTimer.start();
                    } else {
                        RecordLogger.logDuetState("camera_start_record", captureProject.isSameFrameMode());
                        startRecording(CaptureProject.StartMode.SHORT_CLICK);
                    }
                } else if (cameraSession.isRecording()) {
                    // Tapping while recording stops recording and posts RecordEvents.Stop.
                    stopRecording();
                    RecordLogger.logDuetState("camera_stop_record", captureProject.isSameFrameMode());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RecordEvents.Stop());
                }
                // Posted on every tap, carrying recordingStarted as computed above.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RecordingStateEvent(recordingStarted));
            }
        });
        mCaptureView.setOnScaleListener(new CaptureView.ScaleListener() {
            @Override public void onScale(float scale) {
                // Zoom is the camera's maximum zoom times the gesture factor, truncated to an int.
                // For example, a maximum of 60 at scale 0.5 gives level 30.
                int zoom = (int) (camera.getMaxZoom() * scale);
                Log.i(TAG, "onScale() called with: scaleFactor = [" + scale + "] zoom=" + zoom);
                camera.setZoomLevel(zoom);
            }
        });

        produceLogger = new StopWatch();
        // Keeps the blink progress scale in step with the project's duration; onUnbind removes
        // this listener.
        captureProject.addListener(captureListener);
    }

    @OnClick(R.id.delete_area_layout)
    void onClickDeleteBtn() {
        Log.i(TAG, "onClickDeleteBtn() called");
        // deleting is true when a segment is already marked, that is, when the painter is hidden
        // while the controller is active.
        boolean deleting = !blinkController.paused && blinkController.painter.hidden;
        // With clips recorded, a tap deletes the last one at once: the camera's BlinkView has no
        // blinkVerifyDrawable, so a clip can never be marked first.
        if (!deleting && isSegmentListEmpty()) {
            if (!blinkController.paused) {
                BlinkPainter indicator = blinkController.painter;
                if (!indicator.hidden) {
                    List<Integer> marks = indicator.marks;
                    // only a last segment with a non-zero length can be marked for deletion
                    indicator.hidden = indicator.blinkView.blinkVerifyDrawable != null && !marks.isEmpty()
                            && (marks.size() > 1 ? marks.get(marks.size() - 2).intValue() : 0)
                            != marks.get(marks.size() - 1).intValue();
                    // For example, marks [200, 450] mark the last segment while [200, 200] do not,
                    // and a single mark is compared with 0. Once a segment is marked, the progress
                    // view is hidden and both views are redrawn.
                    if (indicator.hidden) {
                        indicator.progressView.setVisibility(View.INVISIBLE);
                        indicator.blinkView.invalidate();
                        indicator.progressView.invalidate();
                    }
                }
            }
            // The selection state on the delete controls shows the marked state; the else branch
            // clears it after deleting.
            mCaptureView.setSelected(false);
            mCaptureDeleteView.setEnabled(true);
            mCaptureDeleteView.setSelected(true);
            mDeleteLayout.setSelected(true);
            mDeleteImageView.setSelected(true);
        } else {
            // Deleting the last segment and clearing the highlight both happen only when
            // cameraController is set.
            blinkController.showTips();
            if (cameraController != null) {
                cameraSession.deleteLastSegment();
                mCaptureDeleteView.setSelected(false);
                mDeleteLayout.setSelected(false);
                mDeleteImageView.setSelected(false);
            }
        }
    }

    @OnLongClick(R.id.delete_area_layout)
    boolean onRemoveSegmentsBtnLongClick() {
        // A long press asks for confirmation before clearing every segment from the project.
        AlertDialogBuilder.showDialog(activity, R.string.record_clear_title, R.string.record_clear_message,
                R.string.record_clear_confirm, R.string.settings_cancel, new DialogInterface.OnClickListener() {
                    final boolean finishActivity = false;

                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        captureProject.clearSegments();
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                });
        // Returning true consumes the long press, so the click handler does not also run.
        return true;
    }

    @OnClick(R.id.next)
    void onClickFinishBtn() {
        Log.i(TAG, "onClickFinishBtn() called");
        if (cameraSession.isRecording()) {
            stopRecording();
            // The finish is deferred. onSegmentEnd sees finishPending and calls finishCapture
            // once the stopped segment has been written.
            finishPending = true;
        } else if (!captureProject.isCaptureLocked()) {
            // When idle and not locked, finishing happens at once. When locked and idle, the
            // button press is only logged.
            finishCapture(false);
        }
        // Logged on every press, whichever branch ran.
        RecordLogger.logDuetState("camera_next", captureProject.isSameFrameMode());
    }

    private void finishCapture(boolean allEnd) {
        // Stops a second run while a preview launch from an earlier call is still in progress.
        if (captureFinishing) {
            Log.d(TAG, "mCaptureFinish,return");
            return;
        }
        Log.i(TAG,"captureFinish...");
        // Cleared before any check, so a deferred finish that fails the checks below is not
        // retried at the next segment end.
        finishPending = false;
        // The session must allow finishing, and a short recording only shows a toast with duet or
        // regular wording. Both cases return without setting captureFinishing.
        if (!cameraSession.canFinish()) {
            ToastUtil.info(2131166163);
            return;
        } else if (captureProject.isShortDuration()) {
            if (captureProject.isSameFrameMode()) {
                ToastUtil.notify(R.string.duet_too_short);
            } else {
                ToastUtil.notify(R.string.record_too_short);
            }
            return;
        }

        // 录制完成
        RecordLogger.logRecordEvent(2, camera.getCameraId(), 0L);
        RecordLogger.logProjectSegments(captureProject.mVideoProject, camera.getCameraId());
        // Music stops and RecordEvents.Finish is posted before the preview is prepared.
        captureProject.stopPlayMusic();
        org.greenrobot.eventbus.EventBus.getDefault().post(new RecordEvents.Finish());
        long start = System.currentTimeMillis();
        // This block runs only when the session is missing or not ready. For a single segment, the
        // speed is compared with 0.1 using a 0.001 tolerance because 0.1 is not exact as a float.
        if (cameraSession == null || !cameraSession.isReady()) {
            // a single segment recorded at 0.1x speed
            if (captureProject.mVideoProject.getSegmentCount() == 1
                    && Math.abs(captureProject.mSpeedRate - 0.1F) < 0.001F) {
                double recordDuration = captureProject.mVideoContext.getDurationValue();

                boolean isFrontCamera = camera.isFrontCamera();
                int previewHeight = mPreView.getHeight();

                // The recorded duration is truncated to a long and stored as JSON, keyed by camera
                // facing and preview height.
                String recordDurationJsonStr = new com.google.gson.Gson().toJson(
                        EncodeSchemeHelper.create(isFrontCamera, previewHeight).addNewValue((long) recordDuration));
                CompatibilityFlags.saveRecordDuration(isFrontCamera, previewHeight, recordDurationJsonStr);
            }
        }

        RecordLogger.logRecordEvent(1, camera.getCameraId(), System.currentTimeMillis() - start);
        BeautifyLogger
                .logCaptureFinish(BeautifyConfigHelper.getLastConfig(), captureProject.mLastMagicFaceInfo, captureProject.mMusic, true, true);
        // Duet mode copies the source before launching; other modes launch at once.
        if (captureProject.isSameFrameMode()) {
            // copy the same-frame source to a local file used as audio
            ObservableBox.withCancelDialog(
                    io.reactivex.Observable.fromCallable((Callable<String>) () -> {
                                // This callable runs on the io scheduler, so mAudioFile is written
                                // off the main thread. The result is observed on the main thread,
                                // where startPreviewActivity then runs.
                                CaptureProject project = captureProject;
                                if (!StringUtils.isEmpty(project.mSameFramePath)) {
                                    // Each copy gets a fresh name from IdGenerator inside the
                                    // app's temp directory.
                                    project.mAudioFile = new File(GifshowApplication.TMP_DIR,
                                            "sameframe_" + IdGenerator.nextId() + ".mp4").getAbsolutePath();
                                    FileUtils.copyFile(project.mSameFramePath, project.mAudioFile);
                                }
                                return captureProject.mAudioFile;
                            })
                            .subscribeOn(RxSchedulers.io)
                            .observeOn(RxSchedulers.mainThread)
            ).subscribe(ignored -> startPreviewActivity(), new ErrorToastConsumer(){
                @Override
                public void showError(Throwable throwable) {
                    super.showError(throwable);
                    // A failed copy clears captureFinishing so the user can press finish again.
                    captureFinishing = false;
                }
            });
        } else {
            startPreviewActivity();
        }
        // Set after the launch has started or been scheduled. On the duet path the copy may still
        // be running, and this guard blocks repeat calls in the meantime.
        captureFinishing = true;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause() called");
        produceLogger.pause();
        // A pending countdown is cancelled before recording is stopped and touch input is
        // disabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        stopRecording();
        mCaptureView.setTouchable(false);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume() called");
        // Touch is restored only when a camera controller exists and capture is not locked.
        mCaptureView.setTouchable(cameraController != null ? !captureProject.isCaptureLocked() : false);
        produceLogger.resume();
        // Clearing captureFinishing lets finishing run again once the screen resumes.
        captureFinishing = false;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (blinkController != null) {
            // Pausing the controller and dropping its queue and animation stops blink updates
            // after unbinding.
            blinkController.paused = true;
            blinkController.pending.clear();
            if (blinkController.animator != null) {
                blinkController.animator.cancel();
                blinkController.animator = null;
            }
            blinkController.blinkView.stopBlink();
        }
        // These listener removals mirror the registrations made in bindProject.
        if (cameraController != null) {
            cameraSession.removeListener(this);
        }
        if (captureProject != null) {
            captureProject.removeListener(captureListener);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Exit asks for confirmation only when the session can finish, and music is paused while
        // the dialog shows if recording is in progress. Returning false lets the default back
        // handling run.
        if (cameraSession.canFinish()) {
            if (cameraSession.isRecording()) {
                captureProject.pausePlayMusic();
            }
            AlertDialogBuilder.show(activity, "", getString(R.string.record_exit_message),
                    R.string.record_exit_discard, R.string.record_exit_cancel, new CameraCaptureDialogClickListener(this));
            return true;
        }
        return false;
    }

    /**
     * Logs the project's segments, clears them from the project and closes the activity.
     */
    final void finishRecord() {
        RecordLogger.logProjectSegments(captureProject.mVideoProject, camera.getCameraId());
        captureProject.clearSegments();
        activity.finish();
    }

    void startPreviewActivity() {
        // Without an activity there is nothing to launch from, so the method returns.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PreviewActivity.class);
        VideoProduceLogger.VideoProduceTime produceTime = new VideoProduceLogger.VideoProduceTime();
        // The recording time measured by produceLogger is sent with the intent.
        produceTime.mRecordTime = produceLogger.elapsed();
        intent.putExtra("video_produce_time", produceTime);
        intent.putExtra("SOURCE", "camera");
        captureProject.prepareVideoContext();
        // choose which audio files go to the preview
        CaptureProject project = captureProject;
        // In duet mode with recording enabled, the project's own audio state is used; otherwise
        // there is no mix audio and raw audio is off. Background music is always dropped in duet
        // mode.
        if (project.isSameFrameMode()) {
            if (project.mSameFrameEnableRecord) {
                project.updateAudioFileState();
            } else {
                project.mMixAudioFile = null;
                project.mRawAudioFileEnabled = false;
            }
            project.mBGMAudioFile = null;
        } else {
            // Other modes start from updateAudioFileState. Music mode then uses the music file as
            // mix audio and turns raw audio off. KARA music turns raw audio back on and drops the
            // music file when no headset is plugged in; for example, KARA with a headset gives mix
            // audio equal to the music file with raw audio on.
            project.updateAudioFileState();
            if (project.isMusicMode()) {
                Log.i("CaptureProject", "updateAudioFileState: music mode ");
                project.mMixAudioFile = project.mMusicFile;
                project.mRawAudioFileEnabled = false;
                if (project.isMusicOfType(MusicType.KARA)) {
                    Log.i("CaptureProject", "updateAudioFileState: KARA model enable raw sound");
                    project.mRawAudioFileEnabled = true;
                    if (!project.mHeadsetPlugged) {
                        Log.i("CaptureProject", "updateAudioFileState: KARA model no head set ignore music file");
                        project.mMixAudioFile = null;
                    }
                }
            }
        }
        String[] segments = captureProject.getSegmentFilePaths();
        // When this returns without launching, the project's audio fields above have already been
        // changed.
        if (segments == null || segments.length == 0) {
            Log.e(TAG, "startEditPlugin: stop this call, there is no segment");
            return;
        }
        Log.i(TAG, "startEditPlugin: get record files: " + Arrays.toString(segments));
        // One segment is sent as a single path under VIDEO, several as an array under VIDEOS.
        if (segments.length == 1) {
            intent.putExtra("VIDEO", segments[0]);
        } else {
            intent.putExtra("VIDEOS", segments);
        }
        intent.putExtra("INTENT_EXTRA_RAW_AUDIO_ENABLED", captureProject.mRawAudioFileEnabled);
        intent.putExtra("BACKGROUND_AUDIO", captureProject.mBGMAudioFile);
        intent.putExtra("AUDIO", captureProject.mMixAudioFile);
        intent.putExtra("START_PREVIEW_ACTIVITY_TIME", System.currentTimeMillis());
        List<MagicEmoji.MagicFace> magicFaceList = captureProject.getUniqueMagicEmojis();
        // The magic emoji and the last-frame cover flag are sent only when exactly one unique
        // magic face was used.
        if (magicFaceList.size() == 1) {
            intent.putExtra("magic_emoji", magicFaceList.get(0));
            intent.putExtra("USE_LAST_FRAME_AS_COVER", captureProject.mUsingLastFrameForCover);
        }
        intent.putExtra("beautify_enabled", captureProject.mBeautyIsOn);
        if (captureProject.isSameFrameMode()) {
            // For a duet source the view count is zeroed. The video context's source photo is
            // replaced by the source id, and the project music is replaced by the source's music,
            // which the music-mode block below then sends.
            if (captureProject.mSameFrameQPhoto.isDuet()) {
                captureProject.mSameFrameQPhoto.meta.viewCount = 0;
            }
            intent.putExtra("source_photo_id", captureProject.mSameFrameQPhoto.meta.photoId);
            intent.putExtra("is_duet_video", true);
            captureProject.mVideoContext.clearSourcePhoto();
            captureProject.mVideoContext.setSourcePhotoId(captureProject.mSameFrameQPhoto.meta.photoId);
            captureProject.mMusic = captureProject.mSameFrameQPhoto.meta.music;

            intent.putExtra("source_from", activity.getIntent().getStringExtra("source_from"));
        }
        if (captureProject.isMusicMode()) {
            String musicMeta = MusicEvents.buildMusicMeta(captureProject.mMusic).toString();
            // LYRICS is sent only for LIP or KARA music; for other types it is null.
            intent.putExtra("music", captureProject.mMusic)
                    .putExtra("LYRICS", captureProject.isMusicOfType(MusicType.LIP) || captureProject.isMusicOfType(MusicType.KARA) ? captureProject.mLyrics : null)
                    .putExtra("MUSIC_START_TIME", captureProject.mMusicStart)
                    .putExtra("RECORD_MUSIC_META", musicMeta);
        }
        // These puts replace the earlier AUDIO extra. A duet without raw audio sends the copied
        // source file, and a non-duet with an imitation video sends that video's path. A duet with
        // raw audio keeps the mix audio and clears mAudioFile.
        if (captureProject.isSameFrameMode()) {
            if (captureProject.mRawAudioFileEnabled) {
                captureProject.mAudioFile = null;
            } else {
                intent.putExtra("AUDIO", captureProject.mAudioFile);
            }
        } else if (!StringUtils.isEmpty(captureProject.getImitationShowVideoPath())) {
            intent.putExtra("AUDIO", captureProject.getImitationShowVideoPath());
        }

        // The launching intent's tag is forwarded, and fromTag is set when that intent carried a
        // music parcelable.
        if (activity.getIntent() != null && !TextUtils.isEmpty(activity.getIntent().getStringExtra(
                "tag"))) {
            intent.putExtra("tag",
                    activity.getIntent().getStringExtra("tag"));
        }

        if (activity.getIntent() != null &&
                activity.getIntent().getParcelableExtra(
                        "music") !=
                        null) {

            intent.putExtra("fromTag", true);
        }

        // The video context is sent in its string form.
        intent.putExtra("VIDEO_CONTEXT", captureProject.mVideoContext.toString());

        activity.startActivityForResult(intent, 291);
    }

    /**
     * Keeps the blink progress scale in step with the project's total duration whenever that
     * duration changes.
     */
    private CaptureProject.CaptureListener captureListener =
            new CaptureProject.CaptureListenerAdapter() {
        @Override public void onDurationChanged() {
            if (blinkController != null) {
                blinkController.setProgress(CaptureProject.MIN_RECORD_TIME, captureProject.mVideoProject.mTotalDuration);
            }
        }
    };

    private void startRecording(CaptureProject.StartMode startMode) {
        boolean started = false;
        long start = System.currentTimeMillis();
        CaptureProject project = captureProject;
        // Recording starts only when the camera is open, the magic face exists and is prepared,
        // and the recorder exists and is idle. Each failed check only logs and leaves started
        // false.
        if (project.mCamera != null && project.mCamera.isCameraOpened()) {
            if (project.mMagicFace != null && project.mMagicFace.isPrepared()) {
                if (project.mRecorder != null && !project.mRecorder.isRecording()) {
                    // A recorder without a VideoProject is given the project's own VideoProject
                    // before starting.
                    if (project.mRecorder.getVideoProject() == null) {
                        project.mRecorder.setVideoProject(project.mVideoProject);
                    }
                    // The start mode is stored before starting; onSegmentEnd clears it.
                    project.mStartBeginMode = startMode;
                    started = project.mRecorder.startRecording(project.mSpeedRate, project.mDeviceRotation);
                } else {
                    Log.d("CaptureProject", "startRecording: it is already recording");
                }
            } else {
                Log.d("CaptureProject", "startRecording: mMagicFace is not prepared");
            }
        } else {
            Log.d("CaptureProject", "startRecording: camera is not open");
        }
        // The camera API version, plus event code 4 with the elapsed milliseconds, are recorded
        // only after a successful start.
        if (started) {
            captureProject.mVideoContext.setCameraType(camera.getCameraApiVersion());
            RecordLogger.logRecordEvent(4, camera.getCameraId(), System.currentTimeMillis() - start);
        }
    }

    /**
     * Pauses the project's music when a project exists, then logs event code 5 with the time this
     * took.
     */
    private void stopRecording() {
        Log.i(TAG, "stopRecording() called");
        long start = System.currentTimeMillis();
        if (captureProject != null) {
            captureProject.pausePlayMusic();
        }
        RecordLogger.logRecordEvent(5, camera.getCameraId(), System.currentTimeMillis() - start);
    }

    /**
     * The finish button is half transparent while isShortDuration holds and opaque otherwise, and
     * alpha changes only when needed. For example, alpha 1 with a short recording becomes 0.5, and
     * 0.5 after enough footage becomes 1.
     */
    private void updateFinishButton() {
        if (captureProject != null && captureProject.isShortDuration()) {
            boolean update = Math.abs(1 - mCaptureFinishView.getAlpha()) == 0;
            if (update) {
                ViewUtils.setVisibility(mCaptureFinishView, View.VISIBLE, false);
                mCaptureFinishView.setAlpha(0.5f);
            }
        } else {
            boolean update = Math.abs(1 - mCaptureFinishView.getAlpha()) > 0;
            if (update) {
                ViewUtils.setVisibility(mCaptureFinishView, View.VISIBLE, false);
                mCaptureFinishView.setAlpha(1f);
            }
        }
    }

    /**
     * Counts as empty when there is no session or the session cannot finish.
     */
    private boolean isSegmentListEmpty() {
        return cameraSession == null || !cameraSession.canFinish();
    }

    private void updateLastFrameView(Bitmap bitmap) {
        Log.i(TAG, "updateLastFrameView: set last frame " + bitmap);
        // A null bitmap hides the overlay; onComplete relies on this.
        if (bitmap == null) {
            mLastFrameView.setVisibility(View.INVISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams = mLastFrameView.getLayoutParams();
            if (layoutParams != null) {
                // The overlay is sized to the preview so the saved frame lines up with the live
                // image.
                layoutParams.width = mPreView.getWidth();
                layoutParams.height = mPreView.getHeight();
                Log.i(TAG, "updateLastFrameView: set mLastFrameView w=" + layoutParams.width + " h=" + layoutParams.height);
                mLastFrameView.setLayoutParams(layoutParams);
            }

            // Duet layouts other than LeftTopVideoLayout fit the whole frame; all other cases crop
            // to fill.
            boolean scaleTypeFit = captureProject.isSameFrameMode() &&
                    captureProject.mSameFrameLayoutType != VideoSourceLayoutFactory.Type.LeftTopVideoLayout;
            mLastFrameView.setScaleType(scaleTypeFit ? ImageView.ScaleType.FIT_CENTER :
                    ImageView.ScaleType.CENTER_CROP);
            // Drawn at 30% opacity as a guide over the live preview.
            mLastFrameView.setAlpha(0.3f);
            mLastFrameView.setImageBitmap(bitmap);
            mLastFrameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSegmentEnd(VideoProject.Segment segment, RecordingStats stats, boolean ended) {
        // A mark is queued at the current progress only when the session has segments.
        if (!isSegmentListEmpty()) {
            blinkController.enqueue(true, mProgress.getProgress());
        }
        updateLastFrameView(segment.bitmap);
        stats.getDurationMs();
        SegmentStatsLogger.logSegmentStats(segment, 2, (int) stats.getMinFps(), (int) stats.getMaxFps(),
                (int) stats.getAvgFps(), stats.getWidth(), stats.getHeight(), captureProject.mIsFrontCamera,
                captureProject.mBeautyIsOn, captureProject.mLastMagicFaceInfo, camera.getCameraId());
        CaptureProject project = captureProject;
        project.mStartBeginMode = null;
        project.mAllEnd = ended;
        // The duration is updated before updateFinishButton and finishCapture so both see the new
        // total. When the session has ended, music stops; otherwise it pauses for the next
        // segment.
        project.updateTotalDuration();
        if (ended) {
            project.stopPlayMusic();
        } else {
            project.pausePlayMusic();
        }
        // Saved before any finish, so the saved project includes this segment.
        CaptureProject.saveCurrentProject();
        updateFinishButton();
        // A finish deferred by the finish button, or the session reporting ended, runs
        // finishCapture here. Ended also locks touch input.
        if (finishPending || ended) {
            finishCapture(ended);
        }
        if (ended) {
            mCaptureView.setTouchable(false);
        }
    }

    @Override
    public void onSegmentStart(VideoProject.Segment segment) {
        blinkController.showTips();
        mLastFrameView.setVisibility(View.INVISIBLE);
        // While a segment records, the delete controls are disabled and cleared and the album
        // entry is hidden.
        mCaptureDeleteView.setEnabled(false);
        mCaptureDeleteView.setSelected(false);
        mDeleteLayout.setSelected(false);
        mDeleteImageView.setSelected(false);
        mAlbumView.setVisibility(View.GONE);
        updateFinishButton();
        CaptureProject project = captureProject;
        VideoContext videoContext = project.mVideoContext;
        // The separate count is the JSON "Separate" value plus one, so 2 becomes 3, or 1 when the
        // key is absent.
        videoContext.setSeparateCount(videoContext.mJson.optInt("Separate", 0) + 1);
        // One entry is added per started segment. onSegmentDelete removes the last entry to keep
        // the list matched to the segments.
        project.mRecordMagicEmojis.add(project.mMagicFaceInfo);
        project.notifyMagicAudioState();
        // The current magic face and audio flags are copied into the mLast fields, which later
        // logging and finishing read.
        project.mLastMagicFaceInfo = project.mMagicFaceInfo;
        project.mLastMagicExtraAudio = project.mMagicExtraAudio;
        project.mLastMagicSupportMagicAudioRecord = project.mMagicSupportMagicAudioRecord;
        project.mLastMagicSupportAudioRecord = project.mMagicSupportAudioRecord;
        // Sensor setup runs on the io scheduler only for segments with a positive duration; its
        // result and any error are both ignored.
        if (segment.getDuration() > 0) {
            VideoContext segmentVideoContext = project.mVideoContext;
            JSONObject magicFaceInfo = MagicFaceJson.toJson(project.mMagicFaceInfo);
            io.reactivex.Observable.fromCallable((Callable<Boolean>) () -> project.initRecorderSensors(segmentVideoContext, magicFaceInfo))
                    .subscribeOn(RxSchedulers.io)
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }
        try {
            CaptureProject musicProject = captureProject;
            if (!musicProject.isMusicMode()) {
                Log.i("CaptureProject", "startPlayMusic: is not music mode");
            } else if (musicProject.mMusicPlayer == null) {
                Log.e("CaptureProject", "startPlayMusic: mMusicPlayer is null");
            } else {
                Log.i("CaptureProject", "startPlayMusic() called");
                // A stopped player restarts its file from position 0, while a paused one resumes.
                // In both cases onMusicStarted is called afterwards.
                if (musicProject.mMusicPlayer.stopped) {
                    MusicPlayer musicPlayer = musicProject.mMusicPlayer;
                    boolean started = musicPlayer.bgmPlayer.start(musicPlayer.musicFile, false);
                    musicPlayer.position = 0L;
                    musicPlayer.stopped = false;
                    Log.i("CaptureProject", "startPlayMusic result=" + started);
                } else {
                    musicProject.mMusicPlayer.bgmPlayer.resume();
                }
                musicProject.onMusicStarted();
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the player is logged and shown as a toast, and the
            // segment start goes on.
            Log.d(TAG, "startPlayMusic: ", e);
            ToastUtil.alert(R.string.record_music_play_failed);
            ActionLogger.log("record_play_music", e);
        }
    }

    @Override
    public void onSegmentDelete(VideoProject.Segment segment) {
        CaptureProject project = captureProject;
        project.pausePlayMusic();
        if (!project.mRecordMagicEmojis.isEmpty()) {
            // An empty list is left unchanged, so a delete with no matching entry does not throw.
            project.mRecordMagicEmojis.remove(project.mRecordMagicEmojis.size() - 1);
            project.notifyMagicAudioState();
        }
        // mAllEnd is cleared and touch is re-enabled, undoing the lock that onSegmentEnd applies
        // when the session has ended.
        project.mAllEnd = false;
        CaptureProject.saveCurrentProject();
        if (segment != null) {
            updateLastFrameView(segment.bitmap);
        }
        mCaptureView.setTouchable(true);
    }

    @Override
    public void onRecordError(int eventType, String msg) {
        // The code and message are wrapped in an exception so they are logged with a stack trace.
        ActionLogger.log("createmp4",
                new Exception("recorder code=" + eventType + " error=" + msg));
        ToastUtil.alert(R.string.record_failed);
    }

    @Override
    public void onProgress(float progress) {
        // Progress in the range 0 to 1 is scaled to the progress view's max; for example, 0.25 of
        // 1000 gives 250.
        blinkController.enqueue(false, (int) (blinkController.progressView.getMax() * progress));
        CaptureProject project = captureProject;
        // hand over the collected sensor samples every 20 progress updates
        if (project.mSensorIndex == 20) {
            SensorRecorder sensorRecorder = project.mVideoContext.mSensorRecorder;
            // The current sample is appended and replaced under the samples lock, so other code
            // locking that list never sees the swap half done.
            synchronized (sensorRecorder.samples) {
                sensorRecorder.samples.add(sensorRecorder.currentSample);
                sensorRecorder.currentSample = sensorRecorder.new Sample();
            }
            // Starting from 0, the counter reaches 20 after 20 increments, and the call after that
            // flushes and resets it.
            project.mSensorIndex = 0;
        } else {
            project.mSensorIndex++;
        }
        // At full progress the context gets the mean bitrate and fps across all segments, or 0
        // when there are none. For example, bitrates 2000 and 3000 give 2500, and the bitrate is
        // truncated to an int.
        if (progress >= 1) {
            VideoProject videoProject = project.mVideoProject;
            float avgBitrate;
            if (videoProject.mSegments.isEmpty()) {
                avgBitrate = 0.0F;
            } else {
                float bitrateSum = 0.0F;
                for (VideoProject.Segment segment : videoProject.mSegments) {
                    bitrateSum = segment.avgBitrate + bitrateSum;
                }
                avgBitrate = bitrateSum / videoProject.mSegments.size();
            }
            project.mVideoContext.setBitrate((int) avgBitrate);
            float avgFps = 0.0F;
            if (!project.mVideoProject.mSegments.isEmpty()) {
                for (VideoProject.Segment segment : project.mVideoProject.mSegments) {
                    avgFps += segment.avgFps;
                }
                avgFps /= (float) project.mVideoProject.mSegments.size();
            }
            project.mVideoContext.setFps((double) avgFps);
        }
        updateFinishButton();
    }

    @Override
    public void onComplete() {
        // Returns the screen to its empty state: finish opaque, delete cleared, album shown except
        // in duet mode, progress at 0 and no last-frame overlay.
        mCaptureFinishView.setAlpha(1.0f);
        mCaptureDeleteView.setSelected(false);
        if (!captureProject.isSameFrameMode()) {
            mAlbumView.setVisibility(View.VISIBLE);
        }
        blinkController.enqueue(false, 0);
        updateLastFrameView(null);
        CaptureProject project = captureProject;
        // The project is reset to match: duration recomputed, end flag and video context cleared,
        // magic-emoji list emptied, then saved.
        project.updateTotalDuration();
        project.mAllEnd = false;
        project.mVideoContext.reset();
        project.mRecordMagicEmojis.clear();
        project.notifyMagicAudioState();
        CaptureProject.saveCurrentProject();
        mCaptureView.setTouchable(true);
        RecordLogger.logRecordEvent(3, camera.getCameraId(), 0L);
    }
}
