/*
 * Record-button click handler that picks one of three actions from the recorder status: stop a
 * running recording, start or cancel a music countdown, or start recording at once. With music
 * selected and nothing recorded yet, the first click starts a countdown task with an optional
 * sound and locks the speed and options controls. A second click during the countdown cancels it
 * and unlocks them. Starting and cancelling each post an event on the default EventBus.
 */
package com.velbeno.gifshow.activity.record;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.events.RecordResetEvent;
import com.velbeno.gifshow.events.RecordingStartedEvent;
import com.velbeno.gifshow.media.recorder.CameraRecorder$RecordStatus;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.widget.lrc.LyricsView;

import de.greenrobot.event.EventBus;

final class CameraFragment$5 implements View.OnClickListener {
    final CameraFragment fragment;

    CameraFragment$5(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        MediaPlayer player = null;
        VdsAgent.onClick(this, view);
        CameraFragment fragment = this.fragment;
        // A click while recording always stops it, before any check on music.
        if (fragment.recorderController.getStatus() == CameraRecorder$RecordStatus.ERecording) {
            fragment.stopRecording(false);
        } else if (fragment.hasMusic() && fragment.recorderController.getStatus() == CameraRecorder$RecordStatus.EUnStart) {
            // countdownTask doubles as the countdown flag: null means none is running and this
            // click starts one, and non-null means this click cancels it.
            if (fragment.countdownTask == null) {
                try {
                    // MediaPlayer.create can also return null, so the countdown task may receive a
                    // null player either way.
                    player = MediaPlayer.create(fragment.i(), R.raw.k);
                } catch (Exception e) {
                    // the countdown then runs without its sound
                }
                fragment.countdownTask = new CameraFragment$20(fragment, player).start();
                // For lip-sync music with lyrics, the lyrics view becomes a non-interactive layout
                // of up to five lines, pinned to the top, while the countdown runs.
                if (fragment.hasMusic() && fragment.selectedLyrics != null && fragment.selectedMusic.type == MusicType.LIP) {
                    LyricsView mLrcView = fragment.mLrcView;
                    mLrcView.setEnabled(false);
                    mLrcView.setEnableKara(false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLrcView.getLayoutParams();
                    // -2 is LayoutParams.WRAP_CONTENT, and rule 10 is
                    // RelativeLayout.ALIGN_PARENT_TOP.
                    layoutParams.height = -2;
                    layoutParams.addRule(10);
                    mLrcView.setLayoutParams(layoutParams);
                    mLrcView.setMaxLine(5);
                    mLrcView.setTopPaddingLine(1);
                    mLrcView.setLayoutType(0);
                    mLrcView.setEnableGradient(false);
                    mLrcView.setEnableFadingEdge(true);
                    mLrcView.setEnableHighlight(true);
                    mLrcView.setLrcPadding(mLrcView.getResources().getDimensionPixelSize(R.dimen.dp));
                    mLrcView.setLrcTextSize(mLrcView.getResources().getDimensionPixelSize(R.dimen.gy));
                }
                fragment.onCountdownStarted();
                // These three controls stay disabled until the cancel branch below re-enables
                // them.
                CameraFragment.setViewEnabled(fragment.mFastForwardLayout, false);
                CameraFragment.setViewEnabled(fragment.mFastForwardBtn, false);
                CameraFragment.setViewEnabled(fragment.optionsButton, false);
                EventBus.getDefault().post(new RecordingStartedEvent());
            } else {
                // Clearing the reference lets the next click start a new countdown, and the record
                // button overlay is blanked.
                fragment.countdownTask.cancel();
                fragment.countdownTask = null;
                fragment.mRecordButtonOverlay.setText("");
                CameraFragment.setViewEnabled(fragment.mFastForwardLayout, true);
                CameraFragment.setViewEnabled(fragment.mFastForwardBtn, true);
                CameraFragment.setViewEnabled(fragment.optionsButton, true);
                if (fragment.hasMusic() && fragment.selectedLyrics != null && fragment.selectedMusic.type == MusicType.LIP) {
                    // The same lip-sync condition decides whether the lyrics view is reset and
                    // moved back to the saved lyricsPosition.
                    CameraFragment.resetLyricsView(fragment.mLrcView);
                    fragment.mLrcView.setPosition(fragment.lyricsPosition, true);
                }
                EventBus.getDefault().post(new RecordResetEvent());
            }
        } else {
            // This covers the remaining cases: no music, or music with a recorder status other
            // than EUnStart and ERecording.
            fragment.startRecording();
        }
    }
}
