/*
 * Drives the widgets of the recording screen. The constructor finds the countdown view, the record
 * and delete buttons, the effects panel and the progress bar, and builds a linear progress
 * animator that lasts the recording duration. setViewState moves these widgets between the init,
 * recording and paused looks, and it starts, resumes, pauses or resets the animator held in timer.
 * resetProgress rebuilds the animator for a new maximum and returns to the init state.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.app.config.BuildFlags;
import com.kwai.mercury.R;
import com.velbeno.gifshow.media.recorder.CameraRecorder$RecordStatus;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.BlinkProgressBar;

import java.util.LinkedList;
import java.util.List;

final class CameraViewController {
    final CameraFragment fragment;
    ControlsHelper controlsHelper;
    private View countdownView;
    private View deleteButton;
    private View effectsPanel;
    BlinkProgressBar progressBar;
    private View recordButton;
    /**
     * Holds the progress animator and its savedPlayTime; resetProgress replaces it with a new one.
     */
    AnimationController timer;

    CameraViewController(CameraFragment fragment, long duration) {
        this.fragment = fragment;
        this.countdownView = this.fragment.findViewById2(R.id.ii);
        this.countdownView.setVisibility(View.INVISIBLE);
        this.recordButton = this.fragment.findViewById2(R.id.ig);
        this.effectsPanel = this.fragment.findViewById2(R.id.ic);
        this.deleteButton = this.fragment.findViewById2(R.id.id);
        this.progressBar = (BlinkProgressBar) this.fragment.findViewById2(R.id.ib);
        // These are the controls that setControlsEnabled toggles as one group; the record and
        // delete buttons are not among them.
        List<View> views = new LinkedList<>();
        views.add(this.countdownView);
        views.add(this.effectsPanel);
        this.effectsPanel.setVisibility(View.INVISIBLE);
        this.progressBar.setBlinkDrawable(this.fragment.getResources().getDrawable(R.drawable.r9));
        // The bar's max equals the animator's duration, so with 15000 the animator's 0 to 15000
        // range advances one unit per millisecond.
        this.progressBar.setMax((int) duration);
        this.timer = new AnimationController(this, createProgressAnimator(duration));
        ToggleButton toggleButton = (ToggleButton) this.fragment.findViewById2(R.id.it);
        int numberOfCameras = Camera.getNumberOfCameras();
        View switchCameraView = this.fragment.findViewById2(R.id.iv);
        // With one camera or none, the switch-camera view is hidden, made inert and kept out of
        // the group, so setControlsEnabled cannot re-enable it.
        if (numberOfCameras <= 1) {
            switchCameraView.setVisibility(View.INVISIBLE);
            switchCameraView.setEnabled(false);
            switchCameraView.setClickable(false);
            ((ImageView) switchCameraView).setImageResource(R.drawable.acp);
        } else {
            views.add(switchCameraView);
        }
        views.add(toggleButton);
        views.add(this.fragment.findViewById2(R.id.iz));
        views.add(this.fragment.findViewById2(R.id.ix));
        this.controlsHelper = new ControlsHelper(this.fragment.h(), views);
    }

    private ValueAnimator createProgressAnimator(long duration) {
        // The end value is the bar's current max, so setMax must run before this method is called.
        ValueAnimator result = ValueAnimator.ofInt(0, this.progressBar.getMax());
        result.setDuration(duration);
        result.setInterpolator(new LinearInterpolator());
        result.setEvaluator(new CameraViewController$1(this));
        result.addListener(new CameraViewController$2(this));
        result.addUpdateListener(new CameraViewController$3(this));
        return result;
    }

    final void setControlsEnabled(boolean enabled) {
        this.controlsHelper.setEnabled(enabled);
    }

    /**
     * A null state is ignored.
     */
    final void setViewState(CameraViewController$ViewState state) {
        if (state != null) {
            switch (state) {
                case RECORD_INIT:
                    // 4 and 0 are the values of View.INVISIBLE and View.VISIBLE.
                    DisplayUtils.setVisibility(this.effectsPanel, 4, true);
                    DisplayUtils.setVisibility(this.countdownView, 4, true);
                    // When hideDeleteButton is set, neither state changes the delete button.
                    if (!BuildFlags.hideDeleteButton) {
                        DisplayUtils.setVisibility(this.deleteButton, 0, true);
                        this.deleteButton.setEnabled(true);
                    }
                    // The timer and the bar are reset together, so both are back at zero before
                    // the next RECORD_ING.
                    this.timer.cancelAndReset();
                    this.progressBar.setProgress(0);
                    this.progressBar.setVisibility(View.VISIBLE);
                    // Once the recorder reports EFinished, the record button keeps its current
                    // background and selection.
                    if (this.fragment.getRecordStatus() != CameraRecorder$RecordStatus.EFinished) {
                        this.recordButton.setBackgroundResource(R.drawable.jj);
                        this.recordButton.setSelected(false);
                        return;
                    }
                    return;
                case RECORD_ING:
                    DisplayUtils.setVisibility(this.effectsPanel, 0, true);
                    DisplayUtils.setVisibility(this.countdownView, 0, true);
                    if (!BuildFlags.hideDeleteButton) {
                        DisplayUtils.setVisibility(this.deleteButton, 4, true);
                        this.deleteButton.setEnabled(false);
                    }
                    AnimationController animationController = this.timer;
                    // Resume path: a positive savedPlayTime, or a playbackFraction above zero,
                    // restarts the animator and seeks to savedPlayTime. For example, a
                    // savedPlayTime of 4000 resumes 4000 ms into the animation.
                    if ((animationController.savedPlayTime > 0L) || (this.fragment.playbackFraction > 0.0F)) {
                        animationController = this.timer;
                        animationController.animator.start();
                        animationController.animator.setCurrentPlayTime(animationController.savedPlayTime);
                    } else {
                        animationController = this.timer;
                        animationController.animator.start();
                        // savedPlayTime is set to -1 on a fresh start, and the resume check above
                        // reads -1 as nothing saved.
                        animationController.savedPlayTime = -1L;
                    }
                    this.recordButton.setBackgroundResource(R.drawable.jk);
                    return;
                case RECORD_PAUSE:
                    // A pause changes only the timer and the record button; the panels and the
                    // delete button keep their recording-state visibility.
                    this.timer.pause();
                    if (this.fragment.getRecordStatus() != CameraRecorder$RecordStatus.EFinished) {
                        this.recordButton.setBackgroundResource(R.drawable.jj);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * The max serves as both the bar's max and the animator's duration in milliseconds, and
     * RECORD_INIT is applied afterwards.
     */
    public final void resetProgress(int max) {
        if (this.timer != null) {
            this.timer.cancelAndReset();
        }
        if (this.progressBar != null) {
            this.progressBar.setProgress(0);
        }
        // This must come before createProgressAnimator, which reads the bar's max as the
        // animator's end value.
        this.progressBar.setMax(max);
        this.timer = new AnimationController(this, createProgressAnimator(max));
        this.setViewState(CameraViewController$ViewState.RECORD_INIT);
    }
}
