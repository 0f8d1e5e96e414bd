/*
 * Drives the camera screen's control buttons, keeping their visibility, enabled and selected
 * states in step with the camera, the recording session, the capture project and bus events.
 * bindProject wires everything: it binds the views, attaches click handlers, registers recording
 * and camera callbacks, starts device orientation tracking outside same-frame mode and loads an
 * album thumbnail in the background. Later callbacks hide most controls while a segment records
 * and bring them back when it ends, completes or the duet panel closes. The presenter must be
 * registered on the default EventBus in onCreate before its subscriber methods receive events, and
 * it unregisters in onDestroy.
 */
package com.velbeno.gifshow.record.presenter;

import android.content.Intent;
import android.net.Uri;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.RecordingStats;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.activity.record.OrientationController;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.CameraFrameListener;
import com.velbeno.gifshow.camerasdk.CameraSdkHelper;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.record.NewCameraFragment;
import com.velbeno.gifshow.record.PhotoPickActivity;
import com.velbeno.gifshow.record.event.DuetPanelHideEvent;
import com.velbeno.gifshow.record.event.DuetPanelShowEvent;
import com.velbeno.gifshow.record.event.PanelCloseEvent;
import com.velbeno.gifshow.record.event.PanelOpenEvent;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.album.AlbumManager;
import com.velbeno.gifshow.widget.lrc.LyricsView;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.ViewUtils;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;

public class CameraControlPresenter extends CameraBasePresenter implements CameraFrameListener {
    /**
     * Created in bindProject with two empty lists; the orientation listener feeds it angles, and
     * onDestroy clears its rotatable lists.
     */
    OrientationController orientationHelper;
    private OrientationEventListener orientationListener;
    @BindView(R.id.btn_magic_face)
    View mCameraMagicFaceView;
    @BindView(R.id.btn_speed)
    ScaleImageView mCameraSpeedView;
    @BindView(R.id.btn_switch)
    ScaleImageView mCameraSwitchView;
    @BindView(R.id.camera_beauty_layout)
    View mCameraBeautyView;
    @BindView(R.id.btn_flashlight)
    ScaleImageView mCameraFlashView;
    @BindView(R.id.note_migrate_layer)
    FrameLayout mTutorialView;
    @BindView(R.id.button_recorder)
    CaptureView mCaptureView;
    @BindView(R.id.lyrics)
    LyricsView mLyricsDetailView;
    @BindView(R.id.btn_delete_piece)
    View mRecodeDeleteView;
    @BindView(R.id.btn_countdown)
    ScaleImageView mCameraCountdownView;
    @BindView(R.id.btn_send2)
    ScaleImageView mCaptureFinishView;
    @BindView(R.id.btn_close)
    ImageView mCloseView;
    @BindView(R.id.btn_album_layout)
    View mAlbumLayout;
    @BindView(R.id.cover_prev)
    View mBottomCoverView;
    @BindView(R.id.btn_same_frame)
    View mSameFrameBtn;
    @BindView(R.id.btn_same_frame_record)
    ScaleImageView mSameFrameRecordBtn;
    @BindView(R.id.btn_switch_music)
    View mSwitchMusicButton;
    @BindView(R.id.speed_select)
    ControlSpeedLayout mCameraSpeedSelectView;
    @BindView(R.id.btn_album)
    KwaiImageView mAlbumView;
    @BindView(R.id.btn_record_menu)
    View mBtnSpeedView;
    /**
     * Set in bindProject from the device query; while false, the switch button stays hidden
     * because updateCameraSwitchVisibility only ever shows it.
     */
    private boolean hasFrontCamera = true;
    private boolean switchVisible = true;
    /**
     * Remembers whether the speed panel was open when a segment started, so onSegmentEnd can
     * reopen it after recording hid it.
     */
    boolean speedPanelWasSelected = false;

    /**
     * Attached to the project only outside same-frame mode, so in that mode the tutorial layer
     * does not react to recording start or music exit.
     */
    private CaptureProject.CaptureListener captureListener = new CaptureProject.CaptureListenerAdapter() {
        @Override
        public final void onRecordStart() {
            ViewUtils.setVisibility(mTutorialView, View.GONE, false);
        }

        @Override
        public final void onMusicExited() {
            updateTutorialVisibility();
        }
    };

    /**
     * Shows the tutorial layer only when the caller fragment exists and is initialized and the
     * project is not in music mode. It never hides the layer; callers hide it themselves, for
     * example at segment start or when the duet panel opens.
     */
    final void updateTutorialVisibility() {
        NewCameraFragment newCameraFragment = (NewCameraFragment) getCallerContext();
        if (newCameraFragment != null && newCameraFragment.isInitialized) {
            if (!(captureProject != null && captureProject.isMusicMode())) {
                ViewUtils.setVisibility(mTutorialView, View.VISIBLE, false);
            }
        }
    }

    /**
     * Only ever shows the button; hiding is done directly elsewhere, so a device without a front
     * camera keeps the switch hidden.
     */
    private void updateCameraSwitchVisibility() {
        if (hasFrontCamera) {
            this.mCameraSwitchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        // The listener is null in same-frame mode, because bindProject creates it only outside
        // that mode.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        // The flash is turned off on pause and the button deselected to match; onResume does not
        // turn it back on, so the user must press it again.
        if (this.camera.isFlashOn()) {
            this.camera.setFlashOn(false);
            this.mCameraFlashView.setSelected(false);
        }
    }

    @Override
    public final void onResume() {
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
    }

    /**
     * Handled on the main thread because it changes views. Events with visible false are ignored,
     * including the one bindProject posts when recording speed is unsupported, so the unsupported
     * icon set there stays in place.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlSpeedLayout.SpeedChangedEvent speedChangedEvent) {
        if (speedChangedEvent.visible) {
            this.captureProject.setSpeedRate(speedChangedEvent.speed);
            // Speeds are matched exactly against fixed floats; a value outside these six still
            // updates the project rate but leaves the previous icon.
            if (speedChangedEvent.speed == 1.0f) {
                this.mCameraSpeedView.setImageResource(R.drawable.button_normal_speed);
            } else if (speedChangedEvent.speed == 2.0f) {
                this.mCameraSpeedView.setImageResource(R.drawable.button_2_speed);
            } else if (speedChangedEvent.speed == 4.0f) {
                this.mCameraSpeedView.setImageResource(R.drawable.button_4_speed);
            } else if (speedChangedEvent.speed == 0.5f) {
                this.mCameraSpeedView.setImageResource(R.drawable.button_half_speed);
            } else if (speedChangedEvent.speed == 0.25f) {
                this.mCameraSpeedView.setImageResource(R.drawable.button_quarter_speed);
            } else if (speedChangedEvent.speed == 0.6666667f) {
                this.mCameraSpeedView.setImageResource(R.drawable.button_2__3_speed);
            }
            // Each visible change is logged as a click; for example speed 0.5 outside same-frame
            // mode logs "is_duet=false" with an element named camera_speed and value 0.5.
            float speed = speedChangedEvent.speed;
            String prefix = "is_duet=";
            String duet = String.valueOf(this.captureProject.isSameFrameMode());
            ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
            element.name = "camera_speed";
            element.type = 0;
            element.value = (double) speed;
            ActionLogger.logClick(prefix + duet, 1, element, null);
        }
    }

    /**
     * Restores controls when the duet panel closes, choosing by project state instead of undoing
     * the show handler blindly.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DuetPanelHideEvent duetPanelHideEvent) {
        this.mCloseView.setVisibility(View.VISIBLE);
        updateTutorialVisibility();
        updateCameraSwitchVisibility();
        this.mCameraCountdownView.setVisibility(View.VISIBLE);
        this.mCaptureView.setVisibility(View.VISIBLE);
        this.mCameraSpeedView.setVisibility(View.VISIBLE);
        // The flash button is enabled only when flash is supported on the back camera (see
        // onCameraOpened), so it reappears only in that case.
        if (this.mCameraFlashView.isEnabled()) {
            this.mCameraFlashView.setVisibility(View.VISIBLE);
        }
        // Magic-face and beauty controls are offered only when the SDK is supported; magic face
        // additionally stays hidden once the project reports all recording ended.
        if (MagicFaceController.isSdkSupported()) {
            if (!this.captureProject.mAllEnd) {
                this.mCameraMagicFaceView.setVisibility(View.VISIBLE);
            }
            this.mCameraBeautyView.setVisibility(View.VISIBLE);
        }
        // With recorded segments, delete and finish are offered; with none, album and music
        // switching return, except in same-frame mode, where they keep their layout space as
        // INVISIBLE and the same-frame button shows instead.
        if (this.captureProject.hasSegments()) {
            this.mRecodeDeleteView.setVisibility(View.VISIBLE);
            this.mCaptureFinishView.setVisibility(View.VISIBLE);
        } else {
            if (!this.captureProject.isSameFrameMode()) {
                this.mAlbumLayout.setVisibility(View.VISIBLE);
                this.mSwitchMusicButton.setVisibility(View.VISIBLE);
            } else {
                this.mAlbumLayout.setVisibility(View.INVISIBLE);
                this.mSwitchMusicButton.setVisibility(View.INVISIBLE);
                this.mSameFrameBtn.setVisibility(View.VISIBLE);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new PanelCloseEvent());
        }
        // The speed panel reopens only if the speed button is still selected, which reflects its
        // state before the panel opened.
        if (this.mCameraSpeedView.isSelected()) {
            this.mCameraSpeedSelectView.setVisibility(View.VISIBLE);
        }
        this.mCaptureView.setEnabled(true);
        if (this.captureProject.isSameFrameMode()) {
            this.mSameFrameRecordBtn.setVisibility(View.VISIBLE);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DuetPanelShowEvent duetPanelShowEvent) {
        this.mCloseView.setVisibility(View.GONE);
        this.mTutorialView.setVisibility(View.GONE);
        this.mCameraFlashView.setVisibility(View.GONE);
        this.mCameraSwitchView.setVisibility(View.GONE);
        this.mCameraCountdownView.setVisibility(View.GONE);
        this.mCameraSpeedView.setVisibility(View.GONE);
        this.mCameraSpeedSelectView.setVisibility(View.GONE);
        this.mCameraBeautyView.setVisibility(View.GONE);
        this.mCameraMagicFaceView.setVisibility(View.GONE);
        this.mCaptureFinishView.setVisibility(View.GONE);
        this.mRecodeDeleteView.setVisibility(View.GONE);
        this.mCaptureView.setVisibility(View.GONE);
        this.mAlbumLayout.setVisibility(View.GONE);
        this.mSwitchMusicButton.setVisibility(View.GONE);
        if (this.captureProject.isSameFrameMode()) {
            this.mSameFrameBtn.setVisibility(View.GONE);
        }
        this.mCaptureView.setEnabled(false);
        this.mSameFrameRecordBtn.setVisibility(View.GONE);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PanelOpenEvent());
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        // Registration is what lets the three onEvent subscribers receive bus events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Clears the helper's rotatable lists before unregistering from the bus so no further
        // events arrive.
        OrientationController helper = this.orientationHelper;
        if (helper.rotatableViews != null) {
            helper.rotatableViews.clear();
        }
        if (helper.rotatableWidgets != null) {
            helper.rotatableWidgets.clear();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onCameraOpened() {
        // The switch button's selected state mirrors whether the front camera is active.
        this.mCameraSwitchView.setSelected(this.camera.isFrontCamera());
        // Flash is usable only on the back camera of a device that supports it; for example an
        // opened front camera disables and hides the button.
        this.mCameraFlashView.setEnabled(this.camera.isFlashSupported() && !this.camera.isFrontCamera());
        this.mCameraFlashView.setSelected(false);
        if (this.mCameraFlashView.isEnabled()) {
            this.mCameraFlashView.setVisibility(View.VISIBLE);
        } else {
            this.mCameraFlashView.setVisibility(View.GONE);
        }
        // The project keeps its own copy of the camera facing for later use.
        this.captureProject.mIsFrontCamera = this.camera.isFrontCamera();
        // Capture touches are accepted only when a project exists and its capture is not locked.
        this.mCaptureView.setTouchable(!(this.captureProject == null || this.captureProject.isCaptureLocked()));
    }

    @Override
    public final void onCameraClosed() {
        // A closed camera cannot record, so the capture control stops taking touches until
        // onCameraOpened runs again.
        this.mCaptureView.setTouchable(false);
    }

    @Override
    public final void onCameraError(ErrorCode errorCode, Throwable throwable) {
    }

    @Override
    public final void onCameraStopped() {
    }

    @Override
    protected final void bindProject(CaptureProject captureProject, Object callerContext) {
        super.bindProject(captureProject, callerContext);
        // Binds the annotated view fields from the root view; every handler below depends on these
        // fields being set first.
        ButterKnife.bind(this, this.rootView);
        // Same-frame mode skips both the capture listener and orientation tracking, leaving the
        // device rotation in the project untouched.
        if (!this.captureProject.isSameFrameMode()) {
            this.captureProject.addListener(this.captureListener);
            this.orientationListener = new OrientationEventListener(this.activity) {
                @Override
                public final void onOrientationChanged(int orientation) {
                    CameraControlPresenter.this.orientationHelper.onOrientationChanged(orientation);
                    // The project stores the negated rotation, so a helper rotation of 90 becomes
                    // a device rotation of -90.
                    CameraControlPresenter.this.captureProject.mDeviceRotation = -CameraControlPresenter.this.orientationHelper.currentRotation;
                }
            };
            this.orientationListener.enable();
        }
        // Front-camera availability is read once here and reused by updateCameraSwitchVisibility.
        this.hasFrontCamera = CameraSdkHelper.hasFrontCamera(this.activity);
        this.mCameraSwitchView.setEnabled(true);
        if (!this.hasFrontCamera) {
            this.mCameraSwitchView.setVisibility(View.GONE);
        }
        this.mCameraSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Switching is ignored while the session is recording.
                if (!CameraControlPresenter.this.cameraSession.isRecording()) {
                    // toFront is 1 when the back camera is active, so the log value is 1.0 when
                    // switching to the front camera and 2.0 when switching to the back.
                    int toFront = !CameraControlPresenter.this.camera.isFrontCamera() ? 1 : 0;
                    StringBuilder stringBuilder = new StringBuilder("is_duet=");
                    stringBuilder.append(CameraControlPresenter.this.captureProject.isSameFrameMode());
                    String params = stringBuilder.toString();
                    ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
                    element.name = "camera_switch";
                    element.type = 0;
                    element.value = toFront != 0 ? 1.0d : 2.0d;
                    ActionLogger.logClick(params, 1, element, null);
                    // Music playback is paused before the switch.
                    CameraControlPresenter.this.captureProject.pausePlayMusic();
                    CameraControlPresenter.this.camera.switchCamera(!CameraControlPresenter.this.camera.isFrontCamera());
                    // The button is re-read after the switch so its selection follows the camera
                    // the switch requested.
                    CameraControlPresenter.this.mCameraSwitchView.setSelected(!CameraControlPresenter.this.camera.isFrontCamera());
                }
            }
        });
        this.mCameraFlashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicks do nothing when the camera reports no flash support.
                if (CameraControlPresenter.this.camera.isFlashSupported()) {
                    boolean turnOn = !CameraControlPresenter.this.camera.isFlashOn();
                    StringBuilder stringBuilder = new StringBuilder("is_duet=");
                    stringBuilder.append(CameraControlPresenter.this.captureProject.isSameFrameMode());
                    String params = stringBuilder.toString();
                    ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
                    element.name = "camera_flashlight";
                    element.type = 0;
                    // Logged status is 1 for turning the flash on and 2 for turning it off.
                    element.status = turnOn ? 1 : 2;
                    ActionLogger.logClick(params, 1, element, null);
                    CameraControlPresenter.this.camera.setFlashOn(turnOn);
                    // Selection follows the camera's reported flash state rather than the
                    // requested one.
                    CameraControlPresenter.this.mCameraFlashView.setSelected(CameraControlPresenter.this.camera.isFlashOn());
                }
            }
        });
        this.mCameraCountdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The countdown only toggles the button's selected state; the log status is 1 when
                // it becomes selected and 2 when it becomes deselected.
                int turnOn = !CameraControlPresenter.this.mCameraCountdownView.isSelected() ? 1 : 0;
                StringBuilder stringBuilder = new StringBuilder("is_duet=");
                stringBuilder.append(CameraControlPresenter.this.captureProject.isSameFrameMode());
                String params = stringBuilder.toString();
                ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
                element.name = "camera_countdown";
                element.type = 0;
                element.status = turnOn != 0 ? 1 : 2;
                ActionLogger.logClick(params, 1, element, null);
                CameraControlPresenter.this.mCameraCountdownView.setSelected(true ^ CameraControlPresenter.this.mCameraCountdownView.isSelected());
            }
        });
        // With recording supported, the speed button toggles the speed panel and the choice
        // persists in user prefs; otherwise speed is locked at 1.0 and the button disabled.
        if (this.captureProject.isSupportedRecording()) {
            this.mCameraSpeedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    boolean shown = true;
                    // isSelected is the state before the click; for example a selected button
                    // becomes deselected, the panel hides and false is saved as the panel-shown
                    // pref.
                    boolean isSelected = CameraControlPresenter.this.mCameraSpeedView.isSelected();
                    CameraControlPresenter.this.mCameraSpeedView.setSelected(shown ^ isSelected);
                    if (isSelected) {
                        CameraControlPresenter.this.mCameraSpeedSelectView.setVisibility(View.GONE);
                    } else {
                        CameraControlPresenter.this.mCameraSpeedSelectView.setVisibility(View.VISIBLE);
                    }
                    if (isSelected) {
                        shown = false;
                    }
                    UserPrefs.setSpeedPanelShown(shown);
                }
            });
            // The panel starts in the open or closed state saved by the previous toggle.
            boolean speedPanelShown = UserPrefs.isSpeedPanelShown();
            this.mCameraSpeedView.setSelected(speedPanelShown);
            if (speedPanelShown) {
                this.mCameraSpeedSelectView.setVisibility(View.VISIBLE);
            } else {
                this.mCameraSpeedSelectView.setVisibility(View.GONE);
            }
        } else {
            this.mCameraSpeedSelectView.centerSpeedButton();
            this.mCameraSpeedSelectView.setVisibility(View.GONE);
            this.mCameraSpeedView.setSelected(false);
            this.mCameraSpeedView.setEnabled(false);
            this.mCameraSpeedView.setImageResource(R.drawable.unsupport_speed_selector);
            this.captureProject.setSpeedRate(1.0f);
            // Posted with visible false so listeners learn the rate is 1.0; this presenter's own
            // handler skips such events, keeping the unsupported icon.
            ControlSpeedLayout.SpeedChangedEvent speedChangedEvent = new ControlSpeedLayout.SpeedChangedEvent(1.0f);
            speedChangedEvent.visible = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(speedChangedEvent);
        }
        this.mAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The album picker opens only before any segment is recorded and outside
                // same-frame mode.
                if (!CameraControlPresenter.this.captureProject.hasSegments() && !CameraControlPresenter.this.captureProject.isSameFrameMode()) {
                    Intent intent = new Intent(CameraControlPresenter.this.activity, PhotoPickActivity.class);
                    // The launching intent's record_mode is passed on to the picker, falling back
                    // to 0 when the extra is absent.
                    if (CameraControlPresenter.this.activity.getIntent() != null) {
                        intent.putExtra("record_mode", CameraControlPresenter.this.activity.getIntent().getIntExtra("record_mode", 0));
                    }
                    CameraControlPresenter.this.activity.startActivity(intent);
                    CameraControlPresenter.this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.fade_out);
                    RecordLogger.logClick("camera_album_tab", CameraControlPresenter.this.captureProject.isSameFrameMode());
                }
            }
        });
        this.cameraSession.addListener(new RecordingListener() {
            @Override
            public final void onComplete() {
                // After the whole recording completes, speed and flash controls return except in
                // same-frame mode, where they stay hidden.
                if (!CameraControlPresenter.this.captureProject.isSameFrameMode()) {
                    CameraControlPresenter.this.mCameraSpeedView.setVisibility(View.VISIBLE);
                    if (CameraControlPresenter.this.mCameraFlashView.isEnabled()) {
                        CameraControlPresenter.this.mCameraFlashView.setVisibility(View.VISIBLE);
                    }
                }
                // Each recording callback re-checks this lock, so once the project locks camera
                // switching the button stays disabled.
                if (CameraControlPresenter.this.captureProject.isCameraSwitchLocked()) {
                    CameraControlPresenter.this.mCameraSwitchView.setEnabled(false);
                }
                CameraControlPresenter.this.mCameraCountdownView.setVisibility(View.VISIBLE);
                // Delete and finish are hidden again after completion, unlike onSegmentEnd, which
                // shows them.
                CameraControlPresenter.this.mRecodeDeleteView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCaptureFinishView.setVisibility(View.GONE);
                if (MagicFaceController.isSdkSupported()) {
                    CameraControlPresenter.this.mCameraMagicFaceView.setVisibility(View.VISIBLE);
                    CameraControlPresenter.this.mCameraMagicFaceView.setEnabled(true);
                }
                CameraControlPresenter.this.updateTutorialVisibility();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PanelCloseEvent());
            }

            @Override
            public final void onRecordError(int code, String message) {
            }

            @Override
            public final void onSegmentDelete(VideoProject.Segment segment) {
            }

            @Override
            public final void onProgress(float progress) {
            }

            @Override
            public final void onSegmentEnd(VideoProject.Segment segment, RecordingStats recordingStats, boolean finished) {
                if (CameraControlPresenter.this.captureProject.isCameraSwitchLocked()) {
                    CameraControlPresenter.this.mCameraSwitchView.setEnabled(false);
                }
                CameraControlPresenter.this.mCloseView.setVisibility(View.VISIBLE);
                CameraControlPresenter.this.updateTutorialVisibility();
                if (CameraControlPresenter.this.mCameraFlashView.isEnabled()) {
                    CameraControlPresenter.this.mCameraFlashView.setVisibility(View.VISIBLE);
                }
                CameraControlPresenter.this.updateCameraSwitchVisibility();
                CameraControlPresenter.this.mCameraCountdownView.setVisibility(View.VISIBLE);
                CameraControlPresenter.this.mCameraSpeedView.setVisibility(View.VISIBLE);
                // The speed panel comes back only if it was open when the segment started.
                if (CameraControlPresenter.this.speedPanelWasSelected) {
                    CameraControlPresenter.this.mCameraSpeedView.setSelected(CameraControlPresenter.this.speedPanelWasSelected);
                    CameraControlPresenter.this.mCameraSpeedSelectView.setVisibility(View.VISIBLE);
                }
                CameraControlPresenter.this.mRecodeDeleteView.setVisibility(View.VISIBLE);
                CameraControlPresenter.this.mCaptureFinishView.setVisibility(View.VISIBLE);
                if (MagicFaceController.isSdkSupported()) {
                    if (!CameraControlPresenter.this.captureProject.mAllEnd) {
                        CameraControlPresenter.this.mCameraMagicFaceView.setVisibility(View.VISIBLE);
                    }
                    CameraControlPresenter.this.mCameraBeautyView.setVisibility(View.VISIBLE);
                }
                if (CameraControlPresenter.this.captureProject.isSameFrameMode()) {
                    CameraControlPresenter.this.mSameFrameRecordBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onSegmentStart(VideoProject.Segment segment) {
                if (CameraControlPresenter.this.captureProject.isCameraSwitchLocked()) {
                    CameraControlPresenter.this.mCameraSwitchView.setEnabled(false);
                }
                CameraControlPresenter.this.mCaptureView.setVisibility(View.VISIBLE);
                CameraControlPresenter.this.mCloseView.setVisibility(View.GONE);
                CameraControlPresenter.this.mTutorialView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCameraFlashView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCameraSwitchView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCameraCountdownView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCameraSpeedView.setVisibility(View.GONE);
                // Saved before deselecting so onSegmentEnd can reopen the panel.
                CameraControlPresenter.this.speedPanelWasSelected = CameraControlPresenter.this.mCameraSpeedView.isSelected();
                CameraControlPresenter.this.mCameraSpeedView.setSelected(false);
                CameraControlPresenter.this.mCameraSpeedSelectView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCameraBeautyView.setVisibility(View.GONE);
                CameraControlPresenter.this.mCameraMagicFaceView.setVisibility(View.GONE);
                CameraControlPresenter.this.mRecodeDeleteView.setVisibility(View.GONE);
                // The finish button stays reachable while recording.
                ViewUtils.setVisibility(CameraControlPresenter.this.mCaptureFinishView, View.VISIBLE, false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new PanelOpenEvent());
            }
        });
        // Registers this presenter for camera open, close, error and stop callbacks.
        this.camera.setCameraCallback(this);
        // Both lists start empty.
        this.orientationHelper = new OrientationController(Collections.emptyList(), Collections.emptyList());
        if (MagicFaceController.isSdkSupported()) {
            this.mCameraBeautyView.setVisibility(View.VISIBLE);
        } else {
            this.mCameraBeautyView.setVisibility(View.GONE);
        }
        // Same-frame mode keeps album and music controls as INVISIBLE so their space stays
        // reserved, turns on the alternate speed option and shows the same-frame button.
        if (this.captureProject.isSameFrameMode()) {
            this.mSwitchMusicButton.setVisibility(View.INVISIBLE);
            this.mAlbumLayout.setVisibility(View.INVISIBLE);
            this.mCameraSpeedSelectView.altSpeedEnabled = true;
            this.mSameFrameBtn.setVisibility(View.VISIBLE);
        }
        // Load the album contents in the background and show the newest item as the album thumbnail
        io.reactivex.Observable.fromCallable(new Callable<Collection<MediaItem>>() {
            @Override
            public final Collection<MediaItem> call() {
                // Runs on the async scheduler, so the album query stays off the main thread;
                // results are handled on the main scheduler.
                return AlbumManager.getInstance().queryMedia(AlbumManager.getInstance().getDefaultAlbum().label, null, null);
            }
        }).subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN).subscribe(new io.reactivex.functions.Consumer<Collection<MediaItem>>() {
            @Override
            public final void accept(Collection<MediaItem> collection) {
                MediaItem item = null;
                // The thumbnail prefers the first item of type 1 and falls back to the first of
                // type 0; with neither, the view keeps its placeholder.
                for (MediaItem mediaItem : collection) {
                    if (mediaItem.type == 1) {
                        item = mediaItem;
                        break;
                    }
                }
                if (item == null) {
                    Iterator<MediaItem> it = collection.iterator();
                    while (it.hasNext()) {
                        MediaItem mediaItem2 = it.next();
                        if (mediaItem2.type == 0) {
                            item = mediaItem2;
                            break;
                        }
                    }
                }
                if (item != null) {
                    mAlbumView.setImageUri(Uri.fromFile(new File(item.path)), 0, 0);
                    // A found thumbnail is inset by 10 dp on every side.
                    int padding = ViewUtils.dip2px(GifshowApplication.getAppContext(), 10.0f);
                    mAlbumView.setPadding(padding, padding, padding, padding);
                }
            }
        }, io.reactivex.internal.functions.Functions.emptyConsumer()); // an album that can't be read leaves the placeholder
        // These run right after subscribing, while the query still works in the background, so
        // they set the starting look that a found item's thumbnail and padding later replace.
        this.mAlbumView.setPadding(0, 0, 0, 0);
        this.mAlbumView.setPlaceHolderImage(R.drawable.photo_picker_def_thum);
    }
}
