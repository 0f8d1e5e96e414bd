/*
 * Presenter for the advanced video editor screen that drives the player controller, its action
 * manager and the text, sticker and cut sub-presenters. EventBus events on the main thread add or
 * replace stickers and text bubbles, shift the editor for the keyboard, and add or undo deleted
 * frame ranges. switchAction changes the active action type and tab once the player is ready.
 * Leaving either cancels with a statistics log or, through ExportTask2, gathers effect and cut
 * JSON plus edit statistics in the background and returns them to the caller as the activity
 * result. onUnbind releases the player and drops queued handler messages.
 */
package com.velbeno.gifshow.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.TaskDetailPackage;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail.VideoEditPackage;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.VideoEditorProject;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.AdvEditorActivityV2;
import com.velbeno.gifshow.adapter.AdvEffectAdapter;
import com.velbeno.gifshow.events.AdvancedSkipRangeEvent;
import com.velbeno.gifshow.events.MaterialSelectedEvent;
import com.velbeno.gifshow.events.AdvEditEvent;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.fragment.advedit.AdvEditPlayerController;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.model.EditVideoInfo;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.mvp.view.AdvEditorView2;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ShareJsonHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionContent;
import com.velbeno.gifshow.widget.adv.AdvActionManager;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.AdvEffectAction;
import com.velbeno.gifshow.widget.adv.SkipRangeAction;
import com.velbeno.gifshow.widget.adv.StickerDrawable;
import com.velbeno.gifshow.widget.adv.TextBubbleDrawable;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvEditPresenter extends BasePresenter<AdvEditorView2> {
    /**
     * Set by the ExportTask2 constructor and cleared again in its onPostExecute.
     */
    public ExportTask2 exportTask;

    public TextBubblePresenter textPresenter;
    public ClipListPresenter stickerPresenter;
    public SkipRangePresenter cutPresenter;
    public AdvEditPlayerController playerController;
    public EditVideoInfo videoModel;
    public ExportResult exportResult;

    /**
     * Measures time spent in the editor; reported as adv_editor_time and as stayDuration.
     */
    public StopWatch elapsedTimer = new StopWatch();

    /**
     * 当前正在编辑的特技类型。
     */
    private Action.Type currentActionType = Action.Type.NONE;
    public AdvEditorView editorView;

    /**
     * Random id made at construction and used as the name of each ElementRequest this presenter
     * logs.
     */
    public String logSessionId;
    /**
     * Incremented each time the export dialog is cancelled and reported as statistics.cancelCount.
     */
    private int cancelCount;

    /**
     * Fixed to ALL in the constructor; supplies the feature and task action for every logged
     * statistic.
     */
    public final AdvEditorActivityV2.UiMode uiMode;
    public List<AdvEditorActivityV2.TabInfo> tabs;
    /**
     * Start of loading; the ready listener subtracts it from the current time to get editDuration.
     */
    public long startTime;
    /**
     * Loader preparation time in milliseconds, reported as prepareDuration.
     */
    long editDuration;
    /**
     * Set by the loader's ready callback; switchAction does nothing while it is false.
     */
    public boolean playerReady;

    public AdvEditPresenter() {
        logSessionId = GifshowApplication.getLogManager().generateRandomUuid();
        uiMode = AdvEditorActivityV2.UiMode.ALL;
        tabs = new ArrayList<>();
    }

    /**
     * True when at least one input is usable: a sound track or video path naming an existing file,
     * or a non-null longImages. An empty path counts as absent without touching the file system.
     */
    public static boolean hasSource(EditVideoInfo model) {
        boolean hasSoundTrack = !TextUtils.isEmpty(model.soundTrackPath) && new File(model.soundTrackPath).exists();
        boolean hasVideo = !TextUtils.isEmpty(model.videoPath) && new File(model.videoPath).exists();
        boolean hasLongImages = model.longImages != null;
        return hasSoundTrack || hasVideo || hasLongImages;
    }

    /**
     * Leaves at once when nothing was edited; otherwise cancelAndFinish runs only from the
     * dialog's click listener.
     */
    public final void confirmExit() {
        if (playerController.isUnedited()) {
            cancelAndFinish();
        } else {
            DialogUtil
                    .showTextDialogFull(view.getActivity(), view.getActivity().getString(2131165361),
                            null, 2131165363, 2131165360, DialogStyle.DEFAULT,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        DialogInterface dialog, int which) {
                                    cancelAndFinish();
                                }
                            }
                    );
        }
    }

    /**
     * Returns RESULT_CANCELED with the time spent, logs a request carrying the feature in a fresh
     * VideoEditPackage, then finishes the activity.
     */
    private void cancelAndFinish() {
        // 清空Player回调
        if (playerController != null) {
            playerController.playerListener = null;
        }
        view.getActivity().setResult(Activity.RESULT_CANCELED, new Intent().putExtra("adv_editor_time", elapsedTimer.elapsed()));
        TaskDetailPackage statisticPackage = new TaskDetailPackage();
        statisticPackage.videoEditPackage = new VideoEditPackage();
        statisticPackage.videoEditPackage.feature = uiMode.mFeature;
        LogManager.ElementRequest request = new LogManager.ElementRequest(9, uiMode.mTaskAction);
        request.extra = statisticPackage;
        request.name = logSessionId;
        ErrorLogger.log(request);

        view.getActivity().finish();
    }

    /**
     * 导出完成：成功则回传结果并结束页面，失败则提示；两种情况都打点。
     */
    private void onExportFinished(ExportResult result) {
        TaskDetailPackage statisticPackage = new TaskDetailPackage();
        // Falls back to an empty VideoEditPackage when there is no result or no statistics, so the
        // log request always carries a package.
        statisticPackage.videoEditPackage = result != null && result.statistics != null
                ? result.statistics : new VideoEditPackage();
        if (result != null) {
            Intent intent = new Intent();
            // Only the effects JSON, output path, cuts JSON and the source model's longImages are
            // copied, and the caller gets the whole info as Gson JSON under videoInfo.
            EditVideoInfo videoInfo = new EditVideoInfo();
            String effectsJson = result.effectsJson;
            String outputPath = result.outputPath;
            String cutsJson = result.cutsJson;
            videoInfo.effectsJson = effectsJson;
            videoInfo.outputPath = outputPath;
            videoInfo.cutsJson = cutsJson;
            if (videoModel != null) {
                videoInfo.longImages = videoModel.longImages;
            }
            intent.putExtra("videoInfo", GsonHolder.GSON.toJson(videoInfo));
            intent.putExtra("adv_editor_time", elapsedTimer.elapsed());
            intent.putExtra("source", "advNewEdit");
            // The action manager's viewport is also serialized to JSON as timelineModel; this
            // dereferences actionManager, so it must be set on success.
            intent.putExtra("timelineModel",
                    ShareJsonHelper.getInstance().toJson(playerController.actionManager.viewport));
            view.getActivity().setResult(Activity.RESULT_OK, intent);
            view.getActivity().finish();
            // Success and failure log different request types, 7 and 8, under the same session
            // name; only failure shows a toast.
            LogManager.ElementRequest request = new LogManager.ElementRequest(7, uiMode.mTaskAction);
            request.extra = statisticPackage;
            request.name = logSessionId;
            ErrorLogger.log(request);
        } else {
            LogManager.ElementRequest request = new LogManager.ElementRequest(8, uiMode.mTaskAction);
            request.extra = statisticPackage;
            request.name = logSessionId;
            ErrorLogger.log(request);
            ToastUtil.alert(2131166054);
        }
    }

    /**
     * Switches the editor to another action type; it is ignored until the player is ready, while
     * actionManager is null, or when the type is already current.
     */
    public final void switchAction(Action.Type type) {
        if (playerReady && playerController.actionManager != null && currentActionType != type) {
            currentActionType = type;
            playerController.actionType = type;
            playerController.refresh(true);
            if (playerController.actionManager != null) {
                // Any selection made under the previous type is committed before the type changes.
                playerController.actionManager.commitSelection();
            }
            AdvActionManager manager = playerController.actionManager;
            // selectedActions is cleared only when the manager's own type differs, checked before
            // currentType is overwritten on the next line.
            if (type != manager.currentType) {
                manager.selectedActions.clear();
            }
            manager.currentType = type;

            // Only text, decoration and frame-delete select a tab, put the editor in MOVE mode and
            // log an event with type 1; other types only change the current type.
            switch (type) {
                case TEXT:
                    view.selectTab(AdvEditorActivityV2.TabInfo.TEXT);
                    if (editorView != null) {
                        editorView.setEditorMode(AdvEditorView.EditorMode.MOVE);
                    }
                    reportEvent("text", 1, 0, 0.0);
                    break;
                case DECORATION:
                    view.selectTab(AdvEditorActivityV2.TabInfo.STICKER);
                    if (editorView != null) {
                        editorView.setEditorMode(AdvEditorView.EditorMode.MOVE);
                    }
                    reportEvent("sticker", 1, 0, 0.0);
                    break;
                case FRAME_DELETE:
                    view.selectTab(AdvEditorActivityV2.TabInfo.RANGE_SKIP);
                    if (editorView != null) {
                        editorView.setEditorMode(AdvEditorView.EditorMode.MOVE);
                    }
                    reportEvent("cut", 1, 0, 0.0);
                    break;
                default:
                    // 不处理特效(其他)的特技
                    break;
            }
        }
    }

    /**
     * Tears down in order: sub-presenters, then pausing and releasing the player, clearing the
     * timeline, dropping handler messages and leaving the event bus. Expects playerController to
     * be set.
     */
    @Override
    public final void onUnbind() {
        super.onUnbind();
        if (textPresenter != null) {
            textPresenter.onUnbind();
        }
        if (stickerPresenter != null) {
            stickerPresenter.onUnbind();
        }
        if (playerController.player.isPlaying()) {
            playerController.pause();
        }
        playerController.player.release();
        playerController.timelineLayout.getTimeLineView().clear();
        // removeCallbacksAndMessages(null) removes every queued runnable and message, so nothing
        // posted earlier runs after unbinding.
        playerController.handler.removeCallbacksAndMessages(null);
        if (playerController.actionManager != null) {
            playerController.actionManager.handler.removeCallbacksAndMessages(null);
        }
        // After this the @Subscribe handlers below stop receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Deletes the pencil and text temp directories on a background pool thread, so the caller does
     * not wait for the file work.
     */
    public static void clearCaches() {
        ThreadPools.BACKGROUND.execute(new Runnable() {
            @Override
            public final void run() {
                FileUtils.deleteQuietly(GifshowApplication.advPencilTmpDir);
                FileUtils.deleteQuietly(GifshowApplication.advTextTmpDir);
            }
        });
    }

    /**
     * Applies a picked sticker: playback is paused, then a selected decoration has its sticker
     * replaced. Otherwise the selection is cancelled and a new sticker action is created, applied
     * and announced to the editor's sticker listener. The pick is logged even when actionManager
     * is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MaterialSelectedEvent event) {
        Sticker sticker = event.sticker;
        if (playerController.actionManager != null) {
            pausePlayback();
            if (playerController.actionManager.selectedAction != null
                    && playerController.actionManager.selectedAction.type == Action.Type.DECORATION) {
                // 替换
                StickerDrawable sticky = playerController.actionManager.replaceSticker(sticker);
                editorView.showSticker(sticky);
            } else {
                // 新建
                playerController.actionManager.cancelSelection();
                AdvActionManager manager = playerController.actionManager;
                manager.selectedAction = manager.createStickerAction(sticker);
                manager.applySelection();
                StickerDrawable drawable = (StickerDrawable) manager.selectedAction.content;
                if (editorView.stickerListener != null) {
                    editorView.stickerListener.onStickerAdded(drawable);
                }
            }
        }
        reportAction(sticker.getName(), event.index);
    }

    /**
     * Applies a text-bubble config. Selected text content is updated in place when a TEXT action
     * is selected, or a new text is created and passed to updateText when it is not; without text
     * content a new text is created and shown. A null config or an empty logName logs as
     * text_more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdvEditEvent event) {
        TextBubbleConfig textBubbleConfig = event.config;
        if (textBubbleConfig != null) {
            // 当前选中的不是文字时取消选择
            ActionContent selected = editorView.getSelectedContent();
            if (playerController.actionManager != null && (selected == null
                    || !(selected instanceof TextBubbleDrawable))) {
                playerController.actionManager.cancelSelection();
            }
            if (playerController.actionManager != null) {
                pausePlayback();
                ActionContent current = editorView.getSelectedContent();
                TextBubbleDrawable action = null;
                if (current != null && current instanceof TextBubbleDrawable) {
                    AdvActionManager manager = playerController.actionManager;
                    String oldText = ((TextBubbleDrawable) current).text;
                    if (textBubbleConfig.alignTop) {
                        // For top-aligned bubbles the top is the viewport's topOffset plus dip2px
                        // of 1.0, placing the bubble just under that offset.
                        textBubbleConfig.top = manager.viewport.topOffset
                                + UiUtils.dip2px(GifshowApplication.getAppContext(), 1.0F);
                    }
                    if (manager.selectedAction != null && manager.selectedAction.type == Action.Type.TEXT) {
                        action = (TextBubbleDrawable) manager.selectedAction.content;
                        action.update(GifshowApplication.getAppContext().getResources(), textBubbleConfig, oldText);
                    } else {
                        action = manager.createText(textBubbleConfig);
                    }
                    editorView.updateText(action);
                } else {
                    action = playerController.actionManager.createText(textBubbleConfig);
                    editorView.showText(action);
                }
            }
        }
        reportAction(textBubbleConfig == null || TextUtils.isEmpty(textBubbleConfig.logName) ? "text_more" : textBubbleConfig.logName,
                event.index);
    }

    /**
     * The offset target is the view's screen Y plus its content height minus the keyboard height,
     * e.g. Y 200, content 1000 and keyboard 600 give offsetTo(600). A height of 0 still goes
     * through offsetTo; only a negative height resets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
        if (event.height >= 0) {
            final int[] screenPosition = new int[2];
            editorView.getLocationOnScreen(screenPosition);
            final int contentY = screenPosition[1];
            editorView.offsetTo(contentY + editorView.getContentHeight() - event.height);
        } else {
            editorView.resetOffset();
        }
    }

    /**
     * ADD inserts a new deleted range at the current position and records it as a FRAME_DELETE
     * action; ROLLBACK undoes through the controller. Both cases log an action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdvancedSkipRangeEvent event) {
        switch (event.type) {
            case ADD: {
                // 新增删帧区间（若播放，则暂停）
                if (playerController.player.isPlaying()) {
                    playerController.pause();
                }
                EditorSdk2.TimeRange range = null;
                {
                    AdvEditPlayerController controller = playerController;
                    AdvActionManager manager = playerController.actionManager;

                    // Start of the new range: the current position in asset time, capped by the
                    // preview duration minus getActionsDuration(null).
                    double contentAssetMaxFrameDuration = controller.toAssetTime(controller.getCurrentPosition());
                    double sceneTotalDeletedDuration = manager.preview.getDuration() - manager.getActionsDuration((Action.Type) null);
                    double minDelDuration = Math.min(contentAssetMaxFrameDuration, sceneTotalDeletedDuration);

                    List<EditorSdk2.TimeRange> out = new ArrayList<>();
                    // computeSceneDuration gets a new list built from the project's deleted ranges
                    // and fills out; its return value bounds the cut length below.
                    double sceneDuration = manager.computeSceneDuration(manager.preview.getDuration(),
                            new ArrayList<>(Arrays.asList(manager.preview.getProject().deletedRanges)), out);

                    // Room up to the first out range that starts after the start point, e.g. start
                    // 3.0 and next range at 5.0 gives 2.0; with no such range it stays the full
                    // preview duration.
                    double sceneMaxDelDuration = manager.preview.getDuration();
                    for (EditorSdk2.TimeRange timeRange : out) {
                        if (timeRange.start > minDelDuration) {
                            sceneMaxDelDuration = timeRange.start - minDelDuration;
                            break;
                        }
                    }

                    // Defaults used while the preview reports a frame duration of 0; otherwise
                    // both become one frame duration.
                    double absMinDelDuration = 0.5d;
                    double absMaxDelDuration = 1.0d;
                    if (manager.preview.getFrameDuration() != 0) {
                        absMinDelDuration = manager.preview.getFrameDuration();
                        absMaxDelDuration = manager.preview.getFrameDuration();
                    }
                    // The length is the smallest of the time left after the start,
                    // absMinDelDuration, sceneDuration minus absMaxDelDuration, and
                    // sceneMaxDelDuration. With frame duration 0, duration 10, start 3,
                    // sceneDuration 10 and next range at 5: min(7, 0.5, 9, 2) = 0.5.
                    double possibleMaxDuration = Math.min(
                            manager.preview.getDuration() - minDelDuration,  // 剩余片段
                            Math.min(absMinDelDuration, // 最大删帧时长取最小
                                    Math.min(sceneDuration - absMaxDelDuration,  // 不超过最长场景时长
                                            sceneMaxDelDuration))); // 不超过最大后续内容区域
                    // A non-positive length, as when the start is at the end or sceneDuration is
                    // no more than absMaxDelDuration, adds nothing and leaves range null.
                    if (possibleMaxDuration > 0) {
                        range = EditorSdk2Utils
                                .createTimeRange(minDelDuration,
                                        possibleMaxDuration);
                        manager.preview.getProject().deletedRanges = AdvEditUtil.addTimeRange(manager.preview.getProject().deletedRanges, range);

                        // The action id is the range's hashCode, and the viewport's actionCounter
                        // is incremented before being passed in.
                        SkipRangeAction skipRangeAction = new SkipRangeAction(range.hashCode(), Action.Type.FRAME_DELETE
                                , ++manager.viewport.actionCounter, minDelDuration, possibleMaxDuration, range);
                        manager.viewport.actions.add(skipRangeAction);
                        manager.selectedActions.put(Action.Type.FRAME_DELETE, skipRangeAction);
                        // Re-seeks to the current time with the new range in place, then pushes
                        // the project.
                        manager.seekTo(manager.preview.getCurrentTime(), false);
                        manager.updateProject();
                    }
                }
                playerController.refresh(true);
                // range is still null only when no range was added, which triggers the alert.
                if (range == null) {
                    ToastUtil.alert(2131165369);
                }
                reportAction("tap_cut", 1);
                break;
            }
            case ROLLBACK: {
                playerController.undoSkipRange();
                reportAction("revoke_cut", 0);
                break;
            }
            default:
                break;
        }
    }

    public final void pausePlayback() {
        if (playerController.player.isPlaying()) {
            playerController.pause();
        }
    }

    /**
     * 特技按钮埋点
     */
    private static void reportAction(String feature, int index) {
        reportEvent(feature, 15, index, 0d);
    }

    /**
     * 事件埋点
     */
    private static void reportEvent(String feature, int value, int index, double result) {
        ClientEventStat buildEventStat = new ClientEventStat();
        buildEventStat.name = feature;
        buildEventStat.type = value;
        buildEventStat.index = index;
        buildEventStat.value = 0.0;
        ErrorLogger.logClick(1, buildEventStat, null);
    }

    /**
     * 统计.
     */
    public static final class ExportResult {
        VideoEditorProject project;
        String outputPath;

        public ExportResult(VideoEditorProject project) {
            this.project = project;
        }

        /**
         * 滤镜/时间特效.
         */
        String effectsJson;

        /**
         * 排除类型为空或None的特效.
         */
        final void buildEffectsJson(List<Action> effects) {
            // Each kept effect becomes {effectName, location, duration} from its log name, start
            // and duration; non-AdvEffectAction entries are skipped and an empty list yields [].
            JSONArray effectsArray = new JSONArray();
            for (Action action : effects) {
                if (action instanceof AdvEffectAction) {
                    if (((AdvEffectAction) action).effectType == null
                            || ((AdvEffectAction) action).effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.None) {
                        continue;
                    }
                    JSONObject effectJson = new JSONObject();
                    try {
                        effectJson.put("effectName", ((AdvEffectAction) action).effectType.mLogName);
                        effectJson.put("location", action.getStart());
                        effectJson.put("duration", action.getDuration());
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    effectsArray.put(effectJson);
                }
            }
            effectsJson = effectsArray.toString();
        }

        /**
         * 切除的区域.
         */
        String cutsJson;

        /**
         * Every SkipRangeAction becomes {location, duration}; other actions are skipped and an
         * empty list gives [].
         */
        final void buildCutsJson(List<Action> cuts) {
            JSONArray cutsArray = new JSONArray();
            for (Action action : cuts) {
                if (action instanceof SkipRangeAction) {
                    JSONObject cutJson = new JSONObject();
                    try {
                        cutJson.put("location", action.getStart());
                        cutJson.put("duration", action.getDuration());
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    cutsArray.put(cutJson);
                }
            }
            cutsJson = cutsArray.toString();
        }

        /**
         * Filled by buildExportResult and sent as the log package in onExportFinished.
         */
        VideoEditPackage statistics;
    }

    /**
     * Export dialog task: the constructor registers it as exportTask and deep-copies the project.
     * doInBackground builds the ExportResult, and onPostExecute hands it to onExportFinished and
     * then clears exportTask.
     */
    public final class ExportTask2 extends DialogUtil.DialogTask {
        final VideoEditorProject project;
        /**
         * Taken at construction, so exportDuration also covers any wait for pending tasks.
         */
        long startTimeMs = System.currentTimeMillis();

        public ExportTask2(GifshowActivity activity, VideoEditorProject project) {
            super(activity);
            exportTask = this;
            this.project = new VideoEditorProject();
            // Serializing and merging into a new message gives a deep copy, so later edits to the
            // live project do not reach this task; on a parse failure the error is only printed.
            byte[] data = MessageNano.toByteArray(project);
            try {
                MessageNano.mergeFrom(this.project, data);
            } catch (InvalidProtocolBufferNanoException e) {
                ThrowableExtension.printStackTrace(e);
            }
            this.cancelable = true;
            this.indeterminate = false;
            // The dialog may already exist, so its indeterminate flag is synced to the new value.
            if (progressDialog != null) {
                progressDialog.setIndeterminate(indeterminate);
            }
            setMessage(2131166351).setProgress(0, 100);
        }

        @Override
        protected final ExportResult doInBackground(Object[] params) {
            return buildExportResult();
        }

        @Override
        protected final void onPostExecute(Object o) {
            ExportResult exportResult = (ExportResult) o;
            super.onPostExecute(exportResult);
            onExportFinished(exportResult);
            exportTask = null;
        }

        private ExportResult buildExportResult() {
            if (playerController != null && playerController.actionManager != null) {
                AdvActionManager manager = playerController.actionManager;
                // With pending tasks left, the background thread blocks on a fresh one-count latch
                // until it is counted down; an interrupt ends the wait and export goes on.
                if (!manager.pendingTasks.isEmpty()) {
                    // 等待未完成的任务
                    manager.pendingLatch = new CountDownLatch(1);
                    try {
                        manager.pendingLatch.await();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            try {
                EditorSdk2Utils.createDefaultExportOptions();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Fills the presenter's exportResult in place rather than a new object, so that field
            // must be set before the task runs.
            ExportResult result = exportResult;
            // Progress steps 95, 98 and 100 of 100 mark the stages of building the result.
            setProgress(95, 100);
            // 统计效果特技信息
            result
                    .buildEffectsJson(playerController.actionManager.getActions(new Action.Type[]{Action.Type.FILTER_EFFECT, Action.Type.TIME_EFFECT}));
            // 统计裁剪Action
            result.buildCutsJson(playerController.actionManager.getActions(new Action.Type[]{Action.Type.FRAME_DELETE}));
            setProgress(98, 100);
            // 其他统计信息
            result.statistics = new VideoEditPackage();

            result.statistics.feature = uiMode.mFeature;
            // The duration is multiplied by 1000 and truncated, e.g. 12.3456 becomes 12345.
            result.statistics.videoDuration = (long) (playerController.getDuration() * 1000);

            // fps is reported as -1 when the player has no project.
            result.statistics.fps = playerController.player.mProject != null
                    ? (int) EditorSdk2Utils.getComputedFps(playerController.player.mProject)
                    : -1;
            result.statistics.width = playerController.videoWidth;
            result.statistics.height = playerController.videoHeight;
            // 特效类型与时长
            List<Action> effects = playerController.actionManager.getActions(new Action.Type[]{
                    Action.Type.FILTER_EFFECT, Action.Type.TIME_EFFECT});
            {
                result.statistics.effects = new VideoEditPackage.EffectStat[effects.size()];
                for (int i = 0, count = effects.size(); i < count; i++) {
                    // The cast expects every FILTER_EFFECT and TIME_EFFECT action to be an
                    // AdvEffectAction.
                    AdvEffectAction action = (AdvEffectAction) effects.get(i);
                    VideoEditPackage.EffectStat effectStat
                            = new VideoEditPackage.EffectStat();
                    // Effect types map to fixed codes; None, a null type and any unlisted type all
                    // map to 1.
                    int type = 0;
                    switch (action.effectType == null
                            ? AdvEffectAdapter.AdvEffect.AdvEffectType.None : action.effectType) {
                        case None:
                            type = 1;
                            break;
                        case SoulStuff:
                            type = 2;
                            break;
                        case Dazzled:
                            type = 3;
                            break;
                        case Repeat:
                            type = 4;
                            break;
                        case Slow:
                            type = 5;
                            break;
                        case Reverse:
                            type = 6;
                            break;
                        case Speaker:
                            type = 8;
                            break;
                        case Ktv:
                            type = 9;
                            break;
                        case Lightning:
                            type = 10;
                            break;
                        default:
                            type = 1;
                            break;
                    }
                    // Type 1 entries report start and duration 0; others are multiplied by 1000,
                    // e.g. a start of 1.5 gives 1500.
                    effectStat.start = type == 1 ? 0 : (long) (action.getStart() * 1000);
                    effectStat.duration = type == 1 ? 0 : (long) (action.getDuration() * 1000);
                    effectStat.type = type;
                    result.statistics.effects[i] = effectStat;
                }
            }
            // effectCount counts every effect action, including None ones that buildEffectsJson
            // leaves out.
            result.statistics.effectCount = effects.size();
            result.statistics.canvasRatio = 1;
            // 文字特效数
            result.statistics.textCount = playerController.actionManager
                    .getActions(new Action.Type[]{Action.Type.TEXT}).size();
            // 贴纸特效数
            result.statistics.stickerCount = playerController.actionManager
                    .getActions(new Action.Type[]{Action.Type.DECORATION}).size();
            result.statistics.doodleCount = 0;
            // 裁剪区域数
            result.statistics.cutCount = playerController.actionManager
                    .getActions(new Action.Type[]{Action.Type.FRAME_DELETE}).size();
            result.statistics.prepareDuration = editDuration;
            // 停留时长
            result.statistics.stayDuration = elapsedTimer.elapsed();
            // 导出时长
            result.statistics.exportDuration = System.currentTimeMillis() - startTimeMs;
            // 导出取消次数
            result.statistics.cancelCount = cancelCount;
            // 采用录制音轨
            result.statistics.useRecordMusic = videoModel != null
                    && videoModel.musicClipInfo != null
                    && videoModel.musicClipInfo.source == MusicClipInfo.MusicSource.RECORD;
            // 采用其他音轨
            result.statistics.useOtherMusic = videoModel != null
                    && videoModel.musicClipInfo != null
                    && videoModel.musicClipInfo.source != MusicClipInfo.MusicSource.RECORD
                    && !TextUtils.isEmpty(videoModel.musicClipInfo.path);
            // Defaults to 1; a non-empty soundTrackPath with model type 1 or 2 reports 2 or 3, and
            // any other model type keeps 1.
            result.statistics.soundTrackType = 1;

            if (videoModel != null && !TextUtils.isEmpty(videoModel.soundTrackPath)) {
                if (videoModel.soundTrackType == 1) {
                    result.statistics.soundTrackType = 2;
                } else if (videoModel.soundTrackType == 2) {
                    result.statistics.soundTrackType = 3;
                }
            }
            setProgress(100, 100);
            return result;
        }

        /**
         * The count lives on the presenter, so cancels before a later successful export still
         * appear in its statistics.
         */
        @Override
        public final void onCancel(DialogInterface dialog) {
            cancelCount++;
            super.onCancel(dialog);
        }
    }
}
