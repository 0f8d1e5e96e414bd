/*
 * Runs the preview player behind the advanced video editor and keeps the timeline, the edit
 * controller and the editor mediator in step with it. A ProjectLoadTask builds the project's track
 * and music on a background thread. It then posts loadRunnable to the handler and blocks on
 * dataLatch until the player reports loaded data or the load fails. loadRunnable sizes the
 * preview, creates the AdvEditController and lays out the timeline. After that, player callbacks
 * push time, frames and play state into the views, and timeline callbacks drive play, pause, seek,
 * selection and drag rounding. editInfo and editorMediator must be set before the load task runs,
 * because both are read without null checks.
 */
package com.velbeno.gifshow.fragment.advedit;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PerfEntryConsumer;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.utility.Log;
import com.velbeno.gifshow.model.EditInfo;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditController;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvEditorMediator;
import com.velbeno.gifshow.widget.adv.AdvTimeLineView;
import com.velbeno.gifshow.widget.adv.QRangeView;
import com.velbeno.gifshow.widget.adv.QRangeView.RangeViewModel;
import com.velbeno.gifshow.widget.adv.SkipRangeAction;
import com.velbeno.gifshow.widget.adv.model.ActionRangeItem;
import com.velbeno.gifshow.widget.adv.model.ActionRangeViewModel;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ScaleUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as the player listener for the editor and as the timeline's source of the current play
 * time; every time it hands out passes through clampTime.
 */
public final class AdvEditPlayerController implements PlayerListener, AdvTimeLineView.VideoPlayTimeGetter {

    /**
     * Notified once through onControllerReady, right after advEditController is created in
     * loadRunnable.
     */
    public PlayerListener.EditorListener editorListener;

    /**
     * Only buildProject sets EInitFatalError, when the video track cannot be opened; after that
     * play, loadRunnable and onTrackReady do nothing.
     */
    public enum PlayControllerStatus {
        ENormal,
        EInitFatalError,
    }

    /**
     * Receives every playback time from onTimeUpdate and seekTo; it is dereferenced without a null
     * check, so it must be set before playback starts.
     */
    public AdvEditorMediator editorMediator;

    /**
     * Holds the string form of the project from the last refreshProjectIfChanged call; it starts
     * as null, so the first call always rebinds the player.
     */
    private String lastProjectJson;

    /**
     * Holds the clamped time of the last handled update; it starts at -1, so any first reported
     * time other than -1 counts as a change.
     */
    double lastTime = -1;

    /**
     * Selects which range models refreshTimeline asks the controller for, and which slot of
     * lastActions a selected range is stored under.
     */
    public Action.Type currentActionType = Action.Type.NONE;

    public boolean inited = false;
    /**
     * Created on the thread that builds this controller and bound to its looper; loadRunnable is
     * posted here while the background thread waits.
     */
    public final Handler handler = new Handler();
    /**
     * Set false when a load starts and true once loadRunnable has attached the player; play clicks
     * are ignored until then.
     */
    boolean playerReady;
    PlayControllerStatus status = PlayControllerStatus.ENormal;

    /**
     * When true, buildProject leaves the project's assets alone and only reads the output size
     * from editInfo.project.
     */
    public boolean computedSizeMode;
    /**
     * The video size in pixels, filled by buildProject; the preview scale and the photo timeline
     * layout are both derived from it.
     */
    public int trackWidth;
    public int trackHeight;
    /**
     * The larger of the track-to-view ratios on the two axes, so the scaled size fits inside the
     * preview view.
     */
    double previewScale;
    public EditInfo editInfo;

    public int scaledWidth;
    public int scaledHeight;
    public PreviewPlayer previewPlayer;
    public AdvEditTimelineCoreView timelineCoreView;
    public AdvEditController advEditController;
    GifshowActivity activity;
    PreviewView previewView;
    LinearLayout coverLayout;
    /**
     * The current waiting dialog task; onWaiting cancels it before starting a new one.
     */
    LatchWaitTask waitTask;

    /**
     * Counted down once per load, either by onLoadedData or by a load exception in loadRunnable;
     * buildProject waits on it.
     */
    CountDownLatch dataLatch;
    /**
     * Blocks the LatchWaitTask while the player buffers; onPlaying or the next onWaiting releases
     * it.
     */
    CountDownLatch waitingLatch;
    /**
     * When set, onPlaying restarts playback if the player is not already playing.
     */
    boolean resumeWhenReady;
    /**
     * Serialized project taken right after buildProject sets up the assets; isProjectUnchanged
     * compares against it.
     */
    byte[] projectSnapshot;

    public AdvEditPlayerController(
            GifshowActivity activity,
            PreviewView previewView,
            AdvEditTimelineCoreView timelineCoreView) {
        this.activity = activity;
        this.previewView = previewView;
        this.timelineCoreView = timelineCoreView;
        previewPlayer = new PreviewPlayer(GifshowApplication.getAppContext());
        previewPlayer.setPreviewEventListener(new PreviewEventListener() {
            @Override
            public void onFrameRender(PreviewPlayer previewPlayer, double pos, long[] timeStamps) {
                // The controller exists only after loadRunnable's posted block has run, so frames
                // rendered before then are dropped.
                if (advEditController != null) {
                    // The SDK passes primitive longs; they are boxed into a list for the playback
                    // state.
                    List<Long> times = new ArrayList<>();
                    for (long ts : timeStamps) {
                        times.add(ts);
                    }
                    advEditController.playbackState.onFrameRendered(times);
                }
            }

            @Override
            public void onLoadedData(PreviewPlayer previewPlayer) {
                dataLatch.countDown();
            }

            @Override
            public void onTimeUpdate(PreviewPlayer previewPlayer, double time) {
                // Compares the raw time against the stored clamped one, so repeated reports of the
                // same time are skipped and no views are redrawn.
                if (lastTime != time) {
                    lastTime = clampTime(time);
                    if (advEditController != null) {
                        advEditController.onTimeChanged(time, timelineCoreView.getTimeLineView().playheadX);
                    }
                    if (timelineCoreView != null) {
                        timelineCoreView.getTimeLineView().setProgress(time);
                    }
                    if (timelineCoreView != null) {
                        timelineCoreView.resetPlayback();
                    }
                    // Keeps the mediator's time in step with the timeline during playback as well
                    // as after explicit seeks.
                    editorMediator.setPlaybackTime(time);
                }
            }

            @Override
            public void onSeeking(PreviewPlayer previewPlayer) {
            }

            @Override
            public void onSeeked(PreviewPlayer previewPlayer) {
            }

            @Override
            public void onPlay(PreviewPlayer previewPlayer) {
                if (timelineCoreView != null) {
                    timelineCoreView.updatePlayIcon(true);
                }
            }

            @Override
            public void onPause(PreviewPlayer previewPlayer) {
                if (timelineCoreView != null) {
                    timelineCoreView.updatePlayIcon(false);
                }
            }

            @Override
            public void onWaiting(PreviewPlayer previewPlayer) {
                if (waitTask != null) {
                    waitTask.cancelTask();
                }
                if (waitingLatch != null) {
                    waitingLatch.countDown();
                }
                // A fresh latch per wait; LatchWaitTask blocks on only the first latch of the
                // array it is given.
                waitingLatch = new CountDownLatch(1);
                waitTask = new LatchWaitTask(activity);
                waitTask.startTask(new CountDownLatch[]{waitingLatch});
            }

            @Override
            public void onPlaying(PreviewPlayer previewPlayer) {
                // Releasing the latch ends the background wait and its dialog; nulling it stops
                // the next onWaiting from counting down a latch that is already spent.
                if (waitingLatch != null) {
                    waitingLatch.countDown();
                    waitingLatch = null;
                }
                if (resumeWhenReady && !AdvEditPlayerController.this.previewPlayer.isPlaying()) {
                    play();
                }
            }

            @Override
            public void onEnd(PreviewPlayer previewPlayer) {
            }

            @Override
            public void onError(PreviewPlayer previewPlayer) {
            }

            @Override
            public void onSlideShowReady(PreviewPlayer previewPlayer) {
            }
        });
        // Registered under the "app" key; null entries are always logged as errors, others only
        // when HandlerUtils.randomHit(0.005f) returns true.
        previewPlayer.addPerfConsumer("app", new PerfEntryConsumer() {
            @Override
            public void accept(EditorSdk2.PerfEntry perfEntry) {
                if (perfEntry == null) {
                    Log.e("EditorSDK2", "perf entry passed to perfConsumer is null!");
                } else if (HandlerUtils.randomHit(0.005f)) {
                    Log.c("EditorSDK2", "OnPerfEvent: " + perfEntry);
                }
            }
        });

        if (timelineCoreView != null) {
            timelineCoreView.updatePlayIcon(previewPlayer.isPlaying());
        }

        timelineCoreView.setTimeLineViewListener(new AdvEditTimelineCoreView.TimelineCallbacks() {
            @Override
            public final void onPlayClicked() {
                // Clicks before loading ends, or with no project, are ignored.
                if (playerReady && previewPlayer.mProject != null) {
                    if (previewPlayer.isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            }

            @Override
            public void onSeekStart() {
                // Pushes pending edits into the player before the user starts scrubbing.
                updateProject();
            }

            @Override
            public final void onSeekProgress(double progress) {
                seekTo(progress);
            }

            @Override
            public void onRangeSelected(RangeViewModel model) {
                // Action ranges cancel any edit in progress and focus their element; any other
                // range only clears the selection, and the project is refreshed when that actually
                // cleared something.
                if (model instanceof ActionRangeViewModel) {
                    AdvEditController controller = advEditController;
                    Action.Type actionType = currentActionType;
                    ActionRangeItem editModel = (ActionRangeItem) ((ActionRangeViewModel) model).item;
                    controller.cancelEditing();
                    if (editModel instanceof AdvEditController.ActionEditModel) {
                        Action action = ((AdvEditController.ActionEditModel) editModel).action;
                        // Remembers the chosen action as the last one for the current action type.
                        if (actionType != null) {
                            controller.lastActions.put(actionType, action);
                        }
                        // Only TEXT and DECORATION actions have an on-screen element to focus.
                        switch (action.type) {
                            case TEXT:
                            case DECORATION:
                                controller.playbackState.focusElement(action.target);
                                break;
                            default:
                                break;
                        }
                    } else {
                        controller.clearSelection();
                    }
                } else {
                    if (advEditController.clearSelection()) {
                        refreshProjectIfChanged();
                    }
                }
            }

            @Override
            public void onSeekEnd(double progress) {
                super.onSeekEnd(progress);
                seekTo(progress);
                // Seeking always ends paused, even if the player was playing when the drag began.
                pause();
            }

            @Override
            public void onDragFinished() {
                super.onDragFinished();
                // Picks up any range change made by the drag before the controller reacts to it.
                refreshProjectIfChanged();
                if (advEditController != null) {
                    AdvEditController controller = advEditController;
                    // 文字/贴纸拖动结束后，起止时间取整
                    if (controller.playbackState.getDisplayScale() != 0.0F
                            && controller.draggingRange != null
                            && controller.draggingRange.item instanceof AdvEditController.ActionEditModel
                            && (((ActionRangeItem) controller.draggingRange.item).getActionType() == Action.Type.TEXT
                            || ((ActionRangeItem) controller.draggingRange.item).getActionType() == Action.Type.DECORATION)) {
                        AdvEditController.ActionEditModel editModel =
                                (AdvEditController.ActionEditModel) controller.draggingRange.item;
                        // Rounding is applied only when an end is fractional, e.g. start 1.4 and
                        // end 3.6 become 1 and 4; whole values skip the change notification.
                        if (editModel.action.getStart() != Math.round(editModel.action.getStart())
                                || editModel.action.getEnd() != Math.round(editModel.action.getEnd())) {
                            editModel.action.setStart(Math.round(editModel.action.getStart()));
                            editModel.action.setEnd(Math.round(editModel.action.getEnd()));
                            // The listener set in loadRunnable answers by refreshing the timeline.
                            if (controller.changeListener != null) {
                                controller.changeListener.onChanged();
                            }
                        }
                    }
                    // Cleared after any drag, rounded or not, so the next drag starts without a
                    // stale range.
                    controller.draggingRange = null;
                    advEditController.onTimeChanged(getCurrentTime(), false);
                }
            }
        });
        timelineCoreView.setVideoProgressGetter(this);
    }

    /**
     * Keeps a time inside the project's computed duration; with a duration of 10, -0.5 becomes 0
     * and 12 becomes 10.
     */
    public final double clampTime(double time) {
        return Math.min(Math.max(0, time), EditorSdk2Utils.getComputedDuration(previewPlayer.mProject));
    }

    /**
     * Rebuilds the timeline's range views from the controller's models for the current action
     * type; the list is empty before the controller exists. The boolean argument is not read.
     */
    public final void refreshTimeline(boolean refreshProjectImmediately) {
        AdvTimeLineView timeLineView = timelineCoreView.getTimeLineView();

        List<RangeViewModel> actions = new ArrayList<>();
        if (advEditController != null) {
            actions.addAll(advEditController.getRangeModels(currentActionType));
        }
        timeLineView.setRangeData(actions);

        refreshProjectIfChanged();
    }

    /**
     * Rebinding the player makes the timeline reload from the project, so this compares the
     * project's string form and rebinds only when it changed.
     */
    final void refreshProjectIfChanged() {
        if (previewPlayer.mProject != null) {
            String json = previewPlayer.mProject.toString();
            if (!json.equals(lastProjectJson)) {
                timelineCoreView.getTimeLineView().setPlayer(previewPlayer);
            }
            // Stored even when unchanged, so the next call compares against the newest state.
            lastProjectJson = json;
        }
    }

    /**
     * Every seek is clamped first, so the player and the mediator receive the same in-range time.
     */
    public final void seekTo(double time) {
        time = clampTime(time);
        previewPlayer.seek(time);
        editorMediator.setPlaybackTime(time);
    }

    /**
     * Does nothing after a fatal init error or while already playing.
     */
    public final void play() {
        if (!isFatalError() && !previewPlayer.isPlaying()) {
            previewPlayer.play();
        }
    }

    public final void pause() {
        if (previewPlayer.isPlaying()) {
            previewPlayer.pause();
        }
    }

    @Override
    public final double getCurrentTime() {
        return clampTime(previewPlayer.getCurrentTime());
    }

    public final double getDuration() {
        return EditorSdk2Utils.getComputedDuration(previewPlayer.mProject);
    }

    public final EditorSdk2.VideoEditorProject getProject() {
        return previewPlayer.mProject != null ? previewPlayer.mProject : null;
    }

    /**
     * True when no snapshot has been taken yet or when the current project serializes to the same
     * bytes; a serialization exception is reported as changed.
     */
    public final boolean isProjectUnchanged() {
        try {
            return (null == projectSnapshot
                    || Arrays.equals(projectSnapshot, MessageNano.toByteArray(previewPlayer.mProject)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Pushes the in-memory project into the player; failures are printed and logged under
     * "advSdkV2Error" instead of being thrown.
     */
    public final void updateProject() {
        if (previewPlayer != null && previewPlayer.mProject != null) {
            try {
                previewPlayer.updateProject();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                ActionLogger.logException("advSdkV2Error", e);
            }
        }
    }

    /**
     * Undoes the newest deleted range. Then the first SkipRangeAction no longer covered by the
     * remaining deleted ranges is dropped, and the controller and timeline are refreshed.
     * advEditController must already exist.
     */
    public final void removeDeletedRanges() {
        AdvEditController controller = advEditController;
        if (controller.playbackState != null
                && controller.playbackState.getProject() != null
                && controller.playbackState.getProject().deletedRanges != null
                && controller.playbackState.getProject().deletedRanges.length > 0) {
            // 去掉最后一个删除区间
            controller.playbackState.getProject().deletedRanges = AdvEditUtil.removeAt(
                    controller.playbackState.getProject().deletedRanges,
                    controller.playbackState.getProject().deletedRanges.length - 1);

            // The loop stops at the first SkipRangeAction whose sub-asset is no longer covered by
            // the remaining deleted ranges. index is the position of that action. When there is no
            // such action it stays -1 and nothing is removed.
            int index = -1;
            // Counts list positions so the break leaves index at the matching action.
            int position = -1;
            for (Action action : controller.model.actions) {
                position++;
                if (action instanceof SkipRangeAction) {
                    if (!AdvEditUtil.containsRange(controller.playbackState.getProject().deletedRanges,
                            ((SkipRangeAction) action).timeRange,
                            controller.model.videoRanges,
                            true)) {
                        index = position;
                        break;
                    }
                }
            }

            // Removes at most one action per call.
            if (index >= 0 && index < controller.model.actions.size()) {
                controller.model.actions.remove(index);
            }

            // Resyncs the controller with the player's current time now that the set of deleted
            // ranges has changed.
            controller.onTimeChanged(controller.playbackState.getCurrentTime(), false);
        }

        // The state update and timeline refresh also run when there was no deleted range to
        // remove.
        controller.updateState();
        refreshTimeline(true);
    }

    /**
     * Loads the project behind a progress dialog: it covers the preview with the cover image,
     * builds the project in the background and removes the cover when done.
     */
    public final class ProjectLoadTask extends AlertDialogBuilder.ActivityAsyncTask {
        public ProjectLoadTask() {
            super(AdvEditPlayerController.this.activity);
            // The dialog text comes from a string resource passed by numeric id.
            setMessage(2131165975);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // A fresh latch per load, so a latch already counted down by an earlier load cannot
            // release this wait early.
            playerReady = false;
            dataLatch = new CountDownLatch(1);

            if (!playerReady && previewView != null && editInfo != null) {
                // Created once per load; onPostExecute nulls the field so the next load builds a
                // new cover.
                if (coverLayout == null) {
                    coverLayout = new LinearLayout(previewView.getContext());
                    coverLayout.setBackgroundColor(Color.WHITE);
                    coverLayout.setGravity(Gravity.CENTER);
                    coverLayout.setOrientation(LinearLayout.VERTICAL);
                    ((ViewGroup) previewView.getParent()).addView(
                            coverLayout,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    // Posted so the layout has been measured and getWidth and getHeight are not
                    // zero when the cover rect is computed.
                    coverLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cover's own size is fitted into the layout's size to get the
                            // image bounds.
                            Rect rc = ScaleUtils.fitCenter((long) editInfo.coverWidth, (long) editInfo.coverHeight,
                                    coverLayout.getWidth(), coverLayout.getHeight());
                            KwaiImageView coverView = new KwaiImageView(coverLayout.getContext());
                            // Without a cover path the image view is still added, showing only the
                            // white background.
                            if (!TextUtils.isEmpty(editInfo.coverPath)) {
                                coverView.bindFile(new File(editInfo.coverPath), rc.width(), rc.height());
                            }
                            coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            coverLayout.addView(coverView, rc.width(), rc.height());
                        }
                    });
                }
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the main thread; the result is the player's project after loading.
            return buildProject();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((EditorSdk2.VideoEditorProject) result);
            // Only a cover that is still attached is removed and forgotten.
            if (coverLayout != null) {
                if (coverLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) previewView.getParent()).removeView(coverLayout);
                    coverLayout = null;
                }
            }
        }

        /**
         * Fills the player's current project with one video track and at most one music track,
         * takes a snapshot, then loads the project on the handler thread and waits for it.
         */
        private EditorSdk2.VideoEditorProject buildProject() {
            EditorSdk2.VideoEditorProject newProject;

            // 轨道打开失败时跳过轨道设置，直接进入后续流程
            prepareTrack:
            {
                // Asset setup runs only with a video path; without one the sizes keep their
                // earlier values.
                if (!computedSizeMode) {
                    EditInfo editInfo1 = editInfo;
                    EditorSdk2.VideoEditorProject project = previewPlayer.mProject;
                    if (editInfo1 != null && (
                            !TextUtils.isEmpty(editInfo1.processedVideoPath) || !TextUtils.isEmpty(editInfo1.videoPath))) {
                        try {
                            // Copies the editor SDK's bundled assets into the app cache; a copy
                            // failure is only printed.
                            EditorSdk2Utils.saveAssetsToSdCard(
                                    GifshowApplication.getAppContext().getAssets(),
                                    GifshowApplication.cacheDir.getAbsolutePath());
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        EditorSdk2.TrackAsset asset;
                        try {
                            // A processed video path wins over the original one.
                            asset = EditorSdk2Utils.openTrackAsset(new File(
                                    TextUtils.isEmpty(editInfo1.processedVideoPath) ? editInfo1.videoPath :
                                            editInfo1.processedVideoPath).getAbsolutePath());
                            asset.volume = editInfo1.videoVolume;
                        } catch (Throwable t) {
                            ThrowableExtension.printStackTrace(t);
                            // Marks the controller as unusable, so play, load and track-ready
                            // handling are all skipped from now on.
                            status = PlayControllerStatus.EInitFatalError;
                            break prepareTrack;
                        }

                        if (!TextUtils.isEmpty(editInfo1.audioPath)) {
                            asset.assetAudioPath = editInfo1.audioPath;
                        }
                        // Replaces any tracks already in the project with this single asset.
                        project.trackAssets = new EditorSdk2.TrackAsset[] { asset };

                        EditorSdk2.AudioAsset audioAsset = null;
                        if (editInfo1.musicClipInfo != null && !TextUtils.isEmpty(editInfo1.musicClipInfo.originalFilePath)) {
                            try {
                                // Probes the original music file only to record its full duration;
                                // probe failures leave originalDuration unchanged.
                                EditorSdk2.ProbedStream stream = getProbedStream(
                                        EditorSdk2Utils.openAudioAsset(editInfo1.musicClipInfo.originalFilePath));
                                if (stream != null) {
                                    editInfo1.musicClipInfo.originalDuration = stream.durationTs;
                                }
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (EditorSdk2InternalErrorException e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            try {
                                // Opens the clipped music file and records its duration from the
                                // probed audio stream.
                                audioAsset = EditorSdk2Utils.openAudioAsset(editInfo1.musicClipInfo.filePath);

                                EditorSdk2.ProbedStream stream = getProbedStream(audioAsset);
                                if (stream != null) {
                                    editInfo1.musicClipInfo.duration = stream.durationTs;
                                }
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (EditorSdk2InternalErrorException e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            // Both values are divided by 1000, e.g. a startTime of 2500 gives 2.5.
                            double startTimeS = (double) editInfo1.musicClipInfo.startTime / 1000.0D;
                            double durationSeconds = (double) editInfo1.musicClipInfo.duration / 1000.0D;
                            if (audioAsset != null) {
                                // The clip starts at the music start time; its length is the music
                                // duration minus the clipped start the freshly opened asset
                                // already had.
                                audioAsset.clippedRange = EditorSdk2Utils.createTimeRange(startTimeS, durationSeconds - audioAsset.clippedRange.start);
                                // Recorded music plays once; any other source repeats.
                                audioAsset.isRepeat = editInfo1.musicClipInfo.source != MusicClipInfo.MusicSource.RECORD;
                            }
                        }

                        trackWidth = EditorSdk2Utils.getTrackAssetWidth(asset);
                        trackHeight = EditorSdk2Utils.getTrackAssetHeight(asset);

                        List<EditorSdk2.AudioAsset> audios = new ArrayList<>();
                        if (audioAsset != null) {
                            audioAsset.volume = editInfo.musicVolume;
                            audios.add(audioAsset);
                        }
                        // Always replaces the project's audio list, so it ends up empty when the
                        // music could not be opened.
                        project.audioAssets = audios.toArray(new EditorSdk2.AudioAsset[audios.size()]);
                    }
                } else {
                    // 只需要根据 project 计算尺寸
                    trackWidth = EditorSdk2Utils.getComputedWidth(editInfo.project);
                    trackHeight = EditorSdk2Utils.getComputedHeight(editInfo.project);
                }
            }

            try {
                // Serialized after asset setup, so isProjectUnchanged only reports edits made
                // after loading.
                projectSnapshot = MessageNano.toByteArray(previewPlayer.mProject);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            AdvEditUtil.prepare();

            // After a fatal error nothing is loaded and the current project is returned as is.
            if (!isFatalError()) {
                handler.post(loadRunnable);
                try {
                    // Blocks until onLoadedData fires or loadRunnable counts down after a failed
                    // load; an interrupt also lets it go on.
                    dataLatch.await();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                newProject = previewPlayer.mProject;
            } else {
                newProject = previewPlayer.mProject;
            }

            return newProject;
        }
    }

    /**
     * Shows a dialog that the user cannot dismiss, while a background thread waits on the latch it
     * is given.
     */
    private static final class LatchWaitTask extends AlertDialogBuilder.ActivityAsyncTask {
        public LatchWaitTask(GifshowActivity activity) {
            super(activity);
            cancelable = false;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return awaitLatches((CountDownLatch[]) params);
        }

        /**
         * Only the first latch is awaited; a null or empty array returns at once.
         */
        private static Void awaitLatches(CountDownLatch... latches) {
            if (latches != null && latches.length > 0) {
                try {
                    latches[0].await();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return null;
        }
    }

    /**
     * Runs on the handler thread while buildProject waits. It loads the project, attaches the
     * player, then sizes the editor after layout and sets up the timeline.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!isFatalError()) {
                try {
                    previewPlayer.loadProject();
                    previewPlayer.setLoop(false);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    dataLatch.countDown();
                } catch (EditorSdk2InternalErrorException e) {
                    ThrowableExtension.printStackTrace(e);
                    dataLatch.countDown();
                }

                previewView.setPreviewPlayer(previewPlayer);
                playerReady = true;
                // Posted so the preview view has its measured size before the scale is worked out.
                previewView.post(new Runnable() {
                    @Override
                    public final void run() {
                        double scaleFactor1 = (trackWidth) / (double) previewView.getWidth();
                        double scaleFactor2 = (trackHeight) / (double) previewView.getHeight();
                        // Fits the track inside the view along its tighter axis: a 1080x1920 track
                        // in a 540x800 view gives ratios 2.0 and 2.4, so previewScale is 2.4,
                        // scaledWidth is 450 and scaledHeight is 800.
                        if (scaleFactor1 > scaleFactor2) {
                            previewScale = scaleFactor1;
                            scaledWidth = previewView.getWidth();
                            scaledHeight = (int) (trackHeight / previewScale);
                        } else {
                            previewScale = scaleFactor2;
                            scaledWidth = (int) (trackWidth / previewScale);
                            scaledHeight = previewView.getHeight();
                        }

                        // Reuses the editor model carried by editInfo when there is one, so its
                        // content goes into the new controller.
                        EditorModel editorModel =
                                editInfo != null && editInfo.editorModel != null ?
                          editInfo.editorModel : new EditorModel();
                        editorModel.width = trackWidth;
                        editorModel.height = trackHeight;
                        editorModel.scaledWidth = scaledWidth;
                        editorModel.scaledHeight = scaledHeight;
                        editorModel.previewScale = previewScale;

                        advEditController = new AdvEditController(
                                editorMediator,
                                editorModel.createAdvEditModel());
                        if (editorListener != null) {
                            editorListener.onControllerReady(AdvEditPlayerController.this);
                        }
                        // onChanged redraws the timeline; selection changes move the highlight
                        // between range views.
                        advEditController.changeListener = new AdvEditController.ActionChangeListener() {
                            @Override
                            public final void onChanged() {
                                refreshTimeline(true);
                            }

                            @Override
                            public final void onRangeSelectionChanged(AdvEditModel selection) {
                                AdvTimeLineView timeLineView = timelineCoreView.getTimeLineView();

                                QRangeView selectedView = null;
                                QRangeView activeView = null;
                                // One pass over the timeline children finds both the currently
                                // active range view and the one matching the new selection.
                                for (int i = 0, size = timeLineView.container.getChildCount(); i < size; i++) {
                                    if (timeLineView.container.getChildAt(i) instanceof QRangeView) {
                                        QRangeView rangeView = (QRangeView) timeLineView.container.getChildAt(i);
                                        if (rangeView.getViewModel() != null && rangeView.getViewModel().isActive()) {
                                            activeView = rangeView;
                                        }
                                        if (rangeView.getViewModel() != null && rangeView.getViewModel().matches(selection)) {
                                            selectedView = rangeView;
                                        }
                                    }
                                }

                                // 更新选中状态
                                if (activeView != selectedView && (activeView == null
                                        || activeView.getViewModel() == null
                                        || (!activeView.getViewModel().highlighted
                                        && !activeView.getViewModel().dirty))) {
                                    if (activeView != null) {
                                        activeView.getViewModel().setSelected(false);
                                        RangeViewModel oldViewModel = activeView.getViewModel();
                                        // Clears both flags on the old view before it redraws.
                                        activeView.getViewModel().dirty = oldViewModel.highlighted = false;
                                        activeView.refresh();
                                    }
                                    if (selectedView != null) {
                                        selectedView.getViewModel().setSelected(true);
                                        RangeViewModel newViewModel = selectedView.getViewModel();
                                        selectedView.getViewModel().dirty = newViewModel.highlighted = false;
                                        selectedView.refresh();

                                        // 放到最高 zOrder
                                        selectedView.bringToFront();
                                        selectedView.getParent().requestLayout();
                                    }
                                    // deselect
                                    if (selection == null && timeLineView.activeRange != null) {
                                        timeLineView.setSelectionActive(false);
                                    }
                                }
                            }
                        };
                        // Scene type 2 marks a photo source and 1 anything else; editInfo must be
                        // non-null here.
                        advEditController.sceneType = "photo".equals(editInfo.sourceType) ? 2 : 1;
                        // Runs last, after the controller and its listener exist, so the project
                        // update and timeline refresh can reach them.
                        onTrackReady();
                    }
                });

                // Runs before the posted block above, using the track sizes set by buildProject.
                if ("photo".equals(editInfo.sourceType)) {
                    AdvTimeLineView timeLineView = timelineCoreView.getTimeLineView();
                    // The duration is truncated to an int, e.g. 4.8 becomes 4, and the photo
                    // layout is skipped when it or either side is zero.
                    int computedDuration = (int) EditorSdk2Utils.getComputedDuration(previewPlayer.mProject);
                    int trackWidth = AdvEditPlayerController.this.trackWidth;
                    int trackHeight = AdvEditPlayerController.this.trackHeight;
                    if (computedDuration > 0 && trackHeight > 0 && trackWidth > 0) {
                        timeLineView.totalDuration = computedDuration;
                        timeLineView.photoMode = true;
                        // Scales the track width by trackScale over the track height, then rounds
                        // up to an even number, e.g. 37 becomes 38, so halfTrackWidth is exact.
                        timeLineView.scaledTrackWidth =
                                trackWidth * timeLineView.trackScale / trackHeight;
                        timeLineView.scaledTrackWidth =
                                (int) (Math.ceil(timeLineView.scaledTrackWidth / 2f) * 2);
                        timeLineView.halfTrackWidth = (int) (timeLineView.scaledTrackWidth / 2f);
                        timeLineView.halfDuration = (int) (computedDuration / 2f);
                        timeLineView.secondsPerPixel = 2;
                        timeLineView.relayout();
                        timeLineView.zoomScale = 2;
                    }
                } else {
                    timelineCoreView.getTimeLineView().setComputedSize(
                            EditorSdk2Utils.getComputedDuration(previewPlayer.mProject),
                            trackWidth,
                            trackHeight
                    );
                }
                // Binding the player lets the timeline read the loaded project.
                timelineCoreView.getTimeLineView().setPlayer(previewPlayer);
            }
        }
    };

    @Override
    public final void onTrackReady() {
        if (!isFatalError() && advEditController != null) {
            updateProject();
            refreshTimeline(true);
        }
    }

    final boolean isFatalError() {
        return status == PlayControllerStatus.EInitFatalError;
    }

    /**
     * Returns the audio stream the probe marked, or null when its index is negative or past the
     * end of the streams array.
     */
    static EditorSdk2.ProbedStream getProbedStream(EditorSdk2.AudioAsset audioAsset) {
        int audioStreamIndex = audioAsset.probedAssetFile.audioStreamIndex;
        if (audioStreamIndex < 0 ||
                audioStreamIndex >= audioAsset.probedAssetFile.streams.length) {
            return null;
        }
        return audioAsset.probedAssetFile.streams[audioStreamIndex];
    }
}
