/*
 * Drives duet (same-frame) recording, where the camera preview is composited with playback of an
 * existing video held by a SameFramePlayer. bindProject goes beyond the base only in same-frame
 * mode, where it registers on EventBus, binds views, installs itself as camera callback and
 * recording listener, and prepares the player. Recording callbacks keep the player in step with
 * segments: it plays while a segment records, pauses at its end, and seeks back on delete using
 * segmentPositions as a stack. Frames given to onFrame are wrapped and pushed into the camera, and
 * a layout panel fragment picks how the two sources are arranged and resizes the preview.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.camerasdk.CameraCallback;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.record.event.FilterToggleEvent;
import com.velbeno.gifshow.record.event.SameFramePanelHideEvent;
import com.velbeno.gifshow.record.event.SameFramePanelShowEvent;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.sameframe.LayoutMode;
import com.velbeno.gifshow.record.sameframe.SameFrameLayoutPanel;
import com.velbeno.gifshow.record.sameframe.SameFramePlayer;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.gifshow.util.AppContextHolder;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CameraSameFramePresenter extends CameraBasePresenter implements View.OnTouchListener, CameraCallback, RecordingListener, SameFrameLayoutPanel.LayoutModeListener, SameFramePlayer.PlayerCallback {

    /**
     * Bottom margin in pixels, read from a dimension resource in bindProject; onLayoutModeChanged
     * gives it to the preview and last-frame views when the preview leaves room for it.
     */
    int bottomMarginPx;
    /**
     * Timestamp of the last audio frame writeAudioFrame passed on. Starting at -16 lets a first
     * frame at timestamp 0 pass the gap test, since 0 - (-16) = 16.
     */
    private long lastAudioTimestamp = -16;
    Photo sameFrameQPhoto;
    /**
     * Source video width and height, first taken from the photo and then replaced by the size of
     * each frame onFrame receives; they feed the layout maths and setVideoSourceLayout.
     */
    int frameWidth;
    int frameHeight;

    /**
     * Last state reported by onStateChanged. Only 2, 3 and 4 are tested here: 2 or 4 let the video
     * control show, and 3 lets a tap pause playback.
     */
    int recordState;
    /**
     * Reusable frame wrapper. onFrame rebuilds it only on a size change or a longer buffer, and
     * currentFrameLength holds the byte length it was built for.
     */
    VideoFrame currentFrame;
    int currentFrameLength;
    SameFramePlayer sameFramePlayer;

    /**
     * Stack of player positions, one per segment start: bindProject seeds it, onSegmentStart
     * pushes the current position, and onSegmentDelete pops it to seek back.
     */
    List<Integer> segmentPositions = new ArrayList<>();
    /**
     * Set once a segment starts with a player present; after that, onSegmentDelete seeks in place
     * instead of releasing and re-preparing the player.
     */
    boolean paused = false;
    /**
     * True from an enabled FilterToggleEvent until the next segment end; while it is set,
     * canShowVideoControl returns false.
     */
    boolean recordingStarted = false;
    SameFrameLayoutPanel layoutPanel;
    /**
     * Whether the layout panel fragment is showing; preview taps and the back key close it first.
     */
    boolean layoutPanelShown;
    /**
     * Screen size in pixels, cached lazily by updateScreenSize; a height of 0 means it has not
     * been read yet.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Makes sure only the first playback tap on the preview is logged.
     */
    boolean firstClickPending = true;

    /**
     * These fields are filled by CameraSameFramePresenter_ViewBinding when ButterKnife.bind runs
     * in bindProject.
     */
    @BindView(2131494194)
    ScaleImageView mSameFrameBtn;

    @BindView(2131494031)
    CameraView mPreview;

    @BindView(2131493666)
    View mLastFrame;

    @BindView(2131494202)
    ScaleImageView mRecordBtn;

    @BindView(2131494652)
    ImageView mVideoControlBtn;

    /**
     * Handed to SameFramePlayer as its PCM audio listener when the player is built.
     */
    private IjkMediaPlayer.OnAudioProcessPCMListener pcmListener = new com.velbeno.gifshow.record.presenter.AudioProcessListener(this);

    @Override
    protected final void bindProject(CaptureProject captureProject, Object caller) {
        // The base call must run first because it fills captureProject, camera, cameraSession and
        // activity, which everything below reads.
        super.bindProject(captureProject, caller);
        this.sameFrameQPhoto = captureProject.mSameFrameQPhoto;
        // Outside same-frame mode only the base fields and sameFrameQPhoto are set: no views are
        // bound and no listeners are registered.
        if (!captureProject.isSameFrameMode()) {
            return;
        }
        if (AppContextHolder.isAvailable(this.activity)) {
            this.activity.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.same_frame_window_background)));
        }
        // The guard keeps a second bind from registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, this.rootView);
        bottomMarginPx = (int) GifshowApplication.getInstance().getResources().getDimension(R.dimen.same_frame_panel_bottom_margin);
        this.camera.setCameraCallback(this);
        this.cameraSession.addListener(this);
        this.sameFramePlayer = new SameFramePlayer(sameFrameQPhoto, this.captureProject.mSameFramePath, pcmListener);
        sameFramePlayer.callback = this;
        // frameWidth and frameHeight start from the photo's size until onFrame reports actual
        // frame sizes.
        frameWidth = sameFrameQPhoto.getWidth();
        frameHeight = sameFrameQPhoto.getHeight();
        sameFramePlayer.prepare();
        // Existing segments become start positions: every end time but the last, after 0. Example:
        // end times [3000, 7000] give positions [0, 3000], and the player starts at 7000 when the
        // session is not ready.
        int[] segmentPositions = captureProject.getSegmentEndTimes();
        if (segmentPositions.length != 0) {
            this.segmentPositions.add(0);
            for (int i = 0; i < segmentPositions.length - 1; i++) {
                this.segmentPositions.add(segmentPositions[i]);
            }
            if (!cameraSession.isReady()) {
                sameFramePlayer.setStartPosition(segmentPositions[segmentPositions.length - 1]);
            }
        }

        this.layoutPanel = new SameFrameLayoutPanel();
        this.layoutPanel.listener = this::onLayoutModeChanged;
        // The panel gets orientation 1 when width >= height (e.g. 1280x720) or 2 otherwise
        // (720x1280), plus whether a session exists that cannot yet finish.
        this.layoutPanel.updateLayoutMode(getLayoutOrientation(sameFrameQPhoto.getWidth(), sameFrameQPhoto.getHeight()), cameraSession != null && !cameraSession.canFinish());
        // A layout type saved in the project is mapped back to its panel mode so the panel opens
        // on it; an unlisted type maps to null.
        if (this.captureProject.mSameFrameLayoutType != null) {
            LayoutMode layout;
            VideoSourceLayoutFactory.Type type = this.captureProject.mSameFrameLayoutType;
            switch (type) {
                case LeftTopVideoLayout: {
                    layout = LayoutMode.IN;
                    break;
                }
                case BottomCameraTopVideoLayout: {
                    layout = LayoutMode.DOWN;
                    break;
                }
                case TopCameraBottomVideoLayout: {
                    layout = LayoutMode.UP;
                    break;
                }
                case RightCameraLeftVideoLayout: {
                    layout = LayoutMode.RIGHT;
                    break;
                }
                case LeftCameraRightVideoLayout: {
                    layout = LayoutMode.LEFT;
                    break;
                }
                default:
                    layout = null;
                    break;
            }
            layoutPanel.setLayoutMode(layout);
        }
        mSameFrameBtn.setOnClickListener(new SameFrameClickListener(this));
        mPreview.setOnTouchListener(this);
        mRecordBtn.setVisibility(View.VISIBLE);
        mRecordBtn.setSelected(this.captureProject.mSameFrameEnableRecord);
        // The record toggle gets the project so toggleRecordEnabled can log whether it is in
        // same-frame mode.
        mRecordBtn.setOnClickListener(new SameFrameProjectClickListener(this, captureProject));
        // If the session can already finish, the video control and layout button are hidden and
        // the record toggle is dimmed and untouchable; otherwise the layout button shows and the
        // toggle is enabled.
        if (cameraSession.canFinish()) {
            mVideoControlBtn.setVisibility(View.GONE);
            mSameFrameBtn.setVisibility(View.GONE);
            setRecordButtonEnabled(false);
        } else {
            mSameFrameBtn.setVisibility(View.VISIBLE);
            setRecordButtonEnabled(true);
        }
    }

    @Override
    protected final void onBind(Object model, Object callerContext) {
        this.bindProject((CaptureProject) model, callerContext);
    }

    /**
     * Toggles the layout panel: a call while it is shown hides it. Otherwise it logs a duet event,
     * reveals the container, swaps the panel fragment in with a short animation, posts
     * SameFramePanelShowEvent and marks the panel shown.
     */
    final void showLayoutPanel() {
        if (layoutPanelShown) {
            this.hideLayoutPanel();
            return;
        }
        ClientEventStat stat = new ClientEventStat();
        stat.name = "camera_duet";
        ErrorLogger.logEvent("is_duet=true", 0, stat, null);
        if (!AppContextHolder.isAvailable(this.activity) && layoutPanelShown) {
            return;
        }
        this.activity.findViewById(R.id.same_frame_panel_container).setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets the transaction proceed even after the activity has saved
        // its state, where commit would throw.
        this.activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_in_short, R.anim.activity_out_short).replace(R.id.same_frame_panel_container, this.layoutPanel).commitAllowingStateLoss();
        EventBus.getDefault().post(new SameFramePanelShowEvent());
        layoutPanelShown = true;
    }

    /**
     * Flips mSameFrameEnableRecord and the button's selected state together, then logs status 1 if
     * the button ends up selected and 2 if not. Example: a flag of false becomes true, the button
     * is selected, and 1 is logged. The flag comes from the bound project, while the duet flag
     * comes from the argument.
     */
    final void toggleRecordEnabled(CaptureProject captureProject) {
        mRecordBtn.setSelected(!this.captureProject.mSameFrameEnableRecord);
        this.captureProject.mSameFrameEnableRecord = !this.captureProject.mSameFrameEnableRecord;
        boolean isDuetMode = captureProject.isSameFrameMode();
        boolean record = mRecordBtn.isSelected();
        ClientEventStat stat = new ClientEventStat();
        stat.name = "camera_record";
        if (record) {
            stat.status = 1;
        } else {
            stat.status = 2;
        }
        ErrorLogger.logEvent("is_duet=" + isDuetMode, 0, stat, null);
    }

    /**
     * Passes an audio buffer to the magic controller only while mSameFrameEnableRecord is false,
     * at most once per 16 timestamp units. A timestamp lower than the last one always passes.
     * Example with last 100: 110 is dropped, 116 passes, 50 passes.
     */
    final void writeAudioFrame(ByteBuffer byteBuffer, long audioTimestamp, int channels, int sampleRate, int byteDepth) {
        if (captureProject != null && !captureProject.mSameFrameEnableRecord && (audioTimestamp - this.lastAudioTimestamp >= 16 || this.lastAudioTimestamp > audioTimestamp)) {
            // array() requires an array-backed buffer; a direct or read-only ByteBuffer would
            // throw here.
            final byte[] bArray = byteBuffer.array();
            cameraController.processFrameWithTimestamp(bArray, bArray.length, byteDepth, channels, sampleRate, audioTimestamp);
            this.lastAudioTimestamp = audioTimestamp;
        }
    }

    /**
     * Plays the source at the inverse of the record speed: speed 2 plays it at 0.5, and speed 0.5
     * plays it at 2.0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ControlSpeedLayout.SpeedChangedEvent event) {
        if (sameFramePlayer != null && sameFramePlayer.mediaPlayer != null) {
            sameFramePlayer.mediaPlayer.setSpeed(1.0F / event.speed);
        }
    }

    @Override
    public final void onCameraReady() {
        // NOP
    }

    private static int getLayoutOrientation(int width, int height) {
        return (width >= height ? 1 : 2);
    }

    @Override
    public final void onPreviewStarted() {
        // NOP
    }

    @Override
    public final void onPreviewStopped() {
        // NOP
    }

    @Override
    public final void onCameraError(ErrorCode code, Throwable throwable) {
        // NOP
    }

    /**
     * An enabled FilterToggleEvent marks recording as started. If the session cannot yet finish,
     * playback is paused and rewound to 0 and the video control is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterToggleEvent filterEvent) {
        if (filterEvent.enabled) {
            recordingStarted = true;
            if (!this.cameraSession.canFinish()) {
                sameFramePlayer.pause();
                mVideoControlBtn.setVisibility(View.GONE);
                sameFramePlayer.seekTo(0);
            }
        }
    }

    /**
     * Hides the controls for the segment, starts the source video and pushes the position it
     * started from, so deleting this segment can seek back there; with no media player, 0 is
     * pushed.
     */
    @Override
    public final void onSegmentStart(VideoProject.Segment segment) {
        mVideoControlBtn.setVisibility(View.GONE);
        mSameFrameBtn.setVisibility(View.GONE);
        mRecordBtn.setVisibility(View.GONE);
        if (sameFramePlayer != null) {
            sameFramePlayer.play();
            paused = true;
            segmentPositions.add(sameFramePlayer.mediaPlayer != null ? (int) sameFramePlayer.mediaPlayer.getCurrentPosition() : 0);
        }
    }

    /**
     * Pauses the source. For a kept segment, the next start becomes the project's total recorded
     * duration, so the source resumes where recording stopped; a canceled segment leaves the start
     * position as it was. The toggle is then dimmed or re-enabled depending on canFinish, and
     * recordingStarted is cleared.
     */
    @Override
    public final void onSegmentEnd(VideoProject.Segment segment, RecordingStats recordingStats, boolean canceled) {
        if (sameFramePlayer != null) {
            sameFramePlayer.pause();
            if (captureProject != null && !canceled) {
                sameFramePlayer.setStartPosition(captureProject.getRecordDuration());
            }
        }
        if (cameraSession.canFinish()) {
            mVideoControlBtn.setVisibility(View.GONE);
            setRecordButtonEnabled(false);
        } else {
            setRecordButtonEnabled(true);
        }
        recordingStarted = false;
    }

    /**
     * Pops the deleted segment's start and returns the player there. Once a segment has started,
     * it simply seeks; otherwise it releases, re-prepares and sets the start position. With an
     * empty stack it seeks to 0. Example: [0, 3000] seeks to 3000 and leaves [0].
     */
    @Override
    public final void onSegmentDelete(VideoProject.Segment segment) {
        if (sameFramePlayer != null) {
            if (segmentPositions.size() > 0) {
                if (paused) {
                    sameFramePlayer.seekTo(segmentPositions.remove(segmentPositions.size() - 1));
                } else {
                    sameFramePlayer.release();
                    sameFramePlayer.prepare();
                    sameFramePlayer.setStartPosition(segmentPositions.remove(segmentPositions.size() - 1));
                }
            } else {
                sameFramePlayer.seekTo(0);
            }
        }
    }

    @Override
    public final void onRecordError(int what, String extra) {
        // NOP
    }

    @Override
    public final void onProgress(float f) {
        // NOP
    }

    /**
     * After completion the stack is emptied and the source rewound to 0. The layout button, video
     * control and record toggle then come back for a new take.
     */
    @Override
    public final void onComplete() {
        if (this.sameFramePlayer != null) {
            this.segmentPositions.clear();
            this.sameFramePlayer.seekTo(0);
        }
        this.mSameFrameBtn.setVisibility(View.VISIBLE);
        this.mVideoControlBtn.setVisibility(View.VISIBLE);
        // This call follows setVisibility because updateVideoControlPosition does nothing while
        // the control is hidden.
        this.updateVideoControlPosition();
        if (this.mRecordBtn != null) {
            setRecordButtonEnabled(true);
        }
    }

    /**
     * A touch while the layout panel is shown only closes it and is consumed. Otherwise a press
     * inside the source area starts playback if the video control is showing, or pauses it in
     * record state 3. Any other touch is returned unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (layoutPanelShown) {
            hideLayoutPanel();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && !cameraSession.canFinish() && sameFramePlayer != null) {
            RectF previewRect = camera.getPreviewRect();
            // previewRect is in 0..1 fractions, so the touch point is divided by the view size
            // first: a tap at (540, 480) on a 1080x1920 view tests (0.5, 0.25).
            if (mPreview != null && previewRect.contains(event.getX() / mPreview.getWidth(), event.getY() / mPreview.getHeight())) {
                // A tap on the source area starts playback; the first
                // such tap is logged once.
                if (mVideoControlBtn.getVisibility() == View.VISIBLE) {
                    sameFramePlayer.play();
                    if (firstClickPending) {
                        this.firstClickPending = false;
                        ClientEventStat stat = new ClientEventStat();
                        stat.name = "detail_photo_click";
                        stat.type = 805;
                        ErrorLogger.logEvent("is_duet=true", 0, stat, null);
                    }
                    return true;
                }
                if (recordState == 3) {
                    sameFramePlayer.pause();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps each frame buffer and pushes it to the camera. The cached VideoFrame is reused, with
     * only its buffer swapped, when the size matches and the data is no longer than the length it
     * was built for. Otherwise a new frame is built with the current time in milliseconds and the
     * panel orientation is refreshed. Example: a 1280x720 frame after 720x1280 frames builds a new
     * frame with orientation 1.
     */
    @Override
    public final void onFrame(byte[] frameData, int viewWidth, int viewHeight) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(frameData);
        if (this.currentFrameLength >= frameData.length && viewWidth == frameWidth && viewHeight == frameHeight && currentFrame != null) {
            currentFrame.data.byteBuffer = byteBuffer;
            frameWidth = viewWidth;
            frameHeight = viewHeight;
        } else {
            this.currentFrameLength = frameData.length;
            this.currentFrame = VideoFrame.fromCpuFrame(new FrameBuffer(byteBuffer), viewWidth, viewHeight, 0, TimeUnit.NANOSECONDS.toMillis(System.nanoTime()));
            frameWidth = viewWidth;
            frameHeight = viewHeight;
            if (layoutPanel != null) {
                layoutPanel.updateLayoutMode(getLayoutOrientation(frameWidth, frameHeight), cameraSession != null && !cameraSession.canFinish());
            }
        }
        if (this.currentFrame != null) {
            camera.pushVideoFrame(this.currentFrame);
        }
    }

    /**
     * Acts only on an actual change of state. The view update is posted with runOnMainThread
     * because Android views must be changed on the main thread.
     */
    @Override
    public final void onStateChanged(int state) {
        if (this.recordState != state) {
            this.recordState = state;
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (canShowVideoControl()) {
                        mVideoControlBtn.setVisibility(View.VISIBLE);
                        updateVideoControlPosition();
                    } else {
                        mVideoControlBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The control can show only in states 2 or 4, while the session cannot yet finish and no
     * recording has started since the last segment end.
     */
    private boolean canShowVideoControl() {
        return (recordState == 2 || recordState == 4) && !cameraSession.canFinish() && !recordingStarted;
    }

    /**
     * Lays the video control over the source area by scaling previewRect fractions by the screen
     * width and by the screen height minus the preview's bottom margin. Example: screen 1080x1920,
     * margin 200, rect (0.5, 0, 1, 0.5) gives left 540, top 0, width 540, height 860.
     */
    public final void updateVideoControlPosition() {
        ConstraintLayout.LayoutParams layoutParams;
        if (mVideoControlBtn.getVisibility() == View.VISIBLE && AppUtils.isActivityAlive(this.activity)) {
            updateScreenSize();
            ConstraintLayout.LayoutParams pLayoutParams = (ConstraintLayout.LayoutParams) this.mPreview.getLayoutParams();
            int viewWidth = this.screenWidth;
            int viewHeight = this.screenHeight - (pLayoutParams.bottomMargin);
            layoutParams = (ConstraintLayout.LayoutParams) mVideoControlBtn.getLayoutParams();
            RectF previewRect = camera.getPreviewRect();
            layoutParams.topMargin = (int) (previewRect.top * viewHeight);
            layoutParams.leftMargin = (int) (previewRect.left * viewWidth);
            layoutParams.width = (int) ((previewRect.right - previewRect.left) * viewWidth);
            layoutParams.height = (int) ((previewRect.bottom - previewRect.top) * viewHeight);
            mVideoControlBtn.setLayoutParams(layoutParams);
        }
    }

    private void setRecordButtonEnabled(boolean enabled) {
        if (enabled) {
            this.mRecordBtn.setTouchable(true);
            this.mRecordBtn.setAlpha(1.0f);
        } else {
            this.mRecordBtn.setTouchable(false);
            this.mRecordBtn.setAlpha(0.4f);
        }
    }

    /**
     * Removes the panel fragment, then flushes pending transactions so the removal takes effect
     * before SameFramePanelHideEvent is posted. An IllegalStateException from the flush is only
     * logged.
     */
    private void hideLayoutPanel() {
        if (!AppContextHolder.isAvailable(this.activity) && !layoutPanelShown) {
            return;
        }
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_in_short, R.anim.activity_out_short);
        transaction.remove(layoutPanel).commitAllowingStateLoss();
        try {
            this.activity.getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.d("CameraSameFramePresenter", "hideLayoutPanel executePendingTransactions", e);
        }
        EventBus.getDefault().post(new SameFramePanelHideEvent());
        layoutPanelShown = false;
    }

    /**
     * Reads the width through UiUtils and the height from the default display's metrics only while
     * the cached height is 0; later calls reuse the cached values.
     */
    private void updateScreenSize() {
        if (this.activity != null && (screenHeight == 0 || screenHeight == 0)) {
            screenWidth = UiUtils.getScreenWidth2((Context) activity);
            Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }
    }

    /**
     * The back key first closes an open layout panel and reports the press as handled; only
     * otherwise does it go to the base presenter.
     */
    @Override
    public final boolean onBackPressed() {
        if (this.layoutPanelShown) {
            this.hideLayoutPanel();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Undoes what bindProject set up in same-frame mode. It detaches from the camera through
     * swapCameraCallback, removes the session listener, unregisters from EventBus, releases the
     * player, drops the panel and its listener, and removes the preview touch listener.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (this.captureProject == null || this.captureProject.isSameFrameMode()) {
            this.camera.swapCameraCallback(this);
            this.cameraSession.removeListener(this);
            EventBus.getDefault().unregister(this);
            if (this.sameFramePlayer != null) {
                this.sameFramePlayer.release();
            }
            if (this.layoutPanel != null) {
                this.layoutPanel.listener = null;
                this.layoutPanel = null;
            }
            if (mPreview != null) {
                mPreview.removeTouchListener(this);
            }
        }
    }

    /**
     * Applies a chosen layout in order: it logs the choice if made from the open panel, stores the
     * type in the project and its video context, tells the camera how to place the source, and
     * updates the button icon. It then sets the preview's bottom margin.
     */
    @Override
    public final void onLayoutModeChanged(LayoutMode layoutMode) {
        if (layoutPanelShown) {
            ClientEventStat stat = new ClientEventStat();
            stat.name = "select_duet_mode";
            stat.value = layoutMode.type.getValue();
            ErrorLogger.logEvent("is_duet=true", 0, stat, null);
        }
        this.captureProject.mSameFrameLayoutType = layoutMode.type;
        captureProject.mVideoContext.setSameFrameLayoutType(layoutMode.type.getValue());
        camera.setVideoSourceLayout(layoutMode.type, frameWidth, frameHeight);
        if (mSameFrameBtn != null) {
            mSameFrameBtn.setImageResource(layoutMode.iconSmallRes);
        }
        updateScreenSize();
        int previewHeight;
        VideoSourceLayoutFactory.Type type = layoutMode.type;
        updateScreenSize();
        switch (type) {
            case TopCameraBottomVideoLayout:
            case BottomCameraTopVideoLayout: {
                // Stacked layouts double the source's scaled height: a 720x1280 source on a
                // 1080-wide screen gives 1080*1280*2/720 = 3840, which is then capped to the
                // screen height.
                previewHeight = screenWidth * frameHeight * 2 / frameWidth;
                break;
            }
            case RightCameraLeftVideoLayout:
            case LeftCameraRightVideoLayout: {
                // Side-by-side layouts halve it: the same source gives 1080*1280/720/2 = 960.
                previewHeight = screenWidth * frameHeight / frameWidth / 2;
                break;
            }
            case LeftTopVideoLayout: {
                previewHeight = screenHeight;
                break;
            }
            default:
                previewHeight = 0;
                break;
        }
        if (previewHeight > screenHeight) {
            previewHeight = screenHeight;
        }
        ConstraintLayout.LayoutParams pLayoutParams = (ConstraintLayout.LayoutParams) mPreview.getLayoutParams();
        ConstraintLayout.LayoutParams lLayoutParams = (ConstraintLayout.LayoutParams) mLastFrame.getLayoutParams();
        // The margin is applied only when the preview is shorter than the space left above it.
        // With a 1920 screen height and a 200 margin, 960 gets the margin and 1920 does not.
        if (previewHeight < screenHeight - bottomMarginPx) {
            pLayoutParams.bottomMargin = bottomMarginPx;
            lLayoutParams.bottomMargin = bottomMarginPx;
        } else {
            pLayoutParams.bottomMargin = 0;
            lLayoutParams.bottomMargin = 0;
        }
        // Runs last because it reads the preview's newly set bottom margin.
        updateVideoControlPosition();
    }
}
