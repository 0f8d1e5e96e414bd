/*
 * Runs the camera screen's one-time onboarding hints: a tutorial entry with a tip bubble,
 * record-mode and feature-guide dialogs, a filter swipe guide, and animated cues around the
 * capture button for long-press and tap recording. bindProject wires the views, the event bus, a
 * camera callback, a capture-button listener and a recording listener. The first preview start
 * that has every permission begins a chain: showRecordModeGuide, then showFeatureGuideDialog, then
 * the tip bubble and startFilterGuide. The capture listener writes mRecordState, and the recording
 * listener reads it through isTapMode and resets it. UserPrefs flags stop a guide from replaying
 * once it is marked, and stopAllAnimations clears the running hints on pause, destroy, back,
 * duet-panel events and new presses.
 */
package com.velbeno.gifshow.record.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.RecordFeatureGuideDialog;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.activity.record.guide.FilterGuideHelper;
import com.velbeno.gifshow.camerasdk.CameraCallback;
import com.velbeno.gifshow.camerasdk.RecordingListenerAdapter;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.dialog.DialogHelper;
import com.velbeno.gifshow.dialog.KwaiDesignIconDialog;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.model.response.ColdStartConfigResponse;
import com.velbeno.gifshow.record.CameraPermissionHintView;
import com.velbeno.gifshow.record.NewCameraFragment;
import com.velbeno.gifshow.record.event.DuetPanelShowEvent;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.gifshow.retrofit.tools.WebApiTools;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ViewUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses camera, cameraSession, captureProject, activity and mRootView, none of which are declared
 * here, so they come from CameraBasePresenter; bindProject reads them only after calling
 * super.bindProject.
 */
public class CameraGuidePresenter extends CameraBasePresenter {
    @BindView(2131494582)
    TextView mTutorialTipsView;
    @BindView(2131493056)
    ScaleImageView mCameraTutorialView;
    @BindView(2131494148)
    ImageView mRecordLongPressAniView;
    @BindView(2131494147)
    CaptureView mCaptureView;
    /**
     * These equal the values that onLongPressStart (2) and onTap (1) store in mRecordState,
     * although those methods write the literals directly.
     */
    private final int MODE_LONG_PRESS = 2;
    private final int MODE_TAP = 1;
    /**
     * Looked up inside mFilterGuideView by initFilterGuideView and null before the first call; the
     * full filter guide animates both arrows, and the filter hint hides them.
     */
    private ImageView mFilterArrowLeftView;
    private ImageView mFilterArrowRightView;
    /**
     * mFilterAnimatorSet holds the full arrow sweep and mFilterHintAnimatorSet holds the short
     * text hint; cancelFilterAnimations cancels both when they are non-null.
     */
    private AnimatorSet mFilterAnimatorSet;
    private AnimatorSet mFilterHintAnimatorSet;
    private TextView mFilterGuideText;
    @BindView(2131494324)
    ViewStub mFilterGuideViewStub;
    /**
     * Inflated lazily from mFilterGuideViewStub. Its tag is a Boolean that tells the touch
     * listener whether touches should cancel the guide and pass through (true) or be swallowed
     * (false or unset).
     */
    private View mFilterGuideView;
    /**
     * The guide-up fields are assigned inside onLongPressStart the first time the one-time guide
     * plays; until then they are null, which is why onLongPressEnd and stopAllAnimations
     * null-check mGuideUpAnimatorSet.
     */
    AnimatorSet mGuideUpAnimatorSet;
    ImageView mGuideUpArrowView;
    ImageView mGuideUpCircleView;
    ImageView mGuideUpDotView;
    private TextView mGuideUpTextView;
    View mGuideUpView;
    @BindView(2131493543)
    ViewStub mGuidePinchViewStub;
    @BindView(2131494325)
    ViewStub mGuideUpViewStub;
    /**
     * Set true on each onPreviewStarted, whether or not permissions are granted, so it records
     * that a preview has started at least once; onResume and onBackPressed both require it.
     */
    private boolean mGuideUpShown;
    /**
     * The pinch views are inflated and looked up once, inside onSegmentStart, when the pinch guide
     * first plays in tap mode.
     */
    ImageView mPinchGuideImageView;
    private TextView mPinchGuideTextView;
    View mPinchGuideView;
    private AnimatorSet mPinchAnimatorSet;
    
    /**
     * Holds either the repeating tap pulse built in onSegmentStart or the 520 ms reset built in
     * onSegmentEnd. Each replacement cancels the previous one first, so at most one of these
     * drives mRecordTapBgView at a time.
     */
    private Animator mTapAnimator;
    @BindView(2131494144)
    ImageView mRecordLongPressBgView;
    @BindView(2131494131)
    ImageView mRecordTapBgView;
    @BindView(2131493467)
    FrameLayout mTutorialView;
    @BindView(2131493057)
    ScaleImageView mCameraTutorialNotifyView;
    @BindView(2131493059)
    ScaleImageView mCameraCountdownView;
    /**
     * Holds either the enter, grow and pulse set started by onLongPressStart or the shrink-out set
     * built by onSegmentEnd or onRecordError; it is reassigned so that a later cancel stops
     * whichever one is current.
     */
    private Animator mLongPressAnimator;
    /**
     * 0 when idle (after a segment ends or a recording error), 1 after a tap, 2 after a long press
     * starts. It must still hold 1 when onSegmentStart and onSegmentEnd call isTapMode.
     */
    public int mRecordState = 0;
    @BindView(2131494551)
    ImageView mTutorailBubbleArrow;
    /**
     * These are kept as fields because HandlerUtils.removeCallbacks has to receive the same
     * Runnable instance that was posted; a new lambda at each call could not remove the pending
     * task.
     */
    Runnable mHideBubbleTask = this::hideTutorialBubble;
    /**
     * Posted 8000 ms after the tip bubble appears and removed by cancelFilterAnimations, so
     * cancelling the filter hints also drops a filter guide that has not started yet.
     */
    Runnable mShowFilterGuideTask = () -> startFilterGuide();

    /**
     * Calls inflate only when the view is still null, because a ViewStub can be inflated just
     * once. It looks up the arrows and text again on every call and leaves the guide hidden until
     * an animator's start listener shows it.
     */
    private void initFilterGuideView() {
        if (this.mFilterGuideView == null) {
            this.mFilterGuideView = this.mFilterGuideViewStub.inflate();
        }
        this.mFilterGuideView.setVisibility(View.GONE);
        this.mFilterArrowLeftView = (ImageView) this.mFilterGuideView.findViewById(R.id.camera_filter_arrow_left);
        this.mFilterArrowRightView = (ImageView) this.mFilterGuideView.findViewById(R.id.camera_filter_arrow_right);
        this.mFilterGuideText = (TextView) this.mFilterGuideView.findViewById(2131495569);
        // When the tag is true, a touch cancels both filter animators and returns false, so the
        // touch is not consumed and still reaches the views beneath. When the tag is false or
        // never set, the overlay consumes the touch. The full guide sets false at fade-in and true
        // once the first sweep ends, and the hint sets true as it starts.
        this.mFilterGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                boolean consumed;
                if (Boolean.TRUE.equals(CameraGuidePresenter.this.mFilterGuideView.getTag())) {
                    CameraGuidePresenter.this.cancelFilterAnimations();
                    consumed = false;
                } else {
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    /**
     * Calls super first and then binds views, so every field read below (mRootView, camera,
     * cameraSession, captureProject) is read after the base presenter has handled the project.
     */
    @Override
    protected final void bindProject(CaptureProject captureProject, Object callerContext) {
        super.bindProject(captureProject, callerContext);
        ButterKnife.bind(this, this.mRootView);
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice, which would happen if bindProject ran again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The tutorial entry is shown only when the fragment reports isInitialized and the project
        // is either null or not in music mode. The notify dot gets 0 (VISIBLE) when
        // getTutorialNotifyTime is negative and 8 (GONE) otherwise.
        if (((NewCameraFragment) getCallerContext()).isInitialized && (this.captureProject == null || !this.captureProject.isMusicMode())) {
            this.mCameraTutorialView.setOnClickListener(new CameraGuideClickListener(this));
            ViewUtils.setVisibility(this.mTutorialView, View.VISIBLE, false);
            ViewUtils.setVisibility(this.mCameraTutorialNotifyView, UserPrefs.getTutorialNotifyTime() < 0 ? 0 : 8, false);
        }
        // The cue views start hidden; the start listeners of the long-press and tap animators make
        // them visible again.
        this.mRecordLongPressAniView.setVisibility(View.GONE);
        this.mRecordTapBgView.setVisibility(View.GONE);
        this.mRecordLongPressBgView.setVisibility(View.GONE);
        this.camera.setCameraCallback(new CameraCallback() {
            // Counts preview starts that happen with every permission granted. showRecordModeGuide
            // runs only when the count reaches exactly 1, so later restarts in the same binding do
            // not reopen the dialog chain; onResume handles the return to the screen.
            int hintShownCount = 0;
            
            // mGuideUpShown is set before the permission check, so onResume can still start the
            // guide chain after the user grants permissions.
            @Override
            public final void onPreviewStarted() {
                CameraGuidePresenter.this.mGuideUpShown = true;
                if (CameraPermissionHintView.hasAllPermissions()) {
                    this.hintShownCount++;
                    if (this.hintShownCount == 1) {
                        CameraGuidePresenter.this.showRecordModeGuide();
                    }
                }
            }
            
            @Override
            public final void onPreviewStopped() {
            }
            
            @Override
            public final void onCameraError(ErrorCode errorCode, Throwable th) {
            }
            
            @Override
            public final void onCameraReady() {
            }
        });
        // Capture-button gestures: a long press (state 2) and a tap (state 1). Both call
        // stopAllAnimations first, so tips, filter hints, the pinch guide and an old tap pulse do
        // not overlap the new recording cue.
        this.mCaptureView.addCaptureListener(new CaptureView.CaptureListener() {
            // The first branch is the one-time swipe-up guide, marked in UserPrefs before it is
            // built so it plays at most once even if it is cancelled. The code after the branch
            // builds the long-press ring animation, which runs on every long press.
            @Override
            public final void onLongPressStart() {
                CameraGuidePresenter.this.mRecordState = 2;
                CameraGuidePresenter.this.stopAllAnimations();
                if (!UserPrefs.isGuideUpShown()) {
                    UserPrefs.markGuideUpShown();
                    // The inflate is guarded because the stub can be inflated only once; the child
                    // lookups that follow depend on that single inflated view.
                    if (CameraGuidePresenter.this.mGuideUpView == null) {
                        CameraGuidePresenter.this.mGuideUpView = CameraGuidePresenter.this.mGuideUpViewStub.inflate();
                    }
                    CameraGuidePresenter.this.mGuideUpArrowView = (ImageView) CameraGuidePresenter.this.mGuideUpView.findViewById(2131495792);
                    CameraGuidePresenter.this.mGuideUpDotView = (ImageView) CameraGuidePresenter.this.mGuideUpView.findViewById(R.id.camera_guide_up_dot);
                    CameraGuidePresenter.this.mGuideUpCircleView = (ImageView) CameraGuidePresenter.this.mGuideUpView.findViewById(R.id.camera_guide_up_circle);
                    CameraGuidePresenter.this.mGuideUpTextView = (TextView) CameraGuidePresenter.this.mGuideUpView.findViewById(R.id.camera_guide_up_text);
                    CameraGuidePresenter.this.mGuideUpAnimatorSet = new AnimatorSet();
                    // The arrow starts collapsed, with scaleY 0 and its pivot at the top edge
                    // (pivotY 0) and 4.5 dp across. Rise and fall grow its scaleY from 0 to 1, so
                    // it extends downward from that pivot, and their end listeners flip the
                    // rotation between 180 and 0.
                    CameraGuidePresenter.this.mGuideUpArrowView.setScaleY(0.0f);
                    CameraGuidePresenter.this.mGuideUpArrowView.setPivotX((float) ViewUtils.dip2px(CameraGuidePresenter.this.mRootView.getContext(), 4.5f));
                    CameraGuidePresenter.this.mGuideUpArrowView.setPivotY(0.0f);
                    CameraGuidePresenter.this.mGuideUpArrowView.setRotation(0.0f);
                    // This fade-in reveals the whole overlay. Its start listener makes the
                    // container visible and sets the circle, arrow and dot to opaque, since
                    // hideSet and showSet later drive those three alphas separately.
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpView, View.ALPHA, new float[]{0.0f, 1.0f});
                    fadeIn.setDuration(600);
                    fadeIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            CameraGuidePresenter.this.mGuideUpView.setVisibility(View.VISIBLE);
                            CameraGuidePresenter.this.mGuideUpCircleView.setAlpha(1.0f);
                            CameraGuidePresenter.this.mGuideUpArrowView.setAlpha(1.0f);
                            CameraGuidePresenter.this.mGuideUpDotView.setAlpha(1.0f);
                        }
                    });
                    // Timeline, once: fade in 600, rise 670, fall 160 + 670, hide 400, show 500 +
                    // 600, rise 670, fall 160 + 670, fade out 400. That totals 5500 ms. The
                    // setDuration calls inside the rise and fall factories force all of their
                    // child animators to 670 ms.
                    AnimatorSet riseSet = CameraGuidePresenter.this.createGuideUpRiseAnimator();
                    AnimatorSet fallSet = CameraGuidePresenter.this.createGuideUpFallAnimator();
                    fallSet.setStartDelay(160);
                    // Between the two up-and-down passes, only the three parts fade out (400 ms)
                    // while the container stays at alpha 1. showSet then waits 500 ms and fades
                    // them back in over 600 ms for the second pass.
                    AnimatorSet hideSet = new AnimatorSet();
                    ObjectAnimator circleFadeOut = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpCircleView, View.ALPHA, new float[]{1.0f, 0.0f});
                    circleFadeOut.setDuration(400);
                    ObjectAnimator arrowFadeOut = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpArrowView, View.ALPHA, new float[]{1.0f, 0.0f});
                    arrowFadeOut.setDuration(400);
                    ObjectAnimator dotFadeOut = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpDotView, View.ALPHA, new float[]{1.0f, 0.0f});
                    dotFadeOut.setDuration(400);
                    hideSet.playTogether(new Animator[]{circleFadeOut, arrowFadeOut, dotFadeOut});
                    AnimatorSet showSet = new AnimatorSet();
                    ObjectAnimator circleFadeIn = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpCircleView, View.ALPHA, new float[]{0.0f, 1.0f});
                    circleFadeIn.setDuration(600);
                    ObjectAnimator arrowFadeIn = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpArrowView, View.ALPHA, new float[]{0.0f, 1.0f});
                    arrowFadeIn.setDuration(600);
                    ObjectAnimator dotFadeIn = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpDotView, View.ALPHA, new float[]{0.0f, 1.0f});
                    dotFadeIn.setDuration(600);
                    showSet.playTogether(new Animator[]{circleFadeIn, arrowFadeIn, dotFadeIn});
                    showSet.setStartDelay(500);
                    AnimatorSet riseSetAgain = CameraGuidePresenter.this.createGuideUpRiseAnimator();
                    AnimatorSet fallSetAgain = CameraGuidePresenter.this.createGuideUpFallAnimator();
                    fallSetAgain.setStartDelay(160);
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mGuideUpView, View.ALPHA, new float[]{1.0f, 0.0f});
                    fadeOut.setDuration(400);
                    CameraGuidePresenter.this.mGuideUpAnimatorSet.playSequentially(new Animator[]{fadeIn, riseSet, fallSet, hideSet, showSet, riseSetAgain, fallSetAgain, fadeOut});
                    // AnimatorSet.cancel reports onAnimationEnd after onAnimationCancel, so this
                    // listener hides the overlay both when the sequence finishes and when a touch
                    // or stopAllAnimations cancels it.
                    CameraGuidePresenter.this.mGuideUpAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            CameraGuidePresenter.this.mGuideUpView.setVisibility(View.GONE);
                        }
                    });
                    // Touching the overlay cancels the guide and returns false, so the touch is
                    // not consumed and recording gestures underneath keep working.
                    CameraGuidePresenter.this.mGuideUpView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View view, MotionEvent motionEvent) {
                            CameraGuidePresenter.this.mGuideUpAnimatorSet.cancel();
                            return false;
                        }
                    });
                    AnimatorUtils.attachToViews(CameraGuidePresenter.this.mGuideUpAnimatorSet, CameraGuidePresenter.this.mGuideUpView, CameraGuidePresenter.this.mGuideUpCircleView, CameraGuidePresenter.this.mGuideUpArrowView, CameraGuidePresenter.this.mGuideUpDotView).start();
                }
                // Ring cue for the long press: enter (330 ms, background from 0.57 to 1, ring from
                // 0 to 1), then grow (500 ms, background to 1.06, ring to 0.88), then pulse. Each
                // pulse begins exactly where grow left off (1.06 and 0.88), so nothing jumps
                // between the stages.
                AnimatorSet longPressSet = new AnimatorSet();
                AnimatorSet enterSet = new AnimatorSet();
                AnimatorSet growSet = new AnimatorSet();
                AnimatorSet pulseSet = new AnimatorSet();
                PropertyValuesHolder bgEnterScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.57f, 1.0f});
                PropertyValuesHolder bgEnterScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.57f, 1.0f});
                ObjectAnimator bgEnter = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressBgView, new PropertyValuesHolder[]{bgEnterScaleX, bgEnterScaleY});
                bgEnter.setDuration(330);
                PropertyValuesHolder aniEnterScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.0f, 1.0f});
                PropertyValuesHolder aniEnterScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.0f, 1.0f});
                ObjectAnimator aniEnter = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressAniView, new PropertyValuesHolder[]{aniEnterScaleX, aniEnterScaleY});
                aniEnter.setDuration(330);
                enterSet.playTogether(new Animator[]{bgEnter, aniEnter});
                PropertyValuesHolder bgGrowScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0f, 1.06f});
                PropertyValuesHolder bgGrowScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0f, 1.06f});
                ObjectAnimator bgGrow = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressBgView, new PropertyValuesHolder[]{bgGrowScaleX, bgGrowScaleY});
                bgGrow.setDuration(500);
                PropertyValuesHolder aniShrinkScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0f, 0.88f});
                PropertyValuesHolder aniShrinkScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0f, 0.88f});
                ObjectAnimator aniShrink = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressAniView, new PropertyValuesHolder[]{aniShrinkScaleX, aniShrinkScaleY});
                aniShrink.setDuration(500);
                growSet.playTogether(new Animator[]{bgGrow, aniShrink});
                PropertyValuesHolder bgPulseScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.06f, 0.96f, 1.06f});
                PropertyValuesHolder bgPulseScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.06f, 0.96f, 1.06f});
                ObjectAnimator bgPulse = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressBgView, new PropertyValuesHolder[]{bgPulseScaleX, bgPulseScaleY});
                // A repeat count of 100 means 101 runs of 1000 ms each, about 101 s of pulsing,
                // unless onLongPressEnd, onSegmentEnd or onRecordError cancels it first.
                bgPulse.setDuration(1000);
                bgPulse.setRepeatCount(100);
                PropertyValuesHolder aniPulseScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.88f, 1.0f, 0.88f});
                PropertyValuesHolder aniPulseScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.88f, 1.0f, 0.88f});
                ObjectAnimator aniPulse = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressAniView, new PropertyValuesHolder[]{aniPulseScaleX, aniPulseScaleY});
                aniPulse.setDuration(1000);
                aniPulse.setRepeatCount(100);
                pulseSet.playTogether(new Animator[]{bgPulse, aniPulse});
                longPressSet.playSequentially(new Animator[]{enterSet, growSet, pulseSet});
                // On start, the background and ring are shown and the capture button becomes
                // INVISIBLE, which keeps its layout space, so the cue sits over the button's place
                // without shifting the layout.
                longPressSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        CameraGuidePresenter.this.mRecordLongPressAniView.setVisibility(View.VISIBLE);
                        CameraGuidePresenter.this.mRecordLongPressBgView.setVisibility(View.VISIBLE);
                        CameraGuidePresenter.this.mCaptureView.setVisibility(View.INVISIBLE);
                    }
                });
                // Stored so the end, segment-end and error handlers can cancel it and read the
                // scales it reached.
                CameraGuidePresenter.this.mLongPressAnimator = longPressSet;
                AnimatorUtils.attachToViews(CameraGuidePresenter.this.mLongPressAnimator, CameraGuidePresenter.this.mRecordLongPressBgView, CameraGuidePresenter.this.mRecordLongPressAniView).start();
            }
            
            // Cancels the guide-up and long-press animators and shows the capture button again. It
            // does not hide the ring views or reset mRecordState; onSegmentEnd and onRecordError
            // do that, starting the shrink from whatever scale the pulse was cancelled at.
            @Override
            public final void onLongPressEnd() {
                if (CameraGuidePresenter.this.mGuideUpAnimatorSet != null) {
                    CameraGuidePresenter.this.mGuideUpAnimatorSet.cancel();
                }
                if (CameraGuidePresenter.this.mLongPressAnimator != null) {
                    CameraGuidePresenter.this.mLongPressAnimator.cancel();
                }
                CameraGuidePresenter.this.mCaptureView.setVisibility(View.VISIBLE);
            }
            
            // Only records tap mode and clears other hints. The visible tap cue starts later in
            // onSegmentStart, once recording actually begins.
            @Override
            public final void onTap() {
                CameraGuidePresenter.this.mRecordState = 1;
                CameraGuidePresenter.this.stopAllAnimations();
            }
        });
        this.cameraSession.addListener(new RecordingListenerAdapter() {
            // Reacts only in tap mode (mRecordState 1). Long-press segments get their cue from the
            // capture listener, so this method does nothing for them.
            @Override
            public final void onSegmentStart(VideoProject.Segment segment) {
                if (CameraGuidePresenter.this.isTapMode()) {
                    // The one-time pinch guide is marked before it plays, so cancelling it by
                    // touch or stopAllAnimations still counts as shown.
                    if (!UserPrefs.isPinchGuideShown()) {
                        UserPrefs.markPinchGuideShown();
                        if (CameraGuidePresenter.this.mPinchGuideView == null) {
                            CameraGuidePresenter.this.mPinchGuideView = CameraGuidePresenter.this.mGuidePinchViewStub.inflate();
                            CameraGuidePresenter.this.mPinchGuideImageView = (ImageView) CameraGuidePresenter.this.mPinchGuideView.findViewById(R.id.camera_guide_pinch_image);
                            CameraGuidePresenter.this.mPinchGuideTextView = (TextView) CameraGuidePresenter.this.mPinchGuideView.findViewById(R.id.camera_guide_pinch_text);
                        }
                        CameraGuidePresenter.this.mPinchAnimatorSet = new AnimatorSet();
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mPinchGuideView, View.ALPHA, new float[]{0.0f, 1.0f});
                        fadeIn.setDuration(600);
                        fadeIn.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                CameraGuidePresenter.this.mPinchGuideView.setVisibility(View.VISIBLE);
                            }
                        });
                        // The cast requires camera_guide_pinch to be a frame-animation drawable; a
                        // different drawable type would throw ClassCastException here.
                        final AnimationDrawable animationDrawable = (AnimationDrawable) CameraGuidePresenter.this.getResources().getDrawable(R.drawable.camera_guide_pinch);
                        CameraGuidePresenter.this.mPinchGuideImageView.setImageDrawable(animationDrawable);
                        // An alpha animation from 1 to 1 acts as a 1517 ms timed slot. Its
                        // listener starts the frame animation when the slot starts and stops it
                        // when the slot ends.
                        ObjectAnimator play = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mPinchGuideView, View.ALPHA, new float[]{1.0f, 1.0f});
                        play.setDuration(1517);
                        play.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                CameraGuidePresenter.this.mPinchGuideImageView.setAlpha(1.0f);
                                animationDrawable.start();
                            }

                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                animationDrawable.stop();
                            }
                        });
                        // imageFadeOut (160 ms), a 500 ms pause held at alpha 0, and imageFadeIn
                        // (600 ms) blank the image between the two plays. The overlay itself stays
                        // opaque until the final 400 ms fade.
                        ObjectAnimator imageFadeOut = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mPinchGuideImageView, View.ALPHA, new float[]{1.0f, 0.0f});
                        imageFadeOut.setDuration(160);
                        ObjectAnimator imageHidden = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mPinchGuideImageView, View.ALPHA, new float[]{0.0f, 0.0f});
                        imageHidden.setDuration(500);
                        ObjectAnimator imageFadeIn = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mPinchGuideImageView, View.ALPHA, new float[]{0.0f, 1.0f});
                        imageFadeIn.setDuration(600);
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(CameraGuidePresenter.this.mPinchGuideView, View.ALPHA, new float[]{1.0f, 0.0f});
                        fadeOut.setDuration(400);
                        // This end listener also runs after cancel, so stopPinchGuide hides the
                        // overlay as well.
                        CameraGuidePresenter.this.mPinchAnimatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                CameraGuidePresenter.this.mPinchGuideView.setVisibility(View.GONE);
                            }
                        });
                        // play.clone() copies play's listeners along with its values, so the
                        // second slot restarts and stops the same frame animation. Total run: 600
                        // + 1517 + 160 + 500 + 600 + 1517 + 400 = 5294 ms.
                        CameraGuidePresenter.this.mPinchAnimatorSet.playSequentially(new Animator[]{fadeIn, play, imageFadeOut, imageHidden, imageFadeIn, play.clone(), fadeOut});
                        AnimatorUtils.attachToViews(CameraGuidePresenter.this.mPinchAnimatorSet, CameraGuidePresenter.this.mPinchGuideView, CameraGuidePresenter.this.mPinchGuideImageView).start();
                        // A touch stops the guide and returns false, so it does not consume the
                        // gesture.
                        CameraGuidePresenter.this.mPinchGuideView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View view, MotionEvent motionEvent) {
                                CameraGuidePresenter.this.stopPinchGuide();
                                return false;
                            }
                        });
                    }
                    // A previous tap animator is cancelled and its background hidden before the
                    // replacement is built, so two pulses never drive the same view.
                    if (CameraGuidePresenter.this.mTapAnimator != null) {
                        CameraGuidePresenter.this.mTapAnimator.cancel();
                        CameraGuidePresenter.this.mRecordTapBgView.setVisibility(View.GONE);
                    }
                    // Same pulse curve as the long-press background: 1.06 to 0.96 and back every
                    // 1000 ms, repeated 100 times. The start listener swaps the capture button to
                    // the tap-start frame animation and starts it, which requires that resource to
                    // be an AnimationDrawable.
                    PropertyValuesHolder pulseScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.06f, 0.96f, 1.06f});
                    PropertyValuesHolder pulseScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.06f, 0.96f, 1.06f});
                    CameraGuidePresenter.this.mTapAnimator = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordTapBgView, new PropertyValuesHolder[]{pulseScaleX, pulseScaleY});
                    CameraGuidePresenter.this.mTapAnimator.setDuration(1000);
                    ((ObjectAnimator) CameraGuidePresenter.this.mTapAnimator).setRepeatCount(100);
                    CameraGuidePresenter.this.mTapAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            CameraGuidePresenter.this.mRecordTapBgView.setVisibility(View.VISIBLE);
                            CameraGuidePresenter.this.mCaptureView.setImageResource(R.drawable.record_btn_tap_start);
                            ((AnimationDrawable) CameraGuidePresenter.this.mCaptureView.getDrawable()).start();
                        }
                    });
                    AnimatorUtils.attachToViews(CameraGuidePresenter.this.mTapAnimator, CameraGuidePresenter.this.mCaptureView, CameraGuidePresenter.this.mRecordTapBgView).start();
                }
            }
            
            // Resets the capture button first, then ends the tap and long-press cues from their
            // current scales, and clears mRecordState last, because the isTapMode check below
            // still needs this segment's state.
            @Override
            public final void onSegmentEnd(VideoProject.Segment segment, RecordingStats recordingStats, boolean reachMaxRecordingTime) {
                CameraGuidePresenter.this.mCaptureView.setImageResource(R.drawable.record_btn_idle);
                CameraGuidePresenter.this.mCaptureView.setVisibility(View.VISIBLE);
                if (CameraGuidePresenter.this.mTapAnimator != null) {
                    CameraGuidePresenter.this.mTapAnimator.cancel();
                    if (CameraGuidePresenter.this.isTapMode()) {
                        // Animates from wherever the pulse was cancelled back to 1.0 over 520 ms,
                        // for example 0.96 to 1.0, while the tap-end frame animation plays. Both
                        // the end and cancel handlers hide the background and restore the idle
                        // image, so an interrupted reset leaves the button clean.
                        PropertyValuesHolder resetScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{CameraGuidePresenter.this.mRecordTapBgView.getScaleX(), 1.0f});
                        PropertyValuesHolder resetScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{CameraGuidePresenter.this.mRecordTapBgView.getScaleY(), 1.0f});
                        CameraGuidePresenter.this.mTapAnimator = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordTapBgView, new PropertyValuesHolder[]{resetScaleX, resetScaleY});
                        CameraGuidePresenter.this.mTapAnimator.setDuration(520);
                        CameraGuidePresenter.this.mTapAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                CameraGuidePresenter.this.mRecordTapBgView.setVisibility(View.VISIBLE);
                                CameraGuidePresenter.this.mCaptureView.setImageResource(R.drawable.record_btn_tap_end);
                                ((AnimationDrawable) CameraGuidePresenter.this.mCaptureView.getDrawable()).start();
                            }
                            
                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                CameraGuidePresenter.this.mRecordTapBgView.setVisibility(View.GONE);
                                CameraGuidePresenter.this.mCaptureView.setImageResource(R.drawable.record_btn_idle);
                            }
                            
                            @Override
                            public final void onAnimationCancel(Animator animator) {
                                super.onAnimationCancel(animator);
                                CameraGuidePresenter.this.mRecordTapBgView.setVisibility(View.GONE);
                                CameraGuidePresenter.this.mCaptureView.setImageResource(R.drawable.record_btn_idle);
                            }
                        });
                        AnimatorUtils.attachToViews(CameraGuidePresenter.this.mTapAnimator, CameraGuidePresenter.this.mCaptureView, CameraGuidePresenter.this.mRecordTapBgView).start();
                    }
                }
                // Shrinks both ring views from their current scales to 0 over 330 ms, for example
                // a background caught at 1.02 goes to 0. The set replaces mLongPressAnimator, and
                // its end and cancel handlers both hide the views.
                if (CameraGuidePresenter.this.mLongPressAnimator != null) {
                    CameraGuidePresenter.this.mLongPressAnimator.cancel();
                    AnimatorSet animatorSet = new AnimatorSet();
                    PropertyValuesHolder bgScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{CameraGuidePresenter.this.mRecordLongPressBgView.getScaleX(), 0.0f});
                    PropertyValuesHolder bgScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{CameraGuidePresenter.this.mRecordLongPressBgView.getScaleY(), 0.0f});
                    ObjectAnimator bgExit = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressBgView, new PropertyValuesHolder[]{bgScaleX, bgScaleY});
                    bgExit.setDuration(330);
                    PropertyValuesHolder aniScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{CameraGuidePresenter.this.mRecordLongPressAniView.getScaleX(), 0.0f});
                    PropertyValuesHolder aniScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{CameraGuidePresenter.this.mRecordLongPressAniView.getScaleY(), 0.0f});
                    ObjectAnimator aniExit = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressAniView, new PropertyValuesHolder[]{aniScaleX, aniScaleY});
                    aniExit.setDuration(330);
                    animatorSet.playTogether(new Animator[]{bgExit, aniExit});
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            CameraGuidePresenter.this.mRecordLongPressBgView.setVisibility(View.GONE);
                            CameraGuidePresenter.this.mRecordLongPressAniView.setVisibility(View.GONE);
                        }

                        @Override
                        public final void onAnimationCancel(Animator animator) {
                            super.onAnimationCancel(animator);
                            CameraGuidePresenter.this.mRecordLongPressBgView.setVisibility(View.GONE);
                            CameraGuidePresenter.this.mRecordLongPressAniView.setVisibility(View.GONE);
                        }
                    });
                    CameraGuidePresenter.this.mLongPressAnimator = animatorSet;
                    AnimatorUtils.attachToViews(CameraGuidePresenter.this.mLongPressAnimator, CameraGuidePresenter.this.mRecordLongPressBgView, CameraGuidePresenter.this.mRecordLongPressAniView).start();
                }
                CameraGuidePresenter.this.mRecordState = 0;
            }
            
            // Resets state and hides the tap background at once, with no reset animation, and
            // cancels the tap animator. The long-press ring still gets the same 330 ms shrink as
            // in onSegmentEnd.
            @Override
            public final void onRecordError(int eventType, String msg) {
                CameraGuidePresenter.this.mRecordState = 0;
                CameraGuidePresenter.this.mCaptureView.setImageResource(R.drawable.record_btn_idle);
                CameraGuidePresenter.this.mRecordTapBgView.setVisibility(View.GONE);
                CameraGuidePresenter.this.mCaptureView.setVisibility(View.VISIBLE);
                if (CameraGuidePresenter.this.mTapAnimator != null) {
                    CameraGuidePresenter.this.mTapAnimator.cancel();
                }
                if (CameraGuidePresenter.this.mLongPressAnimator != null) {
                    CameraGuidePresenter.this.mLongPressAnimator.cancel();
                    AnimatorSet animatorSet = new AnimatorSet();
                    PropertyValuesHolder bgScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{CameraGuidePresenter.this.mRecordLongPressBgView.getScaleX(), 0.0f});
                    PropertyValuesHolder bgScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{CameraGuidePresenter.this.mRecordLongPressBgView.getScaleY(), 0.0f});
                    ObjectAnimator bgExit = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressBgView, new PropertyValuesHolder[]{bgScaleX, bgScaleY});
                    bgExit.setDuration(330);
                    PropertyValuesHolder aniScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{CameraGuidePresenter.this.mRecordLongPressAniView.getScaleX(), 0.0f});
                    PropertyValuesHolder aniScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{CameraGuidePresenter.this.mRecordLongPressAniView.getScaleY(), 0.0f});
                    ObjectAnimator aniExit = ObjectAnimator.ofPropertyValuesHolder(CameraGuidePresenter.this.mRecordLongPressAniView, new PropertyValuesHolder[]{aniScaleX, aniScaleY});
                    aniExit.setDuration(330);
                    animatorSet.playTogether(new Animator[]{bgExit, aniExit});
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            CameraGuidePresenter.this.mRecordLongPressBgView.setVisibility(View.GONE);
                            CameraGuidePresenter.this.mRecordLongPressAniView.setVisibility(View.GONE);
                        }
                        
                        @Override
                        public final void onAnimationCancel(Animator animator) {
                            super.onAnimationCancel(animator);
                            CameraGuidePresenter.this.mRecordLongPressBgView.setVisibility(View.GONE);
                            CameraGuidePresenter.this.mRecordLongPressAniView.setVisibility(View.GONE);
                        }
                    });
                    CameraGuidePresenter.this.mLongPressAnimator = animatorSet;
                    AnimatorUtils.attachToViews(CameraGuidePresenter.this.mLongPressAnimator, CameraGuidePresenter.this.mRecordLongPressBgView, CameraGuidePresenter.this.mRecordLongPressAniView).start();
                }
            }
        });
    }

    /**
     * Hides the bubble first, which also removes its pending 5 s hide task, before opening the
     * tutorial page and logging the click with the same-frame flag.
     */
    final void onTutorialEntryClicked() {
        hideTutorialBubble();
        openTutorialPage();
        RecordLogger.logEvent("camera_guide", 3, this.captureProject.isSameFrameMode());
    }

    /**
     * Cancels running hints, then unregisters only when registered, matching the guarded
     * registration in bindProject.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        stopAllAnimations();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Pausing cancels hint animations and pending bubble and filter tasks. The event-bus
     * registration stays in place until onDestroy.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        stopAllAnimations();
    }

    /**
     * On return to the screen, the dialog chain runs again once a preview has started and every
     * permission is granted. The UserPrefs one-time flags decide what actually appears, and the
     * feature guide re-checks its stored version.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (this.mGuideUpShown && CameraPermissionHintView.hasAllPermissions()) {
            showRecordModeGuide();
        }
    }

    public final boolean isTapMode() {
        return this.mRecordState == 1;
    }

    /**
     * Marks the tutorial dialog as shown so onBackPressed will not offer it afterward, stores the
     * open time, and hides the notify dot before launching the tutorial web page with request code
     * 1.
     */
    private void openTutorialPage() {
        UserPrefs.markTutorialDialogShown();
        UserPrefs.setLastTutorialTime(System.currentTimeMillis());
        ViewUtils.setVisibility(this.mCameraTutorialNotifyView, View.GONE, false);
        GifshowActivity gifshowActivity = this.activity;
        WebViewActivity.IntentBuilder intentBuilder = new WebViewActivity.IntentBuilder(this.activity, WebApiTools.buildWebUrl("o/act/video_tutorials", WebApiTools.WebType.KWAI_OVERSEA));
        intentBuilder.pageUri = "ks://camera/tutorial";
        intentBuilder.leftTopBtnType = "close";
        // When the page returns an intent, its RETURN_RESULT extra becomes the project's
        // mRecordSource; a null intent leaves the current value alone.
        gifshowActivity.startActivityForCallback(intentBuilder.buildIntent(), 1, new GifshowActivity.ActivityResultListener() {
            @Override
            public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (intent != null) {
                    CameraGuidePresenter.this.captureProject.mRecordSource = intent.getStringExtra("android.intent.extra.RETURN_RESULT");
                }
            }
        });
        // Applied right after the activity start, which is when Android uses a pending transition
        // override for that launch.
        this.activity.overridePendingTransition(R.anim.activity_in_short, R.anim.activity_out_stay);
    }

    /**
     * Can be called when no bubble was ever shown: it only sets GONE and removes a task that may
     * not be pending.
     */
    final void hideTutorialBubble() {
        ViewUtils.setVisibility(this.mTutorailBubbleArrow, View.GONE, false);
        ViewUtils.setVisibility(this.mTutorialTipsView, View.GONE, false);
        HandlerUtils.removeCallbacks(this.mHideBubbleTask);
    }

    /**
     * Delivered on the main thread, so cancelling animators and touching views here stays on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DuetPanelShowEvent duetPanelShowEvent) {
        stopAllAnimations();
    }

    /**
     * The long-press animator is left running here; onLongPressEnd, onSegmentEnd and onRecordError
     * cancel it. That lets onLongPressStart call this method without stopping the cue it is about
     * to start.
     */
    public final void stopAllAnimations() {
        hideTutorialBubble();
        cancelFilterAnimations();
        stopPinchGuide();
        if (this.mTapAnimator != null) {
            this.mTapAnimator.cancel();
        }
        if (this.mGuideUpAnimatorSet != null) {
            this.mGuideUpAnimatorSet.cancel();
        }
    }

    /**
     * Hides the bubble and logs the click; unlike the entry click, it does not open the tutorial
     * page.
     */
    final void onTutorialBubbleClicked() {
        hideTutorialBubble();
        RecordLogger.logEvent("record_camera_shoot_guide_click", 1106, this.captureProject.isSameFrameMode());
    }

    /**
     * Positive button of the back-press dialog: opens the tutorial page and logs the choice.
     */
    final void onTutorialDialogGuideClicked() {
        openTutorialPage();
        RecordLogger.logEvent("camera_alert_guide", 3, this.captureProject.isSameFrameMode());
    }

    /**
     * Negative button of the back-press dialog: finishes the activity, then logs the choice.
     */
    final void onTutorialDialogExitClicked() {
        this.activity.finish();
        RecordLogger.logEvent("camera_alert_cancel", 3, this.captureProject.isSameFrameMode());
    }

    /**
     * Returns true to consume the back press only when the one-time tutorial dialog is shown;
     * otherwise returns false so normal back handling runs. The dialog appears only if a preview
     * has started, the tutorial entry is visible and the dialog is not yet marked shown.
     */
    @Override
    public final boolean onBackPressed() {
        stopAllAnimations();
        if (!this.mGuideUpShown || this.mTutorialView.getVisibility() != View.VISIBLE || UserPrefs.isTutorialDialogShown()) {
            return false;
        }
        // Marked before the dialog is built, so the next back press goes through normal handling
        // even if this dialog is left open.
        UserPrefs.markTutorialDialogShown();
        GifshowActivity gifshowActivity = this.activity;
        KwaiDesignIconDialog.Builder builder = new KwaiDesignIconDialog.Builder(GifshowApplication.getAppContext());
        builder.iconUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.camera_guide_icon)).build();
        // The dialog cannot be cancelled, so the user has to choose between viewing the tutorial
        // and exiting the screen.
        builder.cancelable = false;
        builder.mThemeResId = R.style.CameraTutorialDialog;
        KwaiDesignIconDialog.Builder textBuilder = builder.setTitle(R.string.camera_tutorial_title).setMessage(R.string.camera_tutorial_message);
        textBuilder.mIconBackground = textBuilder.context.getResources().getDrawable(R.drawable.camera_guide_icon_background);
        textBuilder.mButtonLayout = 2;
        DialogHelper.showDialog(gifshowActivity, textBuilder.setPositiveButton(R.string.camera_tutorial_view, new CameraGuideConfirmDialogListener(this)).setNegativeButton(R.string.camera_tutorial_exit, new CameraGuideCancelDialogListener(this)).build());
        return true;
    }

    /**
     * Chooses one of three paths. If the full guide is unshown and FilterGuideHelper does not skip
     * it, the arrow sweep plays and the hint follows. If the guide is shown or skipped but the
     * hint is unshown, only the hint plays through the final start call. If both are done, nothing
     * plays.
     */
    final void startFilterGuide() {
        if (UserPrefs.isFilterGuideShown() || FilterGuideHelper.shouldSkipFilterGuide()) {
            if (UserPrefs.isFilterHintShown()) {
                return;
            } else {
                if (this.mFilterGuideView == null) {
                    initFilterGuideView();
                }
                this.mFilterHintAnimatorSet = createFilterHintAnimator();
            }
        } else {
            // Calls initFilterGuideView without a null check. Its own guard prevents a second
            // inflate, and it re-finds the arrows and hides the guide before the new sequence
            // starts.
            initFilterGuideView();
            this.mFilterAnimatorSet = new AnimatorSet();
            this.mFilterAnimatorSet.setStartDelay(500);
            AnimatorSet slideSet = new AnimatorSet();
            AnimatorSet hideArrowsSet = new AnimatorSet();
            AnimatorSet showArrowsSet = new AnimatorSet();
            AnimatorSet slideAgainSet = new AnimatorSet();
            AnimatorSet emptySet = new AnimatorSet();
            // The left arrow grows from its left edge (pivotX 0, scaleX from 0 to 1). The right
            // arrow's right margin is (screen width - 181 dp) / 2. For example, at 1080 px wide
            // and density 3, 181 dp is 543 px and the margin is 537 / 2 = 268 px in integer
            // division.
            this.mFilterArrowLeftView.setPivotX(0.0f);
            this.mFilterArrowLeftView.setScaleX(0.0f);
            ((RelativeLayout.LayoutParams) this.mFilterArrowRightView.getLayoutParams()).rightMargin = (ViewUtils.getScreenWidth(this.mRootView.getContext()) - ViewUtils.dip2px(this.mRootView.getContext(), 181.0f)) / 2;
            final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.mFilterGuideView, View.ALPHA, new float[]{0.0f, 1.0f});
            fadeIn.setDuration(600);
            fadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animator) {
                    CameraGuidePresenter.this.mFilterGuideView.setTag(Boolean.valueOf(false));
                    CameraGuidePresenter.this.mFilterGuideView.setVisibility(View.VISIBLE);
                }
            });
            // Negative, so both arrows slide left; at density 3 the offset is -300 px.
            float offset = (float) (-ViewUtils.dip2px(this.activity, 100.0f));
            ObjectAnimator rightSlide = ObjectAnimator.ofFloat(this.mFilterArrowRightView, View.TRANSLATION_X, new float[]{0.0f, offset});
            rightSlide.setDuration(670);
            ObjectAnimator leftSlide = ObjectAnimator.ofFloat(this.mFilterArrowLeftView, View.TRANSLATION_X, new float[]{0.0f, offset});
            leftSlide.setDuration(670);
            ObjectAnimator leftGrow = ObjectAnimator.ofFloat(this.mFilterArrowLeftView, View.SCALE_X, new float[]{0.0f, 1.0f});
            leftGrow.setDuration(670);
            slideSet.playTogether(new Animator[]{rightSlide, leftSlide, leftGrow});
            ObjectAnimator rightFadeOut = ObjectAnimator.ofFloat(this.mFilterArrowRightView, View.ALPHA, new float[]{1.0f, 0.0f});
            rightFadeOut.setDuration(160);
            ObjectAnimator leftFadeOut = ObjectAnimator.ofFloat(this.mFilterArrowLeftView, View.ALPHA, new float[]{1.0f, 0.0f});
            leftFadeOut.setDuration(160);
            hideArrowsSet.playTogether(new Animator[]{rightFadeOut, leftFadeOut});
            // The guide is marked shown only after the first sweep's arrows fade out, so a cancel
            // before that point lets it play again next time. Setting the tag to true from here on
            // lets a touch cancel the guide and pass through, and resetting translation and scale
            // lets the second sweep start from 0.
            hideArrowsSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    UserPrefs.markFilterGuideShown();
                    CameraGuidePresenter.this.mFilterGuideView.setTag(Boolean.valueOf(true));
                    CameraGuidePresenter.this.mFilterArrowRightView.setTranslationX(0.0f);
                    CameraGuidePresenter.this.mFilterArrowLeftView.setTranslationX(0.0f);
                    CameraGuidePresenter.this.mFilterArrowLeftView.setScaleX(0.0f);
                }
            });
            ObjectAnimator rightFadeIn = ObjectAnimator.ofFloat(this.mFilterArrowRightView, View.ALPHA, new float[]{0.0f, 1.0f});
            rightFadeIn.setDuration(600);
            ObjectAnimator leftFadeIn = ObjectAnimator.ofFloat(this.mFilterArrowLeftView, View.ALPHA, new float[]{0.0f, 1.0f});
            leftFadeIn.setDuration(600);
            showArrowsSet.playTogether(new Animator[]{rightFadeIn, leftFadeIn});
            showArrowsSet.setStartDelay(1000);
            ObjectAnimator rightSlideAgain = ObjectAnimator.ofFloat(this.mFilterArrowRightView, View.TRANSLATION_X, new float[]{0.0f, offset});
            rightSlideAgain.setDuration(670);
            ObjectAnimator leftSlideAgain = ObjectAnimator.ofFloat(this.mFilterArrowLeftView, View.TRANSLATION_X, new float[]{0.0f, offset});
            leftSlideAgain.setDuration(670);
            ObjectAnimator leftGrowAgain = ObjectAnimator.ofFloat(this.mFilterArrowLeftView, View.SCALE_X, new float[]{0.0f, 1.0f});
            leftGrowAgain.setDuration(670);
            slideAgainSet.playTogether(new Animator[]{rightSlideAgain, leftSlideAgain, leftGrowAgain});
            // fadeOut keeps the default 300 ms and emptySet adds no time. With the 500 ms start
            // delay, the sequence runs 500 + 600 + 670 + 160 + 1000 + 600 + 670 + 300 + 3000 =
            // 7500 ms, and the last 3000 ms is hold at alpha 0.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.mFilterGuideView, View.ALPHA, new float[]{1.0f, 0.0f});
            ObjectAnimator hold = ObjectAnimator.ofFloat(this.mFilterGuideView, View.ALPHA, new float[]{0.0f, 0.0f});
            hold.setDuration(3000);
            this.mFilterAnimatorSet.playSequentially(new Animator[]{fadeIn, slideSet, hideArrowsSet, showArrowsSet, slideAgainSet, emptySet, fadeOut, hold});
            // The cancelled flag exists because onAnimationEnd also fires after cancel. Without
            // it, cancelling the guide would still start the text hint right away.
            this.mFilterAnimatorSet.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;
                
                @Override
                public final void onAnimationCancel(Animator animator) {
                    this.cancelled = true;
                }
                
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    CameraGuidePresenter.this.mFilterArrowRightView.setTranslationX(0.0f);
                    CameraGuidePresenter.this.mFilterArrowLeftView.setTranslationX(0.0f);
                    ViewUtils.setVisibility(CameraGuidePresenter.this.mFilterGuideView, View.GONE, false);
                    if (!this.cancelled && !UserPrefs.isFilterHintShown()) {
                        CameraGuidePresenter.this.mFilterHintAnimatorSet = CameraGuidePresenter.this.createFilterHintAnimator();
                        AnimatorUtils.attachToViews(CameraGuidePresenter.this.mFilterHintAnimatorSet, CameraGuidePresenter.this.mFilterGuideView, CameraGuidePresenter.this.mFilterGuideText).start();
                    }
                }
            });
            AnimatorUtils.attachToViews(this.mFilterAnimatorSet, this.mFilterArrowRightView, this.mFilterArrowLeftView, this.mFilterGuideText).start();
            return;
        }
        AnimatorUtils.attachToViews(this.mFilterHintAnimatorSet, this.mFilterGuideView, this.mFilterGuideText).start();
    }

    /**
     * Also removes the delayed mShowFilterGuideTask, so a guide that is cancelled before it starts
     * will not appear later.
     */
    private void cancelFilterAnimations() {
        HandlerUtils.removeCallbacks(this.mShowFilterGuideTask);
        if (this.mFilterAnimatorSet != null) {
            this.mFilterAnimatorSet.cancel();
        }
        if (this.mFilterHintAnimatorSet != null) {
            this.mFilterHintAnimatorSet.cancel();
        }
    }

    /**
     * mPinchGuideImageView is null until the pinch guide first inflates, and its drawable may be
     * null, so both are checked before the frame animation is stopped. Cancelling the set runs its
     * end listener, which hides the overlay.
     */
    final void stopPinchGuide() {
        AnimationDrawable animationDrawable;
        if (this.mPinchGuideImageView != null) {
            animationDrawable = (AnimationDrawable) this.mPinchGuideImageView.getDrawable();
        } else {
            animationDrawable = null;
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (this.mPinchAnimatorSet != null) {
            this.mPinchAnimatorSet.cancel();
        }
    }

    /**
     * Reads the config on RxSchedulers.io and shows the dialog on RxSchedulers.main. In RxJava 2,
     * fromCallable turns a null result into a NullPointerException delivered to the error
     * consumer, so "no config" and "already shown" take the error path, which skips the dialog and
     * goes straight to the bubble and filter guide.
     */
    final void showFeatureGuideDialog() {
        // Emits the feature guide config only when it is newer than the one already shown.
        io.reactivex.Observable.fromCallable(new Callable() {
            @Override
            public final Object call() {
                ColdStartConfigResponse.FeatureGuideConfig config = UserPrefs.getColdStartConfig();
                // For example, a stored count of 2 and an mVersion of 3 return the config, while a
                // count of 3 or more returns null.
                return (config == null || UserPrefs.getColdStartCount() >= config.mVersion) ? null : config;
            }
        }).subscribeOn(RxSchedulers.io).observeOn(RxSchedulers.main).subscribe(new Consumer() {
            @Override
            public final void accept(Object result) {
                ColdStartConfigResponse.FeatureGuideConfig config = (ColdStartConfigResponse.FeatureGuideConfig) result;
                // If the activity is gone or finishing, nothing is shown, and the bubble and
                // filter guide do not start on this path either.
                if (!(CameraGuidePresenter.this.activity == null || CameraGuidePresenter.this.activity.isFinishing())) {
                    RecordFeatureGuideDialog.Builder builder = new RecordFeatureGuideDialog.Builder(CameraGuidePresenter.this.activity);
                    builder.mCancelable = true;
                    builder.mIconUri = Uri.parse(config.mIconUrl);
                    builder.mTitle = config.mTitle;
                    builder.mMessage = config.mMessage;
                    // The dialog fields are copied one by one from the builder; button text and
                    // listener keep whatever the builder holds, since they are not set above.
                    RecordFeatureGuideDialog dialog = new RecordFeatureGuideDialog();
                    dialog.mMessage = builder.mMessage;
                    dialog.mTitle = builder.mTitle;
                    dialog.mButtonText = builder.mButtonText;
                    dialog.mIconUri = builder.mIconUri;
                    dialog.mButtonListener = builder.mButtonListener;
                    dialog.mCancelable = builder.mCancelable;
                    // After dismissal, the bubble appears only if it has never been shown and the
                    // tutorial entry is visible. The bubble hides itself after 5000 ms, and the
                    // filter guide is posted for 8000 ms, which is 3 s after the bubble goes. If
                    // no bubble is shown, the filter guide starts immediately.
                    dialog.mOnDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            boolean bubbleShown = false;
                            if (!UserPrefs.isTutorialBubbleShown() && CameraGuidePresenter.this.mTutorialView.getVisibility() == View.VISIBLE) {
                                ViewUtils.setVisibility(CameraGuidePresenter.this.mTutorailBubbleArrow, View.VISIBLE, false);
                                ViewUtils.setVisibility(CameraGuidePresenter.this.mTutorialTipsView, View.VISIBLE, false);
                                CameraGuideSkipClickListener bubbleClickListener = new CameraGuideSkipClickListener(CameraGuidePresenter.this);
                                CameraGuidePresenter.this.mTutorailBubbleArrow.setOnClickListener(bubbleClickListener);
                                CameraGuidePresenter.this.mTutorialTipsView.setOnClickListener(bubbleClickListener);
                                UserPrefs.markTutorialBubbleShown();
                                HandlerUtils.postDelayed(CameraGuidePresenter.this.mHideBubbleTask, 5000);
                                bubbleShown = true;
                            }
                            if (bubbleShown) {
                                HandlerUtils.postDelayed(CameraGuidePresenter.this.mShowFilterGuideTask, 8000);
                            } else {
                                CameraGuidePresenter.this.startFilterGuide();
                            }
                        }
                    };
                    DialogHelper.showDialog(CameraGuidePresenter.this.activity, dialog);
                    // Stores the shown version so the check in the callable returns null for this
                    // config next time.
                    UserPrefs.setColdStartCount(config.mVersion);
                    ClientEvent clientEvent = new ClientEvent();
                    clientEvent.action = 412;
                    clientEvent.name = "";
                    ActionLogger.logEvent(4, clientEvent, (String) null);
                }
            }
        }, new Consumer() {
            // Runs for the null-config NullPointerException and for any failure reading prefs,
            // repeating the dismiss listener's bubble-then-filter logic without a dialog.
            @Override
            public final void accept(Object error) {
                boolean bubbleShown = false;
                if (!UserPrefs.isTutorialBubbleShown() && CameraGuidePresenter.this.mTutorialView.getVisibility() == View.VISIBLE) {
                    ViewUtils.setVisibility(CameraGuidePresenter.this.mTutorailBubbleArrow, View.VISIBLE, false);
                    ViewUtils.setVisibility(CameraGuidePresenter.this.mTutorialTipsView, View.VISIBLE, false);
                    CameraGuideSkipClickListener bubbleClickListener = new CameraGuideSkipClickListener(CameraGuidePresenter.this);
                    CameraGuidePresenter.this.mTutorailBubbleArrow.setOnClickListener(bubbleClickListener);
                    CameraGuidePresenter.this.mTutorialTipsView.setOnClickListener(bubbleClickListener);
                    UserPrefs.markTutorialBubbleShown();
                    HandlerUtils.postDelayed(CameraGuidePresenter.this.mHideBubbleTask, 5000);
                    bubbleShown = true;
                }
                if (bubbleShown) {
                    HandlerUtils.postDelayed(CameraGuidePresenter.this.mShowFilterGuideTask, 8000);
                } else {
                    CameraGuidePresenter.this.startFilterGuide();
                }
            }
        });
    }

    /**
     * Modes 1 and 2 each have a one-time explanation dialog whose dismiss listener receives this
     * presenter; modes 1 and 2 after their dialog is marked shown, and every other mode, go
     * straight to showFeatureGuideDialog.
     */
    private void showRecordModeGuide() {
        switch (this.captureProject.mRecordMode) {
            case 1:
                if (UserPrefs.isRecordModeOneGuideNeeded()) {
                    UserPrefs.markRecordModeOneGuideShown();
                    // The ${1} placeholder in the mode-one text is replaced with the string "11".
                    // The positive button has a null listener, so pressing it only dismisses the
                    // dialog.
                    AlertDialogBuilder.create(this.activity).setTitle(R.string.record_mode_guide_title).setMessage((CharSequence) getResources().getString(R.string.record_mode_one_guide).replace("${1}", Integer.toString(11))).setPositiveButton(2131165760, (DialogInterface.OnClickListener) null).setOnDismissListener(new CameraGuideDismissListener(this)).build();
                    return;
                }
                showFeatureGuideDialog();
                return;
            case 2:
                if (UserPrefs.isRecordModeTwoGuideNeeded()) {
                    UserPrefs.markRecordModeTwoGuideShown();
                    AlertDialogBuilder.create(this.activity).setTitle(R.string.record_mode_guide_title).setMessage(R.string.record_mode_two_guide).setPositiveButton(2131165760, (DialogInterface.OnClickListener) null).setOnDismissListener(new CameraGuideDismissWatcher(this)).build();
                    return;
                }
                showFeatureGuideDialog();
                return;
            default:
                showFeatureGuideDialog();
                return;
        }
    }

    /**
     * Timeline: fade in 600 ms, hold 1800 ms, fade out 600 ms, 3000 ms in total. The end listener
     * marks the hint shown, and that also happens when the hint is cancelled, since end follows
     * cancel.
     */
    private AnimatorSet createFilterHintAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.mFilterGuideView, View.ALPHA, new float[]{0.0f, 1.0f});
        fadeIn.setDuration(600);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.mFilterGuideView, View.ALPHA, new float[]{1.0f, 0.0f});
        fadeOut.setDuration(600);
        fadeOut.setStartDelay(1800);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
                CameraGuidePresenter.this.mFilterGuideView.setTag(Boolean.valueOf(true));
                ViewUtils.setVisibility(CameraGuidePresenter.this.mFilterArrowRightView, View.GONE, false);
                ViewUtils.setVisibility(CameraGuidePresenter.this.mFilterArrowLeftView, View.GONE, false);
                CameraGuidePresenter.this.mFilterGuideText.setText(R.string.camera_filter_swipe_guide);
                ViewUtils.setVisibility(CameraGuidePresenter.this.mFilterGuideText, View.VISIBLE, false);
                ViewUtils.setVisibility(CameraGuidePresenter.this.mFilterGuideView, View.VISIBLE, false);
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                UserPrefs.markFilterHintShown();
                ViewUtils.setVisibility(CameraGuidePresenter.this.mFilterGuideView, View.GONE, false);
            }
        });
        animatorSet.playSequentially(new Animator[]{fadeIn, fadeOut});
        return animatorSet;
    }

    /**
     * Over 670 ms, the circle, arrow and dot move up 100 dp together, the arrow grows from 0 to
     * full height, and the dot scales from 1 to 1.75. On end, the arrow is rotated 180 and
     * collapsed again, ready for the fall animation to grow it in the opposite direction.
     */
    private AnimatorSet createGuideUpRiseAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        float offset = (float) (-ViewUtils.dip2px(this.activity, 100.0f));
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.mGuideUpCircleView, View.TRANSLATION_Y, new float[]{0.0f, offset}), ObjectAnimator.ofFloat(this.mGuideUpArrowView, View.TRANSLATION_Y, new float[]{0.0f, offset}), ObjectAnimator.ofFloat(this.mGuideUpDotView, View.TRANSLATION_Y, new float[]{0.0f, offset}), ObjectAnimator.ofFloat(this.mGuideUpArrowView, View.SCALE_Y, new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(this.mGuideUpDotView, View.SCALE_X, new float[]{1.0f, 1.75f}), ObjectAnimator.ofFloat(this.mGuideUpDotView, View.SCALE_Y, new float[]{1.0f, 1.75f})});
        animatorSet.setDuration(670);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                CameraGuidePresenter.this.mGuideUpArrowView.setRotation(180.0f);
                CameraGuidePresenter.this.mGuideUpArrowView.setScaleY(0.0f);
            }
        });
        return animatorSet;
    }

    /**
     * Mirrors the rise: the parts move from -100 dp back to 0, the dot shrinks from 1.75 to 1, and
     * the arrow grows again. On end, rotation returns to 0 and the arrow collapses, so the next
     * rise starts from the same state as the first.
     */
    private AnimatorSet createGuideUpFallAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        float offset = (float) (-ViewUtils.dip2px(this.activity, 100.0f));
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.mGuideUpCircleView, View.TRANSLATION_Y, new float[]{offset, 0.0f}), ObjectAnimator.ofFloat(this.mGuideUpArrowView, View.TRANSLATION_Y, new float[]{offset, 0.0f}), ObjectAnimator.ofFloat(this.mGuideUpDotView, View.TRANSLATION_Y, new float[]{offset, 0.0f}), ObjectAnimator.ofFloat(this.mGuideUpArrowView, View.SCALE_Y, new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(this.mGuideUpDotView, View.SCALE_X, new float[]{1.75f, 1.0f}), ObjectAnimator.ofFloat(this.mGuideUpDotView, View.SCALE_Y, new float[]{1.75f, 1.0f})});
        animatorSet.setDuration(670);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                CameraGuidePresenter.this.mGuideUpArrowView.setRotation(0.0f);
                CameraGuidePresenter.this.mGuideUpArrowView.setScaleY(0.0f);
            }
        });
        return animatorSet;
    }
}
