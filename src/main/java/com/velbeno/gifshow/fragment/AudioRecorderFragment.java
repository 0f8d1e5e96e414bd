/*
 * Runs a dialog for hold-to-record audio into a temporary m4a file. Pressing the record button
 * starts the recorder on the current AudioProcessor and starts or resumes a RecordingUpdater
 * thread. Releasing the button, or pausing the fragment, stops the recorder and pauses that
 * thread. resetRecording discards the thread and file and prepares a fresh file. Finishing hands
 * the file to FinishRecordingTask, which reports its path and the duration to recordListener.
 * onDestroyView closes the recorder, ends the thread, calls onEnd and releases the file.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.builder.AudioProcessor;
import com.velbeno.gifshow.media.recorder.AudioRecorder;
import com.velbeno.gifshow.media.recorder.AudioRecorderImpl;
import com.velbeno.utility.IdGenerator;

import java.io.File;
import java.io.IOException;

public class AudioRecorderFragment extends DialogFragment {
    /**
     * The file being recorded into. resetRecording replaces it, and it is null once released or if
     * creating it failed.
     */
    AudioProcessor audioFile;
    /**
     * Gets onStart on the first press of a session and onProgress with the finished file from
     * FinishRecordingTask. It gets onEnd once, when the view is destroyed.
     */
    public PlaybackCallback recordListener;
    View retryButton;
    View stopButton;
    View finishButton;
    /**
     * Passed to recordListener.onProgress as the recording length when finishing.
     */
    long duration;
    AudioRecorder recorder;
    /**
     * Background updater for the current session. It is null until the first press and again after
     * resetRecording or onDestroyView quits it.
     */
    RecordingUpdater recordThread = null;
    /**
     * resetRecording shows this in timeText as whole seconds.
     */
    public long elapsedMillis = 0;
    /**
     * Background of levelBar; resetRecording sets its level back to 0.
     */
    ClipDrawable levelDrawable;
    View levelBar;
    /**
     * One listener shared by all three animations loaded in onCreateView.
     */
    private BlinkAnimationListener animationListener;
    Animation pulseAnimation;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    View recordButton;
    TextView timeText;
    ImageView recordIcon;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        setStyle(1, R.style.gv);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings are applied after super.onActivityCreated. If the dialog or its window
        // is null nothing changes; a width of -1 stretches the window to full width.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.hr);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.width = -1;
                params.gravity = 81;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ak, container, false);
        this.timeText = (TextView) contentView.findViewById(R.id.h5);
        this.levelBar = contentView.findViewById(R.id.h4);
        this.recordButton = contentView.findViewById(R.id.h9);
        this.recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                boolean handled = true;
                // The masked action separates down (0) from up (1) and cancel (3), so holding the
                // button records and lifting or cancelling the touch stops recording.
                switch (event.getAction() & 255) {
                    case 0: {
                        // audioFile is null only after a failed file creation or a release, and
                        // then a press does nothing.
                        if (AudioRecorderFragment.this.audioFile != null) {
                            AudioRecorderFragment.this.recorder.start(AudioRecorderFragment.this.audioFile);
                            // The first press of a session creates the updater and reports
                            // onStart. Later presses resume that same updater instead of creating
                            // another.
                            if (AudioRecorderFragment.this.recordThread == null) {
                                AudioRecorderFragment.this.recordThread = new RecordingUpdater(AudioRecorderFragment.this);
                                AudioRecorderFragment.this.recordThread.start();
                                if (AudioRecorderFragment.this.recordListener != null) {
                                    AudioRecorderFragment.this.recordListener.onStart();
                                }
                            } else {
                                RecordingUpdater updater = AudioRecorderFragment.this.recordThread;
                                updater.paused = false;
                                // notify must be called while holding the lock's monitor, or Java
                                // throws IllegalMonitorStateException.
                                synchronized (updater.lock) {
                                    updater.lock.notify();
                                }
                            }

                            // While recording, finish becomes available and the stop button
                            // replaces the retry button.
                            AudioRecorderFragment.this.recordButton.setSelected(true);
                            AudioRecorderFragment.this.finishButton.setEnabled(true);
                            AudioRecorderFragment.this.stopButton.setVisibility(View.VISIBLE);
                            AudioRecorderFragment.this.retryButton.setVisibility(View.GONE);
                            AudioRecorderFragment.this.recordIcon.startAnimation(AudioRecorderFragment.this.pulseAnimation);
                        }
                        break;
                    }
                    case 1:
                    case 3: {
                        // Stops only if the recorder reports that it is recording, so a release
                        // with no running recording does nothing.
                        if (AudioRecorderFragment.this.isRecording()) {
                            AudioRecorderFragment.this.stopRecording();
                        }
                        break;
                    }
                    default:
                        // Other actions, such as moves, return false and leave the event
                        // unconsumed.
                        handled = false;
                }

                return handled;
            }
        });
        this.retryButton = contentView.findViewById(R.id.gw);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Discards the take, then closes the dialog.
                AudioRecorderFragment.this.resetRecording();
                AudioRecorderFragment.this.dismiss();
            }
        });
        this.stopButton = contentView.findViewById(R.id.h6);
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Discards the take but keeps the dialog open for a new one.
                AudioRecorderFragment.this.resetRecording();
            }
        });
        this.finishButton = contentView.findViewById(R.id.h_);
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                AudioRecorderFragment.this.finishRecording();
            }
        });
        // The level bar's background must be a ClipDrawable, or this cast fails.
        this.levelDrawable = (ClipDrawable) this.levelBar.getBackground();
        this.recordIcon = (ImageView) contentView.findViewById(R.id.h8);
        this.animationListener = new BlinkAnimationListener(this);
        this.pulseAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.k);
        this.fadeInAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.l);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.m);
        this.pulseAnimation.setAnimationListener(this.animationListener);
        this.fadeInAnimation.setAnimationListener(this.animationListener);
        this.fadeOutAnimation.setAnimationListener(this.animationListener);
        this.recorder = new AudioRecorderImpl();
        // resetRecording runs last because it touches levelDrawable, the buttons, timeText and
        // recordIcon, which must all be assigned by now. It also creates the first audio file.
        this.resetRecording();
        return contentView;
    }

    /**
     * Quits the updater and releases the old file, then creates a new record-<id>.m4a in
     * App.TMP_DIR from a generated id, so each take gets its own file. If creation fails, the
     * error is logged, the dialog is dismissed and audioFile stays null, but the UI below is still
     * reset.
     */
    final void resetRecording() {
        if (this.recordThread != null) {
            this.recordThread.quit();
            this.recordThread = null;
        }
        if (this.audioFile != null) {
            this.audioFile.release();
            this.audioFile = null;
        }
        try {
            this.audioFile = new AudioProcessor(new File(App.TMP_DIR, "record-" + IdGenerator.generate() + ".m4a"));
        } catch (IOException e) {
            StatLogger.logException("createm4a", e);
            this.dismiss();
        }
        this.levelDrawable.setLevel(0);
        this.recordButton.setSelected(false);
        this.finishButton.setEnabled(false);
        this.stopButton.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
        // Shows whole seconds and rounds only a non-zero time under one second up. For example,
        // 400 ms shows 1s, 2500 ms shows 2s and 0 shows 0s.
        this.timeText.setText(new StringBuilder().append(this.elapsedMillis / 1000L + (this.elapsedMillis / 1000L == 0L && this.elapsedMillis % 1000L != 0L ? 1 : 0)).append("s").toString());
        this.recordIcon.clearAnimation();
    }

    @Override
    public void onPause() {
        // An active recording is stopped, just as on a release, whenever the fragment pauses.
        if (this.isRecording()) {
            this.stopRecording();
        }

        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // closeQuietly swallows an IOException from closing, so the cleanup steps below always
        // run.
        if (this.recorder != null) {
            org.apache.commons.io.IOUtils.closeQuietly(this.recorder);
        }
        if (this.recordThread != null) {
            this.recordThread.quit();
            this.recordThread = null;
        }
        // onEnd is called once and the listener is dropped, so later callbacks cannot reach it.
        if (this.recordListener != null) {
            this.recordListener.onEnd();
            this.recordListener = null;
        }
        if (this.audioFile != null) {
            this.audioFile.release();
            this.audioFile = null;
        }
        super.onDestroyView();
    }

    /**
     * Stops the recorder and pauses the updater instead of quitting it, so a later press resumes
     * the session into the same audioFile.
     */
    final void stopRecording() {
        this.recorder.stop();
        if (this.recordThread != null) {
            RecordingUpdater updater = this.recordThread;
            updater.paused = true;
            synchronized (updater.lock) {
                updater.lock.notify();
            }
        }

        this.recordButton.setSelected(false);
        // Finish stays enabled so the part already recorded can be finished; the stop button stays
        // visible.
        this.finishButton.setEnabled(true);
        this.recordIcon.clearAnimation();
    }

    final boolean isRecording() {
        return this.recorder.isRecording();
    }

    /**
     * Does nothing without a file. Its hosts are the preview (a BaseActivity) and the v3 editor (a
     * GifshowActivity).
     */
    public final void finishRecording() {
        if (this.audioFile != null) {
            // The task finishes the file in the background and reports it to recordListener. The
            // host activity is cast to GifshowActivity for the task's progress message.
            new FinishRecordingTask(this, ((GifshowActivity) this.getActivity())).setMessage(R.string.qu).execute(new AudioProcessor[]{this.audioFile});
        }
    }

}
