/*
 * Coordinates the text, sticker, clip and effect actions of the advanced editor with the editing
 * project's sub-assets and with the timeline range bars. New text and sticker actions start hidden
 * in preview and are then inserted and selected. applySelectedEdit later copies the on-screen
 * position, scale and rotation into the sub-asset and makes it visible. Text bitmaps that need
 * re-rendering are written by a BitmapSaveTask and swapped in by an AssetReplaceTask. The splitter
 * clamps handle drags per action type, and refreshView rebuilds the range models through the
 * editor model and notifies the listener.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.AdvEffectAdapter;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.model.ActionRangeItem;
import com.velbeno.gifshow.widget.adv.model.ActionRangeViewModel;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.UiUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class AdvActionManager {
    public AdvEditorView advView;
    public final EditorModel editor;
    public final Handler mainHandler = new Handler();
    public ActionListener listener;

    /**
     * Last range model passed through the splitter, stored whether or not the drag changed
     * anything.
     */
    public ActionRangeViewModel pendingRange;
    /**
     * Counted down and cleared by AssetReplaceTask once pendingAssetIds becomes empty, so a caller
     * can wait for all background text renders to be swapped in.
     */
    public CountDownLatch pendingSaveLatch;
    /**
     * Asset ids of text actions whose re-rendered bitmaps are still being saved; applySelectedEdit
     * adds each id at most once and AssetReplaceTask removes it.
     */
    public List<Long> pendingAssetIds = new LinkedList<>();
    /**
     * Upper bound on the duration of a newly created text or sticker action, in the same time
     * units as advView.getDuration(), applied through computeMaxDuration.
     */
    public int zoomLevel = 1;
    public int insertIndex = -1; // position in the action list for new actions, -1 appends

    /**
     * Action being edited; applySelectedEdit and release set it back to null.
     */
    public Action currentAction;
    public Action.Type currentType = Action.Type.NONE;
    /**
     * Holds the selected action per type; onTimeChanged and deleteSelected store null instead of
     * removing, so a type keeps its place in the iteration order.
     */
    public final Map<Action.Type, Action> actionsByType = new LinkedHashMap<>(); // ensure order

    /**
     * Range styles are built on the first rebuildRangeModels call and reused after that; text and
     * decoration ranges use the default style, frame-delete ranges use frameDeleteStyle.
     */
    QRangeView.RangeViewModel.Style defaultRangeStyle;
    private QRangeView.RangeViewModel.Style transparentStyle;
    QRangeView.RangeViewModel.Style frameDeleteStyle;

    long lastSpeedToastTime;   // prevent toast spam
    long lastOverlapToastTime; // prevent toast spam

    /**
     * advView must already hold a project, because the constructor rebuilds the range models and
     * that reads it.
     */
    public AdvActionManager(AdvEditorView advView, EditorModel editor) {
        this.editor = editor;
        this.advView = advView;
        rebuildRangeModels();
    }

    /**
     * onRefresh fires after each range rebuild and after selections are dropped by time changes;
     * onEditFinished fires when an edit is committed, and this class always passes null.
     */
    public interface ActionListener {
        void onRefresh();

        void onEditFinished(ActionRangeItem item);
    }

    /**
     * Range-bar item whose start, length, row and type are read live from its Action payload, so
     * moving a handle edits the action itself.
     */
    public static final class ActionRangeModel extends ActionRangeItem<Action> {
        public ActionRangeModel(long key, QRangeView.RangeViewModel.Style style, Action payload) {
            super(key, style, payload);
        }

        @Override
        public final ActionRangeItem copyItem() {
            return copy();
        }

        @Override
        public final Object clone() {
            return copy();
        }

        @Override
        public final double getStart() {
            return payload.getStart();
        }

        @Override
        public final double getLength() {
            return payload.getDuration();
        }

        @Override
        public final double getEnd() {
            return getStart() + getLength();
        }

        @Override
        public final int getIndex() {
            return payload.layer;
        }

        @Override
        public final Action.Type getActionType() {
            return payload.type;
        }

        /**
         * Builds a new item with the same key, using copy() of the range model and of the payload,
         * and null where either is null.
         */
        private ActionRangeModel copy() {
            return new ActionRangeModel(key,
                rangeModel != null ? rangeModel.copy()
                    : null,
                payload != null ? payload.copy()
                    : null);
        }
    }

    /**
     * Clamps a drag of a range handle: startChange moves the start edge and endChange the end
     * edge, and the action is updated in place. The model is returned in a one-item list only when
     * something changed. Text and decorations stay inside the video, deleted clips must leave
     * enough undeleted time, and effects obey a length cap.
     */
    private ActionRangeViewModel.Splitter rangeChangeListener = new ActionRangeViewModel.Splitter() {
        @Override
        public List<QRangeView.RangeViewModel<ActionRangeItem>> split(
            ActionRangeViewModel rangeModel, double startChange, double endChange) {
            final ActionRangeItem item = rangeModel.item;
            boolean changed = false;
            double maxLen;
            if (item instanceof ActionRangeModel) {
                final ActionRangeModel model = (ActionRangeModel) item;
                // The minimum is capped by the current length, so a range that is already shorter
                // than the minimum is not forced to grow.
                final double minDuration = Math.min(getMinDuration(model.getActionType()),
                    model.getLength());
                final double maxDuration = advView.getDuration();

                // special handling text & decoration
                if (model.getActionType() == Action.Type.TEXT
                    || model.getActionType() == Action.Type.DECORATION) {
                    maxLen = maxDuration;
                    // Example: start 2, length 3, min 0.5. A startChange of -3 is clamped to -2,
                    // giving start 0 and length 5. A startChange of +3 is clamped to +2.5, leaving
                    // length 0.5.
                    if (startChange != 0) {
                        double offset = startChange;
                        if (model.getStart() + offset < 0)
                            offset = 0 - model.getStart();
                        if (model.getStart() + offset > model.getEnd() - minDuration)
                            offset = model.getEnd() - minDuration - model.getStart();
                        model.payload.setStart(model.getStart() + offset);
                        model.payload.setDuration(model.getLength() - offset);
                        changed = true;
                    }
                    // Runs after the start edge has been applied, so getEnd() already includes it;
                    // the end stays within the video and at least minDuration past the start.
                    if (endChange != 0) {
                        double offset = endChange;
                        if (model.getEnd() + offset > maxLen)
                            offset = maxLen - model.getEnd();
                        if (model.getEnd() + offset < model.getStart() + minDuration)
                            offset = model.getStart() + minDuration - model.getEnd();
                        model.payload.setDuration(model.getLength() + offset);
                        changed = true;
                    }
                } else if (model.payload instanceof SkipRangeAction) {
                    final SkipRangeAction clip = (SkipRangeAction) model.payload;
                    // The new bounds go into a fresh TimeRange first; the clip itself changes only
                    // if that range still leaves enough undeleted video.
                    final double minClipDuration = Math.min(getMinDuration(clip.type), clip.getDuration());
                    final double videoDuration = advView.getDuration();
                    EditorSdk2.TimeRange timeRange = EditorSdk2Utils.createTimeRange(
                        clip.getStart(), clip.getDuration());

                    if (startChange != 0) {
                        if (clip.getStart() + startChange < 0)
                            startChange = 0 - clip.getStart();
                        if (clip.getStart() + startChange > clip.getEnd() - minClipDuration) {
                            startChange = clip.getEnd() - minClipDuration - clip.getStart();
                        }
                        timeRange.start = clip.getStart() + startChange;
                        timeRange.duration = clip.getDuration() - startChange;
                    }
                    if (endChange != 0) {
                        if (clip.getEnd() + endChange > videoDuration)
                            endChange = videoDuration - clip.getEnd();
                        if (clip.getEnd() + endChange < clip.getStart() + minClipDuration) {
                            endChange = clip.getStart() + minClipDuration - clip.getEnd();
                        }
                        timeRange.duration = clip.getDuration() + endChange;
                    }
                    // Replaces this clip's old range with the candidate in a copy of the project's
                    // deleted ranges, then measures how much video would remain after merging
                    // overlaps.
                    List<EditorSdk2.TimeRange> ranges = new ArrayList<>();
                    ranges.addAll(Arrays.asList(advView.getProject().deletedRanges));
                    int index = ranges.indexOf(clip.timeRange);
                    if (index >= 0)
                        ranges.remove(index);
                    ranges.add(timeRange);
                    double timeLeft = advView.getDuration();
                    timeLeft = mergeRanges(timeLeft, ranges, null);
                    // At least the minimum range duration, or 1.0 when that is zero, must stay
                    // undeleted. Otherwise the drag is rejected, and a toast appears at most once
                    // every 3 seconds.
                    if (timeLeft < (advView.getMinRangeDuration() != 0 ? advView.getMinRangeDuration() : 1.0)) {
                        changed = false;
                        if (System.currentTimeMillis() - lastOverlapToastTime > 3000) {
                            ToastUtil.alert(StringUtils.getString(GifshowApplication.getInstance(), R.string.editor_no_room));
                            lastOverlapToastTime = System.currentTimeMillis();
                        }
                    } else {
                        clip.setStart(timeRange.start);
                        clip.setDuration(timeRange.duration);
                        changed = true;
                    }
                } else if (model.payload instanceof AdvEffectAction) {
                    final AdvEffectAction effect = (AdvEffectAction) model.payload;
                    final double minEffectDuration = Math.min(getMinDuration(effect.type), effect.getDuration());
                    double maxEffectDuration = advView.getDuration();
                    String speedLimitPromptText = null;
                    // Repeat and slow effects are capped at length 3 and name themselves in the
                    // limit toast; other effects may span the whole video.
                    if (effect.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Repeat) {
                        maxEffectDuration = 3;
                        speedLimitPromptText = StringUtils.getString(GifshowApplication.getInstance(), R.string.effect_repeat);
                    } else if (effect.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Slow) {
                        maxEffectDuration = 3;
                        speedLimitPromptText = StringUtils.getString(GifshowApplication.getInstance(), R.string.effect_slow);
                    }
                    final double videoDuration = advView.getDuration();
                    double newStart = effect.getStart();
                    double newLength = effect.getDuration();
                    boolean excessTriggerred = false;

                    if (startChange != 0) {
                        // maxOffset is the earliest start that keeps the current end within
                        // maxEffectDuration, so dragging the start left cannot push the length
                        // past the cap.
                        final double maxOffset = Math.max(0, effect.getStart() + effect.getDuration() - maxEffectDuration);
                        excessTriggerred = effect.getDuration() - startChange > maxEffectDuration;
                        if (effect.getStart() + startChange < maxOffset)
                            startChange = maxOffset - effect.getStart();
                        if (effect.getStart() + startChange > effect.getEnd() - minEffectDuration)
                            startChange = effect.getEnd() - minEffectDuration - effect.getStart();
                        if (effect.getEnd() - effect.getStart() - startChange > maxEffectDuration) {
                            startChange = maxEffectDuration - effect.getEnd() + effect.getStart();
                        }
                        newStart = effect.getStart() + startChange;
                        newLength = effect.getDuration() - startChange;
                    }
                    if (endChange != 0) {
                        // Example: a Slow effect at start 4 with length 2, video 10, endChange +2.
                        // Length 4 exceeds 3, so the toast is armed. The end is clamped to min(10,
                        // 7) = 7, endChange becomes 1, and the new length is 3.
                        excessTriggerred = effect.getDuration() + endChange > maxEffectDuration;
                        double overflow = Math.min(videoDuration, effect.getStart() + maxEffectDuration);
                        if (effect.getEnd() + endChange > overflow)
                            endChange = overflow - effect.getEnd();
                        if (effect.getEnd() + endChange < effect.getStart() + minEffectDuration)
                            endChange = effect.getStart() + minEffectDuration - effect.getEnd();
                        newLength = effect.getDuration() + endChange;
                        changed = endChange != 0;
                    } else {
                        changed = startChange != 0;
                    }
                    // Any difference in start or length is written back and counts as a change,
                    // even when the edge-specific flag above was false.
                    if (newLength != effect.getDuration() || newStart != effect.getStart()) {
                        effect.setStart(newStart);
                        effect.setDuration(newLength);
                        changed = true;
                    }
                    if (speedLimitPromptText != null && excessTriggerred
                        && System.currentTimeMillis() - lastSpeedToastTime > 3000) {
                        ToastUtil.alert(StringUtils.getString(GifshowApplication.getInstance(), R.string.effect_max_length, speedLimitPromptText));
                        lastSpeedToastTime = System.currentTimeMillis();
                    }
                }
            }

            // An empty list is returned when the drag made no change.
            final List<QRangeView.RangeViewModel<ActionRangeItem>> outList = new ArrayList<>();
            if (changed)
                outList.add(rangeModel);

            pendingRange = rangeModel;

            return outList;
        }
    };

    /**
     * Commits any on-screen content that belongs to the current action before dropping the action.
     */
    public final void release() {
        syncSelectedAsset();
        currentAction = null;
    }

    /**
     * Removes the current action from the editor list and its sub-asset from the project, then
     * refreshes; currentAction must be non-null.
     */
    private void removeSelectedAsset() {
        if (editor.actions.contains(currentAction)) {
            editor.actions.remove(currentAction);
        }
        EditorSdk2.SubAsset subAsset = findSubAsset(currentAction.assetId);
        if (AdvEditUtil.containsSubAsset(advView.getProject().subAssets, subAsset, editor.assetTracker, true)) {
            advView.getProject().subAssets = AdvEditUtil.removeSubAsset(advView.getProject().subAssets, subAsset, editor.assetTracker);
        }
        refreshView();
    }

    /**
     * Writes the edited content of currentAction into its sub-asset, makes it visible, then clears
     * the selection and reports onEditFinished(null). Text with no characters is removed instead,
     * and types other than text and decoration are only deselected.
     */
    public final void applySelectedEdit() {
        if (currentAction != null) {
            switch (currentAction.type) {
                case TEXT: {
                    Action action = currentAction;
                    TextBubbleDrawable textContent = (TextBubbleDrawable) action.content;
                    if (!TextUtils.isEmpty(textContent.text)) {
                        advView.onActionApplied(action);
                        final boolean needsRedraw = textContent.needsRedraw();
                        final Bitmap bitmap = textContent.getBitmap();
                        // Fixed per-asset image path; when a file already exists there and the
                        // sub-asset points elsewhere, that file is swapped in directly.
                        final String path = GifshowApplication.advTextTmpDir.getAbsolutePath() + "/text_" + textContent.assetId + ".png";

                        double computedStartTime = computeStartTime(action);
                        ActionContent actionContent = action.content;
                        action.setStart(computedStartTime);
                        EditorSdk2.SubAsset sa = action.syncSubAsset(advView.getProject());
                        if (!path.equals(sa.assetPath) && new File(path).exists()) {
                            try {
                                sa.dataId = EditorSdk2Utils.getRandomID();
                                EditorSdk2Utils.subAssetReplaceFile(sa, path);
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (EditorSdk2InternalErrorException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }

                        // View coordinates become video pixels through viewToVideoScale, then a
                        // percentage of the video size. Example: centerX 270, scale 2, videoWidth
                        // 1080 gives positionX 50.
                        sa.assetTransform.positionY = actionContent.centerY * editor.viewToVideoScale / editor.videoHeight * 100.0;
                        sa.assetTransform.positionX = actionContent.centerX * editor.viewToVideoScale / editor.videoWidth * 100.0;
                        sa.assetTransform.scaleX = actionContent.scale * editor.viewToVideoScale / 1.0 * 100.0;
                        sa.assetTransform.scaleY = actionContent.scale * editor.viewToVideoScale / 1.0 * 100.0;
                        // The sub-asset stores rotation with the opposite sign to the on-screen
                        // content.
                        sa.assetTransform.rotate = -actionContent.rotation;

                        // Re-renders when the content asks for it or the image is missing. The
                        // sub-asset is saved without a refresh, and a background BitmapSaveTask
                        // writes the bitmap; the AssetReplaceTask that follows gives the action a
                        // new asset id.
                        if (needsRedraw || !new File(path).exists()) {
                            saveAsset(action, sa, false);
                            final long oldAssetId = sa.assetId;

                            // set again once the rendered bitmap has replaced the asset
                            action.assetReady = false;

                            // Listed at most once; the AssetReplaceTask for this id removes it and
                            // may release pendingSaveLatch.
                            if (!pendingAssetIds.contains(oldAssetId)) {
                                pendingAssetIds.add(oldAssetId);
                            }
                            ThreadPools.backgroundExecutor.execute(new BitmapSaveTask(this, oldAssetId, bitmap));
                        } else {
                            saveAsset(action, sa, true);
                        }
                    } else {
                        // empty texts -> remove
                        removeSelectedAsset();
                    }
                    break;
                }
                case DECORATION: {
                    final Action action = currentAction;
                    double computedStartTime = computeStartTime(currentAction);
                    StickerDrawable stickerDrawable = (StickerDrawable) currentAction.content;
                    advView.onActionApplied(action);

                    // scale depends on the real width of the sticker image
                    try {
                        // Sticker scale is corrected by the drawable's intrinsic width over the
                        // image file's pixel width. An exception anywhere in this block skips
                        // saveAsset, but the selection is still cleared below.
                        ImageSize actualSize = BitmapUtil.getImageSize(stickerDrawable.sticker.getPathOrFallback());
                        action.setStart(computedStartTime);
                        EditorSdk2.SubAsset sa = action.syncSubAsset(advView.getProject());
                        sa.displayRange.start = computedStartTime;

                        sa.assetTransform.positionY = stickerDrawable.centerY * editor.viewToVideoScale / editor.videoHeight * 100.0;
                        sa.assetTransform.positionX = stickerDrawable.centerX * editor.viewToVideoScale / editor.videoWidth * 100.0;
                        // Example: scale 0.75, viewToVideoScale 2, intrinsic width 100, image
                        // width 200 gives 0.75 * 2 * 0.5 * 100 = 75.
                        sa.assetTransform.scaleX = stickerDrawable.scale * editor.viewToVideoScale * ((float) stickerDrawable.getIntrinsicWidth() / actualSize.width) / 1.0 * 100.0;
                        sa.assetTransform.scaleY = stickerDrawable.scale * editor.viewToVideoScale * ((float) stickerDrawable.getIntrinsicWidth() / actualSize.width) / 1.0 * 100.0;
                        sa.assetTransform.rotate = -stickerDrawable.rotation;

                        saveAsset(action, sa, true);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                }
                default:
                    break;
            }

            // Reached for every type, including empty text that was removed.
            currentAction = null;
            if (listener != null)
                listener.onEditFinished(null);
        }
    }

    /**
     * Builds an empty text action centered in the view, starting at the playhead and lasting up to
     * zoomLevel. Its sub-asset uses the placeholder file and stays hidden in preview until it is
     * applied. Any exception shows a toast, reports to Bugly and returns null.
     */
    private Action createTextAction(TextBubbleConfig textConfig) {
        final double computedStartTime = computeStartTime(null);
        final Action.Type type = Action.Type.TEXT;
        final double duration = computeMaxDuration(computedStartTime);
        Action action = null;

        float px = editor.viewWidth / 2f;
        float py = editor.viewHeight / 2f;
        try {
            EditorSdk2.SubAsset sa = EditorSdk2Utils.openSubAsset(AdvEditUtil.getTextPlaceholderPath());
            sa.displayRange = EditorSdk2Utils.createTimeRange(computedStartTime, duration);
            sa.assetTransform = new EditorSdk2.AssetTransform();
            sa.assetTransform.positionX = px / editor.videoWidth * 100.0;
            sa.assetTransform.positionY = py / editor.videoHeight * 100.0;
            sa.assetTransform.scaleX = 100;
            sa.assetTransform.scaleY = 100;
            sa.hiddenInPreview = true;

            if (textConfig.initialized || textConfig.height <= 0)
                textConfig.height = editor.viewWidth + UiUtils.dpToPx(GifshowApplication.getInstance(), 1.0f);
            Resources resources = GifshowApplication.getInstance().getResources();
            StickerConfig.StickerConfigBuilder configBuilder = new StickerConfig.StickerConfigBuilder();
            configBuilder.centerX = px;
            configBuilder.centerY = py;
            configBuilder.rotation = 0;
            configBuilder.scale = 1;
            TextBubbleDrawable content = new TextBubbleDrawable(sa.assetId, resources,
                editor.viewWidth, editor.viewHeight, configBuilder.build(), "", textConfig);
            // actionCounter is pre-incremented, so each new action receives the value one above
            // the previous one.
            Action.ActionBuilder builder = new Action.ActionBuilder(sa.assetId, type, sa.assetId, ++editor.actionCounter);
            builder.content = content;
            builder.subAsset = sa;
            builder.start = computedStartTime;
            builder.duration = duration;
            action = builder.build();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtil.alert(2131166250, new Object[0]);
            Bugly.postCatchedException(e);
        }
        return action;
    }

    /**
     * For a null action, or one whose start is -10, the playhead is used, pulled back so that the
     * minimum duration still fits. Example: time 9.8, duration 10, min 0.5 gives 9.5.
     */
    private double computeStartTime(final Action action) {
        return (action == null || action.getStart() == -10)
                ? Math.min(advView.getCurrentTime(), advView.getDuration() - getMinDuration(null))
                : action.getStart();
    }

    /**
     * Example: zoomLevel 1, start 9.5, video 10 gives 0.5; a start at the very end gives 0.
     */
    private double computeMaxDuration(final double start) {
        return Math.min(zoomLevel, advView.getDuration() - start);
    }

    /**
     * Makes the sub-asset visible with a new dataId and records both the sub-asset and the action.
     * When insertIndex is set, the sub-asset is added only if absent and the action goes to that
     * position, which must not exceed the list size. Otherwise the sub-asset is always appended
     * and the action is appended if missing.
     */
    private void saveAsset(Action action, EditorSdk2.SubAsset sa, boolean refresh) {
        sa.hiddenInPreview = false;
        sa.dataId = EditorSdk2Utils.getRandomID();
        if (insertIndex != -1) {
            if (!AdvEditUtil.containsSubAsset(advView.getProject().subAssets, sa, editor.assetTracker, true))
                advView.getProject().subAssets = AdvEditUtil.addSubAsset(advView.getProject().subAssets, sa);
            if (action != null && !editor.actions.contains(action)) {
                editor.actions.add(insertIndex, action);
            }
        } else {
            advView.getProject().subAssets = AdvEditUtil.addSubAsset(advView.getProject().subAssets, sa);
            if (action != null && !editor.actions.contains(action))
                editor.actions.add(action);
        }

        if (refresh) {
            refreshView();
        }
    }

    // find sub asset by scanning MV
    public final EditorSdk2.SubAsset findSubAsset(long oldAssetId) {
        // Returns the first project sub-asset with this id, or null when the project has no
        // sub-assets or none matches.
        if (this.advView.getProject().subAssets == null)
            return null;
        for (int i = 0; i < this.advView.getProject().subAssets.length; i++) {
            final EditorSdk2.SubAsset asset = this.advView.getProject().subAssets[i];
            if (asset.assetId == oldAssetId) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first editor action with this assetId, or null; null entries
     * are skipped.
     */
    public final Action findActionById(long id) {
        Action action = null;
        for (int i = 0; i < editor.actions.size(); i++) {
            action = editor.actions.get(i);
            if (action != null && action.assetId == id)
                break;
            else
                action = null;
        }
        return action;
    }

    /**
     * Switches the selected decoration to another sticker. The sub-asset file is replaced only
     * when the path differs, and scale and rotation reset to 0.75 and 0. currentAction must hold a
     * StickerDrawable, and a failed file swap is only logged.
     */
    public final StickerDrawable updateDecoration(final Sticker decoration) {
        StickerDrawable stickerDrawable = (StickerDrawable) currentAction.content;
        Drawable icon = decoration.getIcon();
        EditorSdk2.SubAsset sa = currentAction.syncSubAsset(advView.getProject());

        if (!sa.assetPath.equals(decoration.getPathOrFallback())) {
            sa.dataId = EditorSdk2Utils.getRandomID();
            try {
                EditorSdk2Utils.subAssetReplaceFile(sa, decoration.getPathOrFallback());
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (EditorSdk2InternalErrorException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        stickerDrawable.icon = icon;
        stickerDrawable.sticker = decoration;
        stickerDrawable.scale = 0.75f;
        stickerDrawable.rotation = 0;
        return stickerDrawable;
    }

    /**
     * Builds a sticker action the same way createTextAction builds text, but with the sticker's
     * own file and a starting scale of 0.75 corrected by icon width over image width. Returns null
     * if the sub-asset cannot be opened.
     */
    public final Action createDecorationAction(final Sticker decoration) {
        final double computedStartTime = computeStartTime(null);
        final Action.Type type = Action.Type.DECORATION;
        final double duration = computeMaxDuration(computedStartTime);

        Drawable drawable = decoration.getIcon();
        int iconWidth = drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();

        final float px = editor.viewWidth / 2f;
        final float py = editor.viewHeight / 2f;
        // Runs before the image size is read from getPath(), while the sub-asset itself opens
        // getPathOrFallback().
        decoration.ensureCached();
        ImageSize imageSize = BitmapUtil.getImageSize(decoration.getPath());
        try {
            EditorSdk2.SubAsset sa = EditorSdk2Utils.openSubAsset(decoration.getPathOrFallback());
            sa.displayRange = EditorSdk2Utils.createTimeRange(computedStartTime, duration);
            sa.assetTransform = new EditorSdk2.AssetTransform();
            sa.assetTransform.positionY = py * editor.viewToVideoScale / editor.videoHeight * 100.0;
            sa.assetTransform.positionX = px * editor.viewToVideoScale / editor.videoWidth * 100.0;
            sa.assetTransform.scaleX = 0.75 * editor.viewToVideoScale / 1.0 * ((float) iconWidth / imageSize.width) * 100.0;
            sa.assetTransform.scaleY = 0.75 * editor.viewToVideoScale / 1.0 * ((float) iconWidth / imageSize.width) * 100.0;
            sa.hiddenInPreview = true;
            Resources resources = GifshowApplication.getInstance().getResources();
            StickerConfig.StickerConfigBuilder configBuilder = new StickerConfig.StickerConfigBuilder();
            configBuilder.centerX = px;
            configBuilder.centerY = py;
            configBuilder.rotation = 0;
            configBuilder.scale = 0.75f;
            StickerDrawable content = new StickerDrawable(sa.assetId,
                    resources,
                    configBuilder.build(),
                    drawable,
                    decoration);
            Action.ActionBuilder builder = new Action.ActionBuilder(sa.assetId, type, sa.assetId, ++editor.actionCounter);
            builder.content = content;
            builder.subAsset = sa;
            builder.start = computedStartTime;
            builder.duration = duration;
            return builder.build();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtil.alert(2131166250, new Object[0]);
            Bugly.postCatchedException(e);
        } catch (EditorSdk2InternalErrorException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    // called when the play time changes: marks deleted ranges and drops selections out of range
    public final void onTimeChanged(double time, boolean fast) {
        // A playhead inside any deleted range, ends included, tells the preview overlay it entered
        // one; otherwise the overlay is told it left.
        boolean fade = false;
        for (EditorSdk2.TimeRange range : advView.getProject().deletedRanges) {
            if (time >= range.start &&
                time <= range.start + range.duration) {
                fade = true;
                break;
            }
        }

        if (advView != null) {
            if (fade) {
                if (advView.previewOverlay != null)
                    advView.previewOverlay.onEnterDeletedRange();
            } else {
                if (advView.previewOverlay != null)
                    advView.previewOverlay.onLeaveDeletedRange();
            }
        }

        // When fast is false, a selected action is deselected once the time falls outside its
        // range widened by 0.05 on each side. Example: an action from 2 to 4 stays selected at
        // 4.04 but not at 4.06.
        if (!fast) {
            boolean changed = false;
            for (Action.Type t : actionsByType.keySet()) {
                if (t == null) continue;
                Action action = getActionByType(t);
                if (action == null) continue;
                if (time < action.getStart() - 0.05 || time > action.getEnd() + 0.05) {
                    actionsByType.put(t, null);
                    changed = true;
                }
            }
            if (changed) {
                deleteSelected();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
    }

    /**
     * Clears the selection for currentType. When an action is being edited, it also clears the
     * view selection, refreshes and returns true; currentAction itself stays set.
     */
    public final boolean deleteSelected() {
        boolean activated = false;
        if (currentType != null)
            actionsByType.put(currentType, null);
        if (currentAction != null) {
            advView.clearSelection();
            activated = true;
            refreshView();
        }
        return activated;
    }

    /**
     * Returns null when the text action could not be created.
     */
    public final TextBubbleDrawable addTextBubble(TextBubbleConfig config) {
        this.currentAction = this.createTextAction(config);
        this.insertSelected();
        return currentAction != null ? (TextBubbleDrawable) currentAction.content : null;
    }

    /**
     * Adds the current action to the editor list once and selects it for its type. Its sub-asset
     * goes into the project if absent and is hidden from preview in both cases until the edit is
     * applied.
     */
    public final void insertSelected() {
        if (this.currentAction != null) {
            final Action action = this.currentAction;
            if (!editor.actions.contains(action)) {
                editor.actions.add(action);
            }
            actionsByType.put(action.type, action);
            EditorSdk2.SubAsset sa = action.syncSubAsset(advView.getProject());
            if (AdvEditUtil.containsSubAsset(advView.getProject().subAssets, sa, editor.assetTracker, true))
                sa.hiddenInPreview = true;
            else {
                sa.hiddenInPreview = true;
                advView.getProject().subAssets = AdvEditUtil.addSubAsset(advView.getProject().subAssets, sa);
            }

            refreshView();
        }
    }

    /**
     * Does nothing once advView is null.
     */
    public final void refreshView() {
        if (advView != null) {
            rebuildRangeModels();

            advView.refresh();
        }
    }

    /**
     * When the view's selected content belongs to the current action, it becomes the action's
     * content, is applied, and is then detached from the view; any other selection is left in
     * place.
     */
    public final void syncSelectedAsset() {
        ActionContent selectedContent = advView.getSelectedContent();
        boolean synced = false;
        if (selectedContent != null) {
            if (currentAction != null && selectedContent != null
                && selectedContent.assetId == currentAction.assetId) {
                currentAction.content = selectedContent;
                applySelectedEdit();
                synced = true;
            }

            if (synced)
                advView.detachContent(selectedContent);
        }
    }

    private Action getActionByType(Action.Type type) {
        return actionsByType.get(type);
    }

    /**
     * Collects actions of the given types from the main list and then from the secondary list,
     * keeping list order; a null list contributes nothing.
     */
    public final List<Action> getActionsByTypes(Action.Type... types) {
        final List<Action> result = new ArrayList<>();
        final List<Action.Type> typeList = new ArrayList<>();
        typeList.addAll(Arrays.asList(types));
        if (editor != null && editor.actions != null) {
            for (Action action : editor.actions) {
                if (typeList.contains(action.type)) {
                    result.add(action);
                }
            }
        }
        if (editor != null && editor.secondaryActions != null) {
            for (Action action : editor.secondaryActions) {
                if (typeList.contains(action.type)) {
                    result.add(action);
                }
            }
        }
        return result;
    }

    /**
     * The provider built in rebuildRangeModels returns null for every type other than text,
     * decoration and frame delete.
     */
    public interface StyleProvider {
        QRangeView.RangeViewModel.Style getStyle(Action action);
    }

    private void rebuildRangeModels() {
        if (defaultRangeStyle == null) {
            int main = Color.parseColor("#CCF19B5D");
            int selected = Color.parseColor("#CCF1805D");
            defaultRangeStyle = new QRangeView.RangeViewModel.Style(
                main, main, main, main, selected, 0, false);
        }
        if (transparentStyle == null) {
            final int transparent = Color.parseColor("#00000000");
            transparentStyle = new QRangeView.RangeViewModel.Style(
                transparent, transparent, transparent, transparent, transparent, 0, false);
        }
        if (frameDeleteStyle == null) {
            int main = Color.parseColor("#CC525252");
            final int activeColor = Color.parseColor("#CCA04C4E");
            frameDeleteStyle = new QRangeView.RangeViewModel.Style(
                main, main, main, main, activeColor, R.drawable.frame_delete_indicator, true);
        }
        // The editor model builds the range models from the project using these styles and the
        // splitter, and its result sets whether the ranges are shown.
        boolean visible = editor.buildRangeModels(advView.getProject(), new StyleProvider() {
            @Override
            public QRangeView.RangeViewModel.Style getStyle(Action action) {
                switch (action.type) {
                    case TEXT:
                    case DECORATION:
                        return defaultRangeStyle;
                    case FRAME_DELETE:
                        return frameDeleteStyle;
                    default:
                        return null;
                }
            }
        }, rangeChangeListener);
        advView.setRangesVisible(visible);

        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Sorts activeRanges by start, merges overlapping ranges and subtracts each merged length from
     * timeLeft. The caller's list is sorted and loses its first element, and ranges that only
     * touch stay separate. Example with (start, duration): 10 with (0,2), (1,2), (5,1) merges the
     * first two into (0,3) and returns 10 - 3 - 1 = 6.
     */
    public final double mergeRanges(double timeLeft, final List<EditorSdk2.TimeRange> activeRanges, List<EditorSdk2.TimeRange> mergedRanges) {
        if (!activeRanges.isEmpty()) {
            Collections.sort(activeRanges, new Comparator<EditorSdk2.TimeRange>() {
                @Override
                public int compare(EditorSdk2.TimeRange timeRange, EditorSdk2.TimeRange timeRange2) {
                    // Taking the sign before the int cast keeps fractional differences; a plain
                    // cast would treat starts 0.5 apart as equal.
                    return (int) Math.signum(timeRange.start - timeRange2.start);
                }
            });
            EditorSdk2.TimeRange last = activeRanges.get(0);
            activeRanges.remove(0);

            for (EditorSdk2.TimeRange r : activeRanges) {
                if (last.start + last.duration > r.start) {
                    last = EditorSdk2Utils.createTimeRange(last.start,
                        Math.max(last.start + last.duration, r.start + r.duration)
                            - last.start);
                } else {
                    timeLeft -= last.duration;
                    if (mergedRanges != null) {
                        mergedRanges.add(last);
                    }
                    last = r;
                }
            }
            timeLeft -= last.duration;
            if (mergedRanges != null) {
                mergedRanges.add(last);
            }
        }
        return timeLeft;
    }

    /**
     * Returns the range models of the given type as enabled, plus every frame-delete range as
     * disabled, ordered by layer. Across all models, a selectable one is selected when its payload
     * is this type's selected action or shares its ownerId; all others are deselected.
     */
    public final List<ActionRangeViewModel> getRangeModelsByType(Action.Type type) {
        final List<ActionRangeViewModel> result = new ArrayList<>();
        final Action current = getActionByType(type);
        for (Long key : editor.rangeModels.keySet()) {
            ActionRangeViewModel item = editor.rangeModels.get(key);
            ActionRangeModel model = (ActionRangeModel) item.item;
            if (type == model.getActionType()) {
                model.enabled = true;
                result.add(item);
            } else if (model.getActionType() == Action.Type.FRAME_DELETE) {
                model.enabled = false;
                result.add(item);
            }

            if (current != null && (model.payload == current ||
                model.payload.ownerId == current.ownerId)
                && item.isSelectable()) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }

        // sort by action index
        Collections.sort(result, new Comparator<ActionRangeViewModel>() {
            @Override
            public int compare(ActionRangeViewModel o1, ActionRangeViewModel o2) {
                return (int) Math.signum((long) ((ActionRangeModel) o1.item).payload.layer - ((ActionRangeModel) o2.item).payload.layer);
            }
        });
        return result;
    }

    /**
     * Filter and time effects always allow 0.1. Other types, including null, use the view's
     * minimum range duration, or 0.1 when that is 0.
     */
    public final double getMinDuration(Action.Type type) {
        return Action.Type.FILTER_EFFECT != type
            && Action.Type.TIME_EFFECT != type
            && advView.getMinRangeDuration() != 0 ? advView.getMinRangeDuration() : 0.1;
    }
}
