/*
 * Connects the effects editor's preview player to its timeline view. It turns the editor model's
 * actions into timeline range models, limits how far users can drag range edges, and grows a new
 * effect live while playback runs. Player callbacks drive most of the flow: each time update moves
 * the timeline cursor, extends the expanding range and drops selections the cursor has left, and a
 * pause can commit the expanding effect through finishExpand. refreshTimeline rebuilds range data
 * for the current tab, refreshAndSync also pushes the project to the player, and syncProjectBytes
 * re-binds the player to the timeline when the serialized project changes. Callbacks and outside
 * callers share state through public fields such as expandState, activeActions, currentType,
 * currentTab and currentTime.
 */
package com.velbeno.gifshow.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.EffectPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kwai.mercury.R;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.AdvEffectAdapter;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvEffectAction;
import com.velbeno.gifshow.widget.adv.AdvTimeLineView;
import com.velbeno.gifshow.widget.adv.MultiPartColorView;
import com.velbeno.gifshow.widget.adv.QRangeView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.adv.AdvActionManager;
import com.velbeno.gifshow.widget.adv.model.ActionRangeItem;
import com.velbeno.gifshow.widget.adv.model.ActionRangeViewModel;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no thread handoff of its own: the shown fields are read and written from player callbacks,
 * timeline callbacks and outside callers alike, so changes to one path must keep the others'
 * assumptions about expandState and activeActions intact.
 */
public final class PhotoEffectsHelper {
    /**
     * Last serialized project, compared by syncProjectBytes; it stays null until the first sync,
     * so the first sync always counts as a change.
     */
    private byte[] lastProjectBytes;
    public AdvEditTimelineCoreView timelineView;
    /**
     * Starts at -1.0 so the first time update from the player always differs and is processed;
     * afterwards it holds the clamped playback time.
     */
    public double currentTime = -1.0;
    /**
     * Selected action per action type; deselection stores null under the key instead of removing
     * it, so keys persist and iteration follows insertion order.
     */
    public Map<Action.Type, Action> activeActions = new LinkedHashMap();
    public EffectTabType currentTab = null;
    public Action.Type currentType = Action.Type.NONE;
    /**
     * Filled once by refreshTimeline; effect types without an entry fall back to effectStyle in
     * getStyleFor.
     */
    private Map<AdvEffectAdapter.AdvEffect.AdvEffectType, QRangeView.RangeViewModel.Style> effectStyles = new HashMap();
    public Map<EffectTabType, RecyclerView> tabRecyclerViews = new HashMap();
    /**
     * While set, a pause that arrives during a timeline touch commits the expanding effect;
     * finishExpand clears it.
     */
    public boolean longPressActive;
    /** The effect button was let go while playback still ran; the next pause commits the effect. */
    public boolean touchReleased;
    /**
     * Time in milliseconds of the last length-limit toast, used to show at most one toast every
     * three seconds.
     */
    long lastToastTime;
    private String logSessionId;
    /**
     * Non-null only while a new effect is being grown by playback; finishExpand adds its action to
     * the editor model and clears it.
     */
    public ExpandState expandState;
    /**
     * Called when a range edge is dragged; it clamps the deltas, writes the new start and duration
     * into the action, and returns a list that holds the range model only when the action changed,
     * empty otherwise.
     */
    private ActionRangeViewModel.Splitter rangeCalculator = new ActionRangeViewModel.Splitter() {
        @Override
        public final List<QRangeView.RangeViewModel<ActionRangeItem>> split(ActionRangeViewModel rangeModel, double startDelta,
                double endDelta) {
            AdvActionManager.ActionRangeModel holder = (AdvActionManager.ActionRangeModel) rangeModel.item;
            PhotoEffectsHelper helper = PhotoEffectsHelper.this;
            AdvEffectAction action = (AdvEffectAction) holder.payload;
            // Shortest allowed length is 0.1 s, or the current duration if that is already
            // shorter, so a short range is never forced to grow.
            double minDuration = Math.min(0.1, action.getDuration());
            // Without an effect-specific cap, the range may span the whole video.
            double maxDuration = helper.playerView.getVideoLength();
            String effectName = null;
            // Repeat and slow effects are limited to three seconds
            if (action.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Repeat) {
                maxDuration = 3.0;
                effectName = StringUtils.getString(GifshowApplication.getAppContext(), R.string.effect_repeat);
            } else if (action.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Slow) {
                maxDuration = 3.0;
                effectName = StringUtils.getString(GifshowApplication.getAppContext(), R.string.effect_slow);
            }
            double videoLength = helper.playerView.getVideoLength();
            double start = action.getStart();
            double duration = action.getDuration();
            boolean exceeded;
            // Left edge moved. Example for a Repeat effect at start 2.0, duration 1.0, startDelta
            // -2.5: minStart is max(0, 3.0 - 3.0) = 0, so the delta clamps to -2.0, giving start 0
            // and duration 3.0, with exceeded true since 1.0 + 2.5 > 3.0.
            if (startDelta != 0.0) {
                // Earliest start that keeps the fixed end within maxDuration of it, never before
                // zero.
                double minStart = Math.max(0.0, action.getStart() + action.getDuration() - maxDuration);
                exceeded = action.getDuration() - startDelta > maxDuration;
                if (action.getStart() + startDelta < minStart) {
                    startDelta = minStart - action.getStart();
                }
                // Keeps at least minDuration between the new start and the unchanged end.
                if (action.getStart() + startDelta > action.getEnd() - minDuration) {
                    startDelta = action.getEnd() - minDuration - action.getStart();
                }
                // Re-applies the maximum length after the minimum-length clamp, so the cap wins if
                // the two conflict.
                if (action.getEnd() - action.getStart() - startDelta > maxDuration) {
                    startDelta = maxDuration - action.getEnd() + action.getStart();
                }
                start = action.getStart() + startDelta;
                duration = action.getDuration() - startDelta;
            } else {
                // With no left-edge move the start stays as it was and no overflow is reported
                // from this side.
                startDelta = 0.0;
                exceeded = false;
            }
            // Right edge moved. Example for a Slow effect at start 2.0, duration 1.0 in a 10 s
            // video with endDelta 3.0: maxEnd is min(10, 3.0 + 2.0) = 5.0, so the delta clamps to
            // 2.0 and the duration becomes 3.0. The bounds use the action's stored start, not the
            // one computed above.
            if (endDelta != 0.0) {
                exceeded = action.getDuration() + endDelta > maxDuration;
                // End may not pass the video's length or maxDuration after the start.
                double maxEnd = Math.min(videoLength, maxDuration + action.getStart());
                if (action.getEnd() + endDelta > maxEnd) {
                    endDelta = maxEnd - action.getEnd();
                }
                if (action.getEnd() + endDelta < action.getStart() + minDuration) {
                    endDelta = action.getStart() + minDuration - action.getEnd();
                }
                duration = action.getDuration() + endDelta;
            } else {
                // Copies the left-edge delta so a left-only move still counts as a change in the
                // test below.
                endDelta = startDelta;
            }
            // Any real change is written back to the action, and endDelta is reused as a non-zero
            // flag so the model is returned.
            if (duration != action.getDuration() || start != action.getStart()) {
                action.setStart(start);
                action.setDuration(duration);
                endDelta = 1.0;
            }
            // Only the two capped effect types have a name, so only they show the length warning,
            // throttled to once per three seconds.
            if (effectName != null && exceeded && System.currentTimeMillis() - helper.lastToastTime > 3000L) {
                ToastUtil.alert(StringUtils.getString(GifshowApplication.getAppContext(), R.string.effect_max_length, effectName));
                helper.lastToastTime = System.currentTimeMillis();
            }
            // True when start or duration changed, or when a non-zero left delta was carried into
            // endDelta.
            boolean changed = endDelta != 0.0;
            List<QRangeView.RangeViewModel<ActionRangeItem>> list = new ArrayList<>();
            if (changed) {
                list.add(rangeModel);
            }
            return list;
        }
    };
    public Context context;
    private QRangeView.RangeViewModel.Style effectStyle;
    private QRangeView.RangeViewModel.Style emptyStyle;
    /**
     * Registered with the player in the constructor; keeps the play icon, timeline cursor,
     * deleted-range hint, expanding range and active selections in step with playback.
     */
    private PreviewEventListener previewListener = new VideoSDKPlayerView.PreviewEventAdapter() {
        @Override
        public final void onPlay(PreviewPlayer previewPlayer) {
            if (PhotoEffectsHelper.this.timelineView != null) {
                PhotoEffectsHelper.this.timelineView.updatePlayIcon(true);
            }
        }

        @Override
        public final void onPause(PreviewPlayer previewPlayer) {
            if (PhotoEffectsHelper.this.timelineView != null) {
                PhotoEffectsHelper.this.timelineView.updatePlayIcon(false);
            }
            // Playback stopping while the finger is still on the timeline during a long press
            // commits the expanding effect.
            // So does playback paused because the effect button was released.
            if (PhotoEffectsHelper.this.touchReleased && PhotoEffectsHelper.this.expandState != null) {
                PhotoEffectsHelper.this.touchReleased = false;
                PhotoEffectsHelper.this.finishExpand();
            } else if (PhotoEffectsHelper.this.longPressActive && PhotoEffectsHelper.this.timelineView != null && PhotoEffectsHelper.this.timelineView.getTimeLineView() != null && PhotoEffectsHelper.this.timelineView.getTimeLineView().isTouching) {
                PhotoEffectsHelper.this.finishExpand();
            }
        }

        @Override
        public final void onTimeUpdate(PreviewPlayer previewPlayer, double time) {
            if (PhotoEffectsHelper.this.currentTime != time) {
                // Clamps the reported time to the range from zero to the project's computed
                // duration before it reaches the timeline.
                PhotoEffectsHelper.this.currentTime = Math.min(Math.max(0.0d, time), EditorSdk2Utils.getComputedDuration(PhotoEffectsHelper.this.playerView.getVideoProject()));
                if (PhotoEffectsHelper.this.timelineView != null) {
                    PhotoEffectsHelper.this.timelineView.getTimeLineView().setCurrentTime(PhotoEffectsHelper.this.currentTime);
                }
                if (PhotoEffectsHelper.this.timelineView != null) {
                    PhotoEffectsHelper.this.timelineView.refreshTime();
                }
                PhotoEffectsHelper.this.updateDeletedHint();
                boolean expanded;
                // While an effect is expanding, its range grows toward the playhead but never
                // shrinks: expandLength only takes a larger value. Example for Right mode with the
                // action starting at 2.0 and time 3.4: the distance is 1.4, which replaces a
                // stored 1.2 and marks the range as grown.
                if (PhotoEffectsHelper.this.expandState != null) {
                    boolean grown;
                    double expandDistance;
                    ExpandState expandState = PhotoEffectsHelper.this.expandState;
                    double expandTime = PhotoEffectsHelper.this.currentTime;
                    ActionRangeViewModel rangeModel = expandState.owner().editorState.rangeModels.get(expandState.action.ownerId);
                    if (expandState.expandMode == QRangeView.RangeViewModel.OneSideExpandMode.Left) {
                        // Times under 0.05 s snap to zero so a left-growing range can reach the
                        // very start.
                        double clampedTime = expandTime < 0.05d ? 0.0d : expandTime;
                        expandDistance = expandState.action.getEnd() - clampedTime;
                    } else if (expandState.expandMode == QRangeView.RangeViewModel.OneSideExpandMode.Right) {
                        // Times within 0.05 s of the video's end snap to its full length; in a 10
                        // s video, time 9.97 gives an end of 10.0, so a range starting at 2.0
                        // measures 8.0.
                        expandDistance = (0.05d + expandTime >= expandState.owner().playerView.getVideoLength() ? expandState.owner().playerView.getVideoLength() : expandTime) - expandState.action.getStart();
                    } else {
                        expandDistance = 0.0d;
                    }
                    if (expandDistance > rangeModel.expandLength) {
                        rangeModel.expandLength = expandDistance;
                        grown = true;
                    } else {
                        grown = false;
                    }
                    expanded = grown;
                } else {
                    expanded = false;
                }
                // Selection clearing is skipped while the user scrolls the timeline, since
                // scrolling seeks the player itself.
                if (!PhotoEffectsHelper.this.timelineView.getTimeLineView().isScrolling) {
                    boolean cleared = false;
                    for (Action.Type type : PhotoEffectsHelper.this.activeActions.keySet()) {
                        if (type != null) {
                            Action action = PhotoEffectsHelper.this.getAction(type);
                            // An active action is dropped once the cursor is more than 0.05 s
                            // outside its range.
                            if (action != null && (PhotoEffectsHelper.this.currentTime < action.getStart() - 0.05d || PhotoEffectsHelper.this.currentTime > action.getEnd() + 0.05d)) {
                                // Storing null under an existing key is not a structural change,
                                // so iterating over keySet stays valid.
                                PhotoEffectsHelper.this.activeActions.put(type, null);
                                cleared = true;
                            }
                        }
                    }
                    if (cleared) {
                        // Any clearing also drops the selection for the current type.
                        if (PhotoEffectsHelper.this.currentType != null) {
                            PhotoEffectsHelper.this.activeActions.put(PhotoEffectsHelper.this.currentType, null);
                        }
                        PhotoEffectsHelper.this.syncProjectBytes();
                    }
                    // Redraws only when the range grew or a selection was dropped; the player is
                    // updated unless the user is touching the timeline.
                    if (expanded || cleared) {
                        PhotoEffectsHelper.this.refreshAndSync(false);
                    }
                }
            }
        }
    };
    public VideoSDKPlayerView playerView;
    private View deletedHintView;
    public EditorModel editorState;
    public int trackId;

    /**
     * Pairs the effect being grown with the side it grows from; owner() gives the enclosing
     * helper.
     */
    public final class ExpandState {
        final AdvEffectAction action;
        final QRangeView.RangeViewModel.OneSideExpandMode expandMode;

        public ExpandState(AdvEffectAction action, QRangeView.RangeViewModel.OneSideExpandMode expandMode) {
            this.action = action;
            this.expandMode = expandMode;
        }

        PhotoEffectsHelper owner() {
            return PhotoEffectsHelper.this;
        }
    }

    public enum EffectTabType {
        FilterEffect,
        TimelineEfefct
    }

    /**
     * Wires the player, timeline and tab lists together; the timeline gets the video's length and
     * size and the player before any range data arrives.
     */
    public PhotoEffectsHelper(Context context, int trackId, String logSessionId, VideoSDKPlayerView videoSDKPlayerView, AdvEditTimelineCoreView advEditTimelineCoreView, View view, RecyclerView recyclerView, RecyclerView recyclerView2, EditorModel editorModel) {
        this.context = context;
        this.trackId = trackId;
        this.logSessionId = logSessionId;
        this.playerView = videoSDKPlayerView;
        this.timelineView = advEditTimelineCoreView;
        this.deletedHintView = view;
        this.editorState = editorModel;
        // Each tab maps to its own effect list; only the filter tab's adapter later gets its
        // confirm button enabled or disabled.
        this.tabRecyclerViews.clear();
        this.tabRecyclerViews.put(EffectTabType.FilterEffect, recyclerView);
        this.tabRecyclerViews.put(EffectTabType.TimelineEfefct, recyclerView2);
        // The player keeps this listener under the key "PhotoEffects"; it feeds onPlay, onPause
        // and onTimeUpdate above.
        this.playerView.setPreviewEventListener("PhotoEffects", this.previewListener);
        this.timelineView.getTimeLineView().setVideoInfo(videoSDKPlayerView.getVideoLength(), videoSDKPlayerView.getVideoWidth(), videoSDKPlayerView.getVideoHeight());
        this.timelineView.getTimeLineView().setPlayer(videoSDKPlayerView.getPlayer());
        this.timelineView.setTimeLineViewListener(new AdvEditTimelineCoreView.TimelineCallbacks() {
            @Override
            public final void onPlayClick() {
                // Acts as a toggle: a tap while playing only pauses.
                if (PhotoEffectsHelper.this.playerView.isPlaying()) {
                    PhotoEffectsHelper.this.playerView.pause();
                    return;
                }
                double seekTime = -1.0d;
                // A reversed project plays from the end, so restart from the other side
                if (PhotoEffectsHelper.this.playerView.getVideoProject().timeEffect == null || PhotoEffectsHelper.this.playerView.getVideoProject().timeEffect.timeEffectType != 3) {
                    // Without time-effect type 3, playback at or within 0.05 s of the end restarts
                    // from zero.
                    if (PhotoEffectsHelper.this.playerView.getPlayer().getCurrentTime() >= EditorSdk2Utils.getComputedDuration(PhotoEffectsHelper.this.playerView.getVideoProject()) - 0.05d) {
                        seekTime = 0.0d;
                    }
                } else if (PhotoEffectsHelper.this.playerView.getPlayer().getCurrentTime() <= 0.05d) {
                    seekTime = EditorSdk2Utils.getComputedDuration(PhotoEffectsHelper.this.playerView.getVideoProject());
                }
                // A seek happens only when one of the two cases chose a time; seekTime stays -1
                // otherwise and playback resumes from where it is.
                if (seekTime >= 0.0d && seekTime <= EditorSdk2Utils.getComputedDuration(PhotoEffectsHelper.this.playerView.getVideoProject())) {
                    PhotoEffectsHelper.this.playerView.seekTo(seekTime);
                }
                PhotoEffectsHelper.this.playerView.play();
            }

            @Override
            public final void onRangeChanged() {
                PhotoEffectsHelper.this.refreshAndSync(false);
            }

            @Override
            public final void onSeek(double time) {
                PhotoEffectsHelper.this.playerView.seekTo(time);
            }

            @Override
            public final void onRangeSelected(QRangeView.RangeViewModel rangeViewModel) {
                // Choosing a range that holds an action makes it the active action for the current
                // type; choosing any other action range clears that selection.
                if (rangeViewModel instanceof ActionRangeViewModel) {
                    if (((ActionRangeViewModel) rangeViewModel).item instanceof AdvActionManager.ActionRangeModel) {
                        Action action = ((AdvActionManager.ActionRangeModel) ((ActionRangeViewModel) rangeViewModel).item).payload;
                        if (PhotoEffectsHelper.this.currentType != null) {
                            PhotoEffectsHelper.this.activeActions.put(PhotoEffectsHelper.this.currentType, action);
                        }
                    } else if (PhotoEffectsHelper.this.currentType != null) {
                        PhotoEffectsHelper.this.activeActions.put(PhotoEffectsHelper.this.currentType, null);
                    }
                }
            }

            @Override
            public final void onScroll(double time) {
                // Scrubbing seeks and holds the player paused, so playback does not move the
                // cursor away under the finger.
                super.onScroll(time);
                PhotoEffectsHelper.this.playerView.seekTo(time);
                PhotoEffectsHelper.this.playerView.pause();
            }

            @Override
            public final void onScrollEnd(double time) {
                super.onScrollEnd(time);
                // When scrolling ends the serialized project is compared again, re-binding the
                // player to the timeline if it changed.
                PhotoEffectsHelper.this.syncProjectBytes();
            }
        });
    }

    /**
     * Returns a new list of the editor model's advanced effect actions in model order; other
     * action kinds are skipped.
     */
    public final List<AdvEffectAction> getAdvActions() {
        List<AdvEffectAction> arrayList = new ArrayList();
        for (Action action : this.editorState.actions) {
            if (action instanceof AdvEffectAction) {
                arrayList.add((AdvEffectAction) action);
            }
        }
        return arrayList;
    }

    /**
     * Commits the expanding effect: fixes its final range, adds it to the editor model, clears the
     * expansion state, redraws, logs the effect and returns it. Returns null when nothing is
     * expanding or its effect type is missing.
     */
    public final AdvEffectAction finishExpand() {
        AdvEffectAction advEffectAction;
        // Three time sources can lag each other; with time-effect type 3 the smallest is taken
        // because the range grows leftward, otherwise the largest, so the range covers as far as
        // playback reached.
        double currentTime = isTimeEffectEnabled() ? Math.min(this.timelineView.getTimeLineView().getCurrentTime(), Math.min(this.playerView.getPlayer().getCurrentTime(), this.currentTime)) : Math.max(this.timelineView.getTimeLineView().getCurrentTime(), Math.max(this.playerView.getPlayer().getCurrentTime(), this.currentTime));
        this.longPressActive = false;
        if (this.expandState != null && this.expandState.action != null && this.expandState.action.effectType != null) {
            ExpandState state = this.expandState;
            if (state.expandMode == QRangeView.RangeViewModel.OneSideExpandMode.Left) {
                // Left growth moves the start back to the playhead or the range's drawn start,
                // whichever is earlier; the duration is computed from the end before the start
                // changes.
                double start = Math.min(currentTime, state.owner().editorState.rangeModels.get(Long.valueOf(state.action.ownerId)).getStartPosition());
                state.action.setDuration(state.action.getEnd() - start);
                state.action.setStart(start);
            } else {
                // Right growth keeps the start and extends the end to the playhead or the drawn
                // end, whichever is later.
                double end = Math.max(currentTime, state.owner().editorState.rangeModels.get(Long.valueOf(state.action.ownerId)).getEndPosition());
                state.action.setDuration(end - state.action.getStart());
            }
            // Resets the range model so it is drawn as a normal range rather than a growing one.
            if (state.owner().editorState.rangeModels.get(state.action.ownerId) != null) {
                state.owner().editorState.rangeModels.get(state.action.ownerId).expandMode = QRangeView.RangeViewModel.OneSideExpandMode.None;
                state.owner().editorState.rangeModels.get(state.action.ownerId).expandLength = 0.0d;
            }
            // The action enters the editor model's list only here; during expansion it exists only
            // in expandState and its range model.
            state.owner().editorState.actions.add(state.action);
            state.owner().expandState = null;
            state.owner().timelineView.getTimeLineView().setIsUserPersistScroll(false);
            state.owner().refreshAndSync(true);
            advEffectAction = state.action;
            // Logs the committed effect's name, start and duration, with negative times written as
            // zero.
            String logName = advEffectAction.effectType.mLogName;
            double start = advEffectAction.getStart();
            double duration = advEffectAction.getDuration();
            ContentPackage contentPackage = new ContentPackage();
            contentPackage.effectPackage = new EffectPackage();
            contentPackage.effectPackage.name = logName;
            contentPackage.effectPackage.start = String.valueOf(Math.max(0.0d, start));
            contentPackage.effectPackage.duration = String.valueOf(Math.max(0.0d, duration));
            logAction(3, 856, "LONG_PRESS_EFFECT", contentPackage);
            refreshAndSync(true);
        } else {
            advEffectAction = null;
        }
        return advEffectAction;
    }

    /**
     * Logs a tap on a named element with fixed type, status and value fields.
     */
    public static void logClick(String name) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.name = name;
        elementPackage.type = 1;
        elementPackage.status = 0;
        elementPackage.value = 0.0d;
        ActionLogger.logElementEvent(1, elementPackage, null);
    }

    /**
     * Sends an element event with the given action id and name, attaching contentPackage when it
     * is given.
     */
    public final void logAction(int logType, int actionId, String name, ContentPackage contentPackage) {
        // An empty session id is filled from the log manager on first use.
        if (TextUtils.isEmpty(this.logSessionId)) {
            GifshowApplication.getLogManager();
            this.logSessionId = GifshowApplication.getLogManager().getSessionId();
        }
        // A logType of zero sends nothing, though the session id is still filled.
        if (logType != 0) {
            ElementPackage elementPackage = new ElementPackage();
            elementPackage.action = actionId;
            elementPackage.type = 1;
            elementPackage.name = name;
            LogSession.ClientLogEvent clientLogEvent = new LogSession.ClientLogEvent(7, logType);
            clientLogEvent.elementPackage = elementPackage;
            clientLogEvent.sessionId = this.logSessionId;
            if (contentPackage != null) {
                clientLogEvent.contentPackage = contentPackage;
            }
            GifshowApplication.getLogManager().log(clientLogEvent);
        }
    }

    /**
     * True only when the project's time effect has type 3; this choice flips growth to the left
     * side and swaps min for max in finishExpand.
     */
    public final boolean isTimeEffectEnabled() {
        return this.playerView != null && this.playerView.getVideoProject().timeEffect != null && this.playerView.getVideoProject().timeEffect.timeEffectType == 3;
    }

    // Merges all filter ranges into one track whose colored segments do not overlap
    private ActionRangeViewModel buildFilterTrack(List<ActionRangeViewModel> list) {
        // A placeholder action spanning the whole video carries the merged track in transparent
        // style.
        EditorSdk2.VisualEffectParam createVisualEffectParam = EditorSdk2Utils.createVisualEffectParam(0, EditorSdk2Utils.createTimeRange(0.0d, this.playerView.getVideoLength()));
        AdvEffectAction advEffectAction = new AdvEffectAction(createVisualEffectParam.hashCode(), Action.Type.FILTER_EFFECT, 0, createVisualEffectParam.range.start, createVisualEffectParam.range.start + createVisualEffectParam.range.duration, createVisualEffectParam, null, AdvEffectAdapter.AdvEffect.AdvEffectType.None);
        ActionRangeViewModel rangeModel = new ActionRangeViewModel(new AdvActionManager.ActionRangeModel(createVisualEffectParam.hashCode(), this.emptyStyle, advEffectAction), this.emptyStyle, this.rangeCalculator);
        // Seconds become pixels with this per-second width; at 50 px per second, a range from 1.2
        // s to 2.0 s covers pixels 60 to 100.
        int widthForPerSecondTimeline = this.timelineView.getWidthForPerSecondTimeline();
        rangeModel.colorParts = new ArrayList();
        for (ActionRangeViewModel rangeModel2 : list) {
            // Later ranges in the list overwrite earlier ones where they overlap; the caller
            // passes them sorted by layer, so higher layers win.
            MultiPartColorView.ColorPart part = new MultiPartColorView.ColorPart(Math.max(0, (int) (rangeModel2.getStartPosition() * ((double) widthForPerSecondTimeline))), (int) (rangeModel2.getEndPosition() * ((double) widthForPerSecondTimeline)), rangeModel2.style.fillColor);
            List arrayList = new ArrayList();
            Iterator<MultiPartColorView.ColorPart> it = rangeModel.colorParts.iterator();
            while (it.hasNext()) {
                MultiPartColorView.ColorPart existing = it.next();
                MultiPartColorView.ColorPart splitPart;
                // New part starts at or before the existing one: the existing part keeps only what
                // lies after the new part's end.
                if (part.start <= existing.start) {
                    existing.start = Math.max(existing.start, part.end);
                    splitPart = null;
                } else if (part.start > existing.end || part.end > existing.end) {
                    splitPart = null;
                    if (part.start <= existing.end && part.end >= existing.end) {
                        existing.end = part.start;
                    }
                } else {
                    // New part lies inside the existing one: it is split, for example existing 0
                    // to 100 with new 40 to 60 leaves 0 to 40 as a new piece and 60 to 100 in
                    // place.
                    splitPart = new MultiPartColorView.ColorPart(existing.start, part.start, existing.color);
                    existing.start = part.end;
                }
                // Parts trimmed to zero or negative width are dropped.
                if (existing.start >= existing.end) {
                    it.remove();
                }
                if (splitPart != null && splitPart.end > splitPart.start) {
                    arrayList.add(splitPart);
                }
            }
            // Split pieces are added after the pass so the iterator never sees them, then the new
            // part goes on top.
            rangeModel.colorParts.addAll(arrayList);
            rangeModel.colorParts.add(part);
        }
        // Every input range adds one part, so null is returned only for an empty list.
        return !rangeModel.colorParts.isEmpty() ? rangeModel : null;
    }

    /**
     * Rebuilds the timeline, then sends the project to the player unless the user is touching the
     * timeline; forceSend overrides that check.
     */
    public final void refreshAndSync(boolean forceSend) {
        refreshTimeline();
        if (forceSend || !this.timelineView.getTimeLineView().isTouching) {
            this.playerView.sendChangeToPlayer();
        }
    }

    /**
     * Rebuilds styles on first use, the expanding range, the editor model's range models and the
     * current tab's range list, then updates the confirm button and the project snapshot.
     */
    public final void refreshTimeline() {
        boolean hasEffects = true;
        // Styles are created once and reused on later refreshes.
        if (this.effectStyle == null) {
            int fillColor = Color.parseColor("#CCF19B5D");
            int borderColor = Color.parseColor("#CCF1805D");
            this.effectStyle = new QRangeView.RangeViewModel.Style(fillColor, fillColor, fillColor, fillColor, borderColor, 0, false);
        }
        if (this.emptyStyle == null) {
            int transparent = Color.parseColor("#00000000");
            this.emptyStyle = new QRangeView.RangeViewModel.Style(transparent, transparent, transparent, transparent, transparent, 0, false);
        }
        // Filter-type effects and Reverse get a style in their own color; Reverse alone also gets
        // an indicator drawable.
        if (this.effectStyles.isEmpty()) {
            AdvEffectAdapter.AdvEffect.AdvEffectType[] values = AdvEffectAdapter.AdvEffect.AdvEffectType.values();
            int length = values.length;
            int i = 0;
            while (i < length) {
                AdvEffectAdapter.AdvEffect.AdvEffectType advEffectType = values[i];
                if (!advEffectType.mIsTimelineEffect || advEffectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
                    int effectColor = advEffectType.mEffectColor;
                    this.effectStyles.put(advEffectType, new QRangeView.RangeViewModel.Style(effectColor, effectColor, effectColor, effectColor, effectColor, advEffectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse ? R.drawable.effect_reverse_indicator : 0, true));
                }
                i++;
            }
        }
        long[] expandingIds = null;
        // An expanding action gets a range model on first refresh only, so later refreshes keep
        // the expandLength that time updates have grown.
        if (this.expandState != null) {
            if (!this.editorState.rangeModels.containsKey(this.expandState.action.ownerId)) {
                ActionRangeViewModel rangeModel = new ActionRangeViewModel(new AdvActionManager.ActionRangeModel(this.expandState.action.ownerId, getStyleFor(this.expandState.action), this.expandState.action), getStyleFor(this.expandState.action), this.rangeCalculator);
                // Growth goes leftward with time-effect type 3 and rightward otherwise.
                rangeModel.expandMode = isTimeEffectEnabled() ? QRangeView.RangeViewModel.OneSideExpandMode.Left : QRangeView.RangeViewModel.OneSideExpandMode.Right;
                // Starts drawn at 0.05 s, or shorter if the action itself is shorter.
                rangeModel.expandLength = Math.min(0.05d, this.expandState.action.getDuration());
                this.editorState.rangeModels.put(this.expandState.action.ownerId, rangeModel);
            }
            // The expanding owner id goes to applyRanges so that range is handled as the one still
            // growing.
            expandingIds = new long[]{this.expandState.action.ownerId};
        }
        this.editorState.applyRanges(this.playerView.getVideoProject(), new AdvActionManager.StyleProvider() {
            @Override
            public final QRangeView.RangeViewModel.Style getStyle(Action action) {
                return action instanceof AdvEffectAction ? PhotoEffectsHelper.this.getStyleFor((AdvEffectAction) action) : null;
            }
        }, this.rangeCalculator, expandingIds);
        int pendingCount = this.expandState != null ? 1 : 0;
        // The expanding effect is already in the project's visual effects but not committed, so it
        // is not counted; one visual effect during expansion gives zero.
        int effectCount = (this.playerView.getVideoProject() == null || this.playerView.getVideoProject().visualEffects == null) ? 0 - pendingCount : this.playerView.getVideoProject().visualEffects.length - pendingCount;
        if (effectCount <= 0) {
            hasEffects = false;
        }
        // Confirm stays enabled only while at least one committed visual effect exists.
        RecyclerView recyclerView = this.tabRecyclerViews.get(EffectTabType.FilterEffect);
        if (recyclerView != null && recyclerView.getAdapter() instanceof AdvEffectAdapter) {
            ((AdvEffectAdapter) recyclerView.getAdapter()).setConfirmEnabled(hasEffects);
        }
        AdvTimeLineView timeLineView = this.timelineView.getTimeLineView();
        List<QRangeView.RangeViewModel> rangeList = new ArrayList<>();
        // The list is taken from the current tab; a null tab yields time effects.
        rangeList.addAll(collectTrackModels(this.currentTab));
        timeLineView.setRangeData(rangeList);
        syncProjectBytes();
    }

    /**
     * Shows the deleted-range hint while the cursor is inside any deleted range of the project.
     */
    public final void updateDeletedHint() {
        if (this.playerView != null) {
            EditorSdk2.TimeRange[] timeRangeArr = this.playerView.getVideoProject().deletedRanges;
            int length = timeRangeArr.length;
            int i = 0;
            boolean inDeletedRange = false;
            while (i < length) {
                EditorSdk2.TimeRange timeRange = timeRangeArr[i];
                // Range bounds are exclusive: a cursor exactly at a range's start or end does not
                // count as inside.
                if (this.currentTime > timeRange.start && this.currentTime < timeRange.duration + timeRange.start) {
                    inDeletedRange = true;
                    break;
                }
                i++;
            }
            // 0 and 8 are View.VISIBLE and View.GONE.
            if (this.deletedHintView != null) {
                if (inDeletedRange) {
                    ViewUtils.setVisibility(this.deletedHintView, 0, false);
                } else {
                    ViewUtils.setVisibility(this.deletedHintView, 8, false);
                }
            }
        }
    }

    /**
     * Returns null both for a type never set and for one that was cleared.
     */
    public final Action getAction(Action.Type type) {
        return this.activeActions.get(type);
    }

    /**
     * Collects the range models to draw for a tab, marks which are enabled and selected, and
     * orders them by layer.
     */
    private List<ActionRangeViewModel> collectTrackModels(EffectTabType effectTabType) {
        // The filter tab draws filter effects; any other value, including null, draws time
        // effects.
        Action.Type type = effectTabType == EffectTabType.FilterEffect ? Action.Type.FILTER_EFFECT : Action.Type.TIME_EFFECT;
        List<ActionRangeViewModel> trackModels = new ArrayList();
        Action action = getAction(type);
        for (Long id : this.editorState.rangeModels.keySet()) {
            ActionRangeViewModel rangeModel = this.editorState.rangeModels.get(id);
            AdvActionManager.ActionRangeModel actionHolder = (AdvActionManager.ActionRangeModel) rangeModel.item;
            // Ranges of the tab's type are enabled, and frame-delete ranges are shown on every tab
            // but disabled.
            if (actionHolder.getActionType() == type) {
                actionHolder.enabled = true;
                trackModels.add(rangeModel);
            } else if (actionHolder.getActionType() == Action.Type.FRAME_DELETE) {
                actionHolder.enabled = false;
                trackModels.add(rangeModel);
            }
            // Reverse time effects and all filter effects end up disabled even after being enabled
            // above; && binds tighter than ||, so the filter test stands alone.
            if (actionHolder.getActionType() == Action.Type.TIME_EFFECT && actionHolder.enabled && actionHolder.payload instanceof AdvEffectAction
                    && ((AdvEffectAction) actionHolder.payload).effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse
                    || actionHolder.getActionType() == Action.Type.FILTER_EFFECT) {
                actionHolder.enabled = false;
            }
            // A selectable range is selected when its action is the active one for this tab's type
            // or has the same owner id; all others are deselected.
            if (action != null && (actionHolder.payload == action || actionHolder.payload.ownerId == action.ownerId) && rangeModel.isSelectable()) {
                rangeModel.setSelected(true);
                continue;
            }
            rangeModel.setSelected(false);
        }
        // Sorts by layer ascending using only the sign of the difference.
        Collections.sort(trackModels, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return (int) Math.signum((long) ((AdvActionManager.ActionRangeModel) ((ActionRangeViewModel) obj).item).payload.layer - ((AdvActionManager.ActionRangeModel) ((ActionRangeViewModel) obj2).item).payload.layer);
            }
        });
        List<ActionRangeViewModel> list = trackModels;
        // On the filter tab the individual filter ranges are replaced by one merged track, placed
        // first, followed by the other ranges in layer order.
        if (type == Action.Type.FILTER_EFFECT) {
            list = new ArrayList();
            List<ActionRangeViewModel> filterModels = new ArrayList();
            for (ActionRangeViewModel model : trackModels) {
                if (model.item.getActionType() == Action.Type.FILTER_EFFECT) {
                    filterModels.add(model);
                }
            }
            ActionRangeViewModel filterTrack = buildFilterTrack(filterModels);
            if (filterTrack != null) {
                list.add(filterTrack);
            }
            for (ActionRangeViewModel model : trackModels) {
                if (model.item.getActionType() != Action.Type.FILTER_EFFECT) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * Serializes the project and re-binds the player to the timeline only when the bytes differ
     * from the previous snapshot, then keeps the new bytes.
     */
    final void syncProjectBytes() {
        EditorSdk2.VideoEditorProject videoProject = this.playerView.getVideoProject();
        if (videoProject != null) {
            byte[] toByteArray = MessageNano.toByteArray(videoProject);
            if (!Arrays.equals(toByteArray, this.lastProjectBytes)) {
                this.timelineView.getTimeLineView().setPlayer(this.playerView.getPlayer());
            }
            this.lastProjectBytes = toByteArray;
        }
    }

    /**
     * Uses the effect type's own style when one exists, otherwise the shared effectStyle, which is
     * null until refreshTimeline first runs.
     */
    final QRangeView.RangeViewModel.Style getStyleFor(AdvEffectAction advEffectAction) {
        return this.effectStyles.get(advEffectAction.effectType) == null ? this.effectStyle : this.effectStyles.get(advEffectAction.effectType);
    }
}
