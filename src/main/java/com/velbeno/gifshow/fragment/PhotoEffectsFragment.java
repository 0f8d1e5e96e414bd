/*
 * Hosts the video editor's effects tab, with one list of filter effects and one of time effects
 * above a timeline, and turns the user's picks into edits of the player's video project. The
 * parent fragment must implement EffectHost, which supplies the player view, editor model and
 * session id that the lazily built PhotoEffectsHelper shares with this fragment. ButterKnife binds
 * the views and tab clicks, and EventBus delivers effect taps (EffectActionEvent) and
 * press-and-hold filter gestures (EffectPlayEvent) to the onEvent handlers. Those handlers mutate
 * the helper's action list, active actions and project effects, then call refreshAndSync so that
 * the timeline and player pick up the change.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.adapter.AdvEffectAdapter;
import com.velbeno.gifshow.events.EffectActionEvent;
import com.velbeno.gifshow.events.EffectPlayEvent;
import com.velbeno.gifshow.events.EffectTabEvent;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.PhotoEffectsHelper;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditTimelineCoreView;
import com.velbeno.gifshow.widget.adv.AdvEffectAction;
import com.velbeno.gifshow.widget.adv.AdvTimeLineView;
import com.velbeno.gifshow.widget.adv.QRangeView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.decoration.EffectItemDecoration;
import com.velbeno.utility.ViewUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoEffectsFragment extends BaseFragment implements AdvTimeLineView.VideoPlayTimeGetter {
    @BindView(R.id.timeline)
    AdvEditTimelineCoreView mTimeLineView;

    @BindView(R.id.photo_filter_effects_view)
    RecyclerView mFilterEffectRecyclerView;
    @BindView(R.id.photo_time_effects_view)
    RecyclerView mTimeEffectRecyclerView;
    /**
     * Built once, on the first onCreateView, and kept across view recreations. It owns the tab
     * lists, the action history and the active actions that every handler here reads and changes.
     */
    PhotoEffectsHelper effectHelper;

    /**
     * Cached by getEffectHost from the parent fragment and null until the first lookup succeeds.
     */
    EffectHost effectHost;

    private int itemOffset = 0;

    /**
     * Kept across onCreateView calls, so the same view tree and its state come back when the tab
     * is shown again.
     */
    private View rootView;

    /**
     * Serialises every applied effect for export and returns null while the helper does not yet
     * exist. For example, a single Repeat action starting at 2.0 for 1.5 gives an array with one
     * object whose location is 2.0 and whose duration is 1.5.
     */
    public final String getEffectsJson() {
        if (effectHelper == null) {
            return null;
        } else {
            List<AdvEffectAction> effectItems = effectHelper.getAdvActions();
            JSONArray jsonArray = new JSONArray();
            for (AdvEffectAction advEffect : effectItems) {
                // Actions with a null or None type are left out, so clearing a time effect adds no
                // entry.
                if (advEffect.effectType != null && advEffect.effectType != AdvEffectAdapter.AdvEffect.AdvEffectType.None) {
                    JSONObject item = new JSONObject();
                    try {
                        item.put("effectName", advEffect.effectType.mLogName);
                        item.put("location", advEffect.getStart());
                        item.put("duration", advEffect.getDuration());
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // The object is appended even if one of the puts failed, so it can lack some
                    // keys.
                    jsonArray.put(item);
                }
            }

            return jsonArray.toString();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Resets the inherited pageLogged flag on every view creation.
        pageLogged = false;

        if (null == rootView) {
            rootView = inflater.inflate(R.layout.photo_effect_tab_view, container, false);
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        ButterKnife.bind(this, rootView);

        // The item offset is read on every creation, but the helper receives only the first value.
        itemOffset = GifshowApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.photo_effect_item_offset);

        // EventBus rejects a second registration of the same subscriber, so the state is checked
        // first because onCreateView can run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 设置获取时间变化
        mTimeLineView.setVideoProgressGetter(this);
        // This requires getEffectHost to return non-null, meaning the parent fragment must
        // implement EffectHost at this point.
        if (effectHelper == null) {
            effectHelper = new PhotoEffectsHelper(getActivity(), itemOffset,
                    getEffectHost().getSessionId(),
                    getEffectHost().getPlayerView(),
                    mTimeLineView,
                    getEffectHost().getRootView(),
                    mFilterEffectRecyclerView, mTimeEffectRecyclerView,
                    getEffectHost().getEditor());
        }
        // first show effect list
        if (effectHelper.currentTab == null)
            onFilterEffectClicked();

        // Creating the view leaves the player paused at the start, whichever tab was open before.
        effectHelper.updateDeletedHint();
        getEffectHost().getPlayerView().pause();
        getEffectHost().getPlayerView().seekToStart();

        return rootView;
    }

    @Override
    public final void setUserVisibleHint(boolean isUserVisible) {
        // When the tab is hidden, looping is turned off, the player rewinds, and it pauses itself
        // after a time effect. When the tab is visible, that auto-pause is switched off.
        super.setUserVisibleHint(isUserVisible);
        if (effectHost != null) {
            VideoSDKPlayerView player = effectHost.getPlayerView();
            if (player != null) {
                if (!isUserVisible) {
                    player.setLoop(false);
                    player.seekToStart();
                    if (player.getPlayer() != null)
                        player.getPlayer().setAutoPauseAfterTimeEffect(true);
                } else {
                    if (player.getPlayer() != null)
                        player.getPlayer().setAutoPauseAfterTimeEffect(false);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (effectHelper != null) {
            PhotoEffectsHelper helper = effectHelper;
            for (PhotoEffectsHelper.EffectTabType type : helper.tabRecyclerViews.keySet()) {
                RecyclerView recyclerView = helper.tabRecyclerViews.get(type);
                if (recyclerView != null && recyclerView.getAdapter() instanceof AdvEffectAdapter) {
                    recyclerView.getAdapter();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (effectHelper != null) {
            PhotoEffectsHelper helper = effectHelper;
            for (PhotoEffectsHelper.EffectTabType type : helper.tabRecyclerViews.keySet()) {
                RecyclerView recyclerView = helper.tabRecyclerViews.get(type);
                if (recyclerView != null && recyclerView.getAdapter() instanceof AdvEffectAdapter) {
                    recyclerView.getAdapter();
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (effectHelper != null) {
            PhotoEffectsHelper helper = effectHelper;
            for (PhotoEffectsHelper.EffectTabType type : helper.tabRecyclerViews.keySet()) {
                RecyclerView recyclerView = helper.tabRecyclerViews.get(type);
                if (recyclerView != null && recyclerView.getAdapter() instanceof AdvEffectAdapter) {
                    recyclerView.getAdapter();
                }
            }
            // Releases the timeline's resources and drops the "PhotoEffects" preview listener, so
            // that the helper stops receiving player callbacks after the view is gone.
            if (helper.timelineView != null && helper.timelineView.getTimeLineView() != null) {
                helper.timelineView.getTimeLineView().release();
            }
            if (helper.playerView != null) {
                helper.playerView.setPreviewEventListener("PhotoEffects", null);
            }
        }

        // The registration check pairs with the one in onCreateView, so a repeated destroy does
        // not try to unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Feeds the timeline view the player's current position, as registered in onCreateView, so the
     * timeline follows playback.
     */
    @Override
    public final double getCurrentTime() {
        return getEffectHost().getPlayerView().getPlayer().getCurrentTime();
    }

    /**
     * Looks up the host lazily and caches it. If the parent fragment is not an EffectHost, this
     * returns null.
     */
    private EffectHost getEffectHost() {
        if (effectHost == null) {
            if (getParentFragment() instanceof EffectHost) {
                effectHost = (EffectHost) getParentFragment();
            }
        }
        return effectHost;
    }

    @OnClick(R.id.time_effect_tab)
    void onTimelineEffectClicked() {
        selectEffectTab(PhotoEffectsHelper.EffectTabType.TimelineEfefct);
    }

    @OnClick(R.id.filter_effect_tab)
    void onFilterEffectClicked() {
        selectEffectTab(PhotoEffectsHelper.EffectTabType.FilterEffect);
    }

    /**
     * Switches between the two effect lists. It logs only on an actual change of tab, so the first
     * selection made from onCreateView is not logged. It builds the list's adapter on first use,
     * shows only the chosen list, and resyncs the helper.
     */
    private void selectEffectTab(PhotoEffectsHelper.EffectTabType tab) {
        boolean refreshSelectedTag = false;
        PhotoEffectsHelper helper = effectHelper;
        if (helper.currentTab  != null && helper.currentTab != tab)
            refreshSelectedTag = true;

        if (refreshSelectedTag) {
            String tag;
            if (tab == PhotoEffectsHelper.EffectTabType.TimelineEfefct) {
                tag = "time_effect_tab";
            } else {
                tag = "filter_effect_tab";
            }
            PhotoEffectsHelper.logClick(tag);
        }

        // currentTab and currentType are set before refreshAndSync, which runs at the end of this
        // method.
        helper.currentTab = tab;

        RecyclerView recyclerView;
        if (tab != null) {
            recyclerView = helper.tabRecyclerViews.get(tab);
            helper.currentType = tab == PhotoEffectsHelper.EffectTabType.TimelineEfefct ? Action.Type.TIME_EFFECT : Action.Type.FILTER_EFFECT;
            if (refreshSelectedTag) {
                int action = 0;
                String log = null;
                int type = 0;
                // Each tab passes its own fixed action code and name to logAction.
                if (helper.currentType == Action.Type.FILTER_EFFECT) {
                    action = 854;
                    log = "CLICK_FILTER_EFFECT_TAB";
                    type = 3;
                } else if (helper.currentType == Action.Type.TIME_EFFECT) {
                    action = 855;
                    log = "CLICK_TIME_EFFECT_TAB";
                    type = 3;
                }

                helper.logAction(type, action, log, null);
            }

            // The adapter type marks whether this RecyclerView has been set up. The layout manager
            // and decoration are therefore installed only once, and repeat visits do not stack
            // decorations.
            if (!(recyclerView.getAdapter() instanceof AdvEffectAdapter)) {
                AdvEffectAdapter cacheAdapter = new AdvEffectAdapter(helper.trackId, tab == PhotoEffectsHelper.EffectTabType.TimelineEfefct ? AdvEffectAdapter.EffectAdapterType.TimeEffect : AdvEffectAdapter.EffectAdapterType.FilterEffect,
                        tab == PhotoEffectsHelper.EffectTabType.TimelineEfefct);
                RecyclerView.LayoutManager layoutManager = new NpaLinearLayoutManager(helper.context, RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                EffectItemDecoration itemDecoration = new EffectItemDecoration(helper.trackId);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutFrozen(false);
                recyclerView.setAdapter(cacheAdapter);
                recyclerView.setHasFixedSize(true);
                cacheAdapter.notifyDataSetChanged();
            }

            // Tells other subscribers which tab is now active.
            EventBus.getDefault().post(new EffectTabEvent(tab));
        }

        for(PhotoEffectsHelper.EffectTabType tt : helper.tabRecyclerViews.keySet()) {
            recyclerView = helper.tabRecyclerViews.get(tt);
            if (recyclerView != null) {
                // Every list except the chosen one is hidden. If tab were null, all of them would
                // be hidden.
                final int visibility = tab != tt ? View.GONE : View.VISIBLE;
                ViewUtils.setViewVisibility(recyclerView, visibility, false);
            }
        }

        effectHelper.refreshAndSync(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EffectActionEvent event) {
        // Undo removes the most recent effect action that still has a visual effect present in the
        // project's visualEffects array. Actions whose effect is already gone are skipped, not
        // removed.
        if (event.effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.Undo) {
            PhotoEffectsHelper helper = effectHelper;
            if (helper.currentTab != null) {
                PhotoEffectsHelper.logClick("revoke_filter_effect");
            }
            // The array is captured before the loop and reused for the removal below, so both
            // searches run against the same snapshot.
            EditorSdk2.VisualEffectParam[] visualEffects = helper.playerView.getVideoProject().visualEffects;
            // find the latest action whose visual effect is still in the project
            int index = -1;
            for (int i = helper.editorState.actions.size() - 1; i >= 0; i--) {
                if (helper.editorState.actions.get(i) instanceof AdvEffectAction) {
                    EditorSdk2.VisualEffectParam param = ((AdvEffectAction) helper.editorState.actions.get(i))
                            .getVisualEffect(helper.playerView.getVideoProject());
                    if (param != null && AdvEditUtil.indexOfEffect(visualEffects, param, helper.editorState.assetTracker, true) >= 0) {
                        index = i;
                        break;
                    }
                }
            }
            // Removes the action from the history and its effect from the project. The player then
            // seeks to the action's end when isTimeEffectEnabled() is true and to its start
            // otherwise.
            if (index >= 0 && index < helper.editorState.actions.size()) {
                Action action = helper.editorState.actions.remove(index);
                if (action != null) {
                    int effectIndex = AdvEditUtil.indexOfEffect(visualEffects,
                            ((AdvEffectAction) action).getVisualEffect(helper.playerView.getVideoProject()),
                            helper.editorState.assetTracker, true);
                    if (effectIndex != -1) {
                        helper.playerView.getVideoProject().visualEffects = AdvEditUtil.removeEffect(visualEffects, effectIndex);
                    }
                }
                if (action != null) {
                    helper.playerView.seekTo(helper.isTimeEffectEnabled() ? action.getEnd() : action.getStart());
                }
            }
            helper.refreshAndSync(false);
            // The host's player is paused after an undo, even when nothing was found to remove.
            getEffectHost().getPlayerView().pause();
            return;
        }

        PhotoEffectsHelper helper = effectHelper;
        double currentTime = getEffectHost().getPlayerView().getPlayer().getCurrentTime();
        AdvEffectAdapter.AdvEffect effect = event.effect;
        // only one time effect is kept
        Iterator<Action> iterator = helper.editorState.actions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == Action.Type.TIME_EFFECT) {
                iterator.remove();
            }
        }
        EditorSdk2.TimeEffectParam param = new EditorSdk2.TimeEffectParam();
        param.id = EditorSdk2Utils.getRandomID();
        AdvEffectAction action;
        // None clears the project's time effect to a zero range at time 0 and records no action,
        // so the seek and play block below is skipped.
        if (effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.None) {
            param.timeEffectType = 0;
            helper.playerView.getVideoProject().timeEffect = param;
            param.range = EditorSdk2Utils.createTimeRange(0.0, 0.0);
            helper.refreshAndSync(true);
            action = null;
        } else {
            // The start is clamped to 0.1 before the end of the video. For a 10.0 s video with the
            // playhead at 12.0, start is 9.9 and a new effect's duration is min(1.5, 0.1) = 0.1.
            double start = Math.min(currentTime, helper.playerView.getVideoLength() - 0.1);
            double duration;
            if (effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
                // Reverse always covers the whole video from 0.
                start = 0.0;
                duration = helper.playerView.getVideoLength();
            } else {
                Action.Type actionType = Action.Type.TIME_EFFECT;
                // The previous Repeat or Slow action is reused for its start and duration only if
                // the project's current time effect is still that action's effect, matched either
                // by reference or by id. A previous Reverse is never stored in activeActions, so
                // it is never reused.
                AdvEffectAction lastAction = (AdvEffectAction) helper.activeActions.get(actionType);
                // drop the last action if its effect is no longer applied to the project
                if (lastAction == null || (actionType != Action.Type.TIME_EFFECT
                        || lastAction.getTimeEffect(helper.playerView.getVideoProject()) == null
                        || helper.playerView.getVideoProject().timeEffect == null
                        || helper.playerView.getVideoProject().timeEffect != lastAction.getTimeEffect(helper.playerView.getVideoProject())
                        && helper.playerView.getVideoProject().timeEffect.id != lastAction.getTimeEffect(helper.playerView.getVideoProject()).id)
                        && (actionType != Action.Type.FILTER_EFFECT
                        || lastAction.getVisualEffect(helper.playerView.getVideoProject()) == null
                        || !AdvEditUtil.containsEffect(helper.playerView.getVideoProject().visualEffects,
                        lastAction.getVisualEffect(helper.playerView.getVideoProject()), helper.editorState.assetTracker, true))) {
                    lastAction = null;
                }
                if (lastAction != null) {
                    start = lastAction.getStart();
                }
                // With no previous action, the default is 1.5 s, limited to the time left after
                // start.
                duration = Math.min(lastAction != null ? lastAction.getDuration() : 1.5, helper.playerView.getVideoLength() - start);
            }
            if (effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.Repeat
                    || effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.Slow) {
                // Repeat and Slow are capped at 3.0 s, so a reused previous duration of 5.0
                // becomes 3.0.
                duration = Math.min(duration, 3.0);
            }
            int timeEffectType = 0;
            int repeatTimes = 0;
            AdvEffectAdapter.AdvEffect.AdvEffectType effectType = null;
            EditorSdk2.TimeRange range = EditorSdk2Utils.createTimeRange(start, duration);
            // Each effect type maps to its own time-effect code, and Repeat also sets a repeat
            // count of 3. Any other type falls through with code 0.
            switch (effect.type) {
                case Reverse:
                    timeEffectType = 3;
                    effectType = AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse;
                    repeatTimes = 0;
                    break;
                case Repeat:
                    timeEffectType = 1;
                    effectType = AdvEffectAdapter.AdvEffect.AdvEffectType.Repeat;
                    repeatTimes = 3;
                    break;
                case Slow:
                    timeEffectType = 2;
                    effectType = AdvEffectAdapter.AdvEffect.AdvEffectType.Slow;
                    repeatTimes = 0;
                    break;
                default:
                    break;
            }
            param.timeEffectType = timeEffectType;
            param.range = range;
            param.effectRepeatTimes = repeatTimes;
            // The new param replaces the project's time effect, so only one time effect is ever
            // applied.
            helper.playerView.getVideoProject().timeEffect = param;
            long id = param.hashCode();
            Action.Type timeType = Action.Type.TIME_EFFECT;
            int index;
            if (effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
                // Reverse gets the largest possible index. Other effects take the next value of
                // the editor's shared counter, which the filter handler below also increments.
                index = Integer.MAX_VALUE;
            } else {
                EditorModel editorModel = helper.editorState;
                index = editorModel.effectIdCounter + 1;
                editorModel.effectIdCounter = index;
            }
            action = new AdvEffectAction(id, timeType, index, start, duration, null, param, effectType);
            helper.editorState.actions.add(action);
            // Reverse is left out of activeActions, so a later Repeat or Slow starts from the
            // playhead and not from Reverse's range.
            if (effectType != AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
                helper.activeActions.put(Action.Type.TIME_EFFECT, action);
            }
            helper.refreshAndSync(true);
        }

        if (action != null) {
            // Reverse plays from the end of the video, or from the action's end if the reported
            // length is under 0.5. Other effects play from their start. seekAndPlay leaves
            // auto-pause on, so playback stops after the effect.
            if (action.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
                getEffectHost().getPlayerView().pause();
                double end = getEffectHost().getPlayerView().getVideoLength();
                if (end < 0.5)
                    end = action.getEnd();
                seekAndPlay(end);
            } else if (action.effectType != AdvEffectAdapter.AdvEffect.AdvEffectType.None)  {
                getEffectHost().getPlayerView().pause();
                seekAndPlay(action.getStart());
            }
        }

        // Effect types without a log name are not reported.
        if (!TextUtils.isEmpty(event.effect.type.mLogName)) {
            logEffectEvent(event.effect.type.mLogName, event.position);
        }
    }

    /**
     * Reports an effect choice as an element event with its name and list position. The element
     * type is fixed and the duration is always 0.
     */
    private static void logEffectEvent(String effectName, int pos) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.name = effectName;
        elementPackage.type = 15;
        elementPackage.position = pos;
        elementPackage.duration = 0L;

        ActionLogger.logElementEvent(1, elementPackage, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EffectPlayEvent event) {
        // Pressing a filter effect starts a new visual effect at the helper's stored time, or at
        // the playhead when that time is -1, and plays it. Releasing it pauses playback, or
        // finishes the expand step if playback has already stopped.
        if (event.play) {
            PhotoEffectsHelper helper = effectHelper;
            double time = helper.currentTime == -1.0
                    ? helper.playerView.getPlayer().getCurrentTime() : helper.currentTime;
            AdvEffectAdapter.AdvEffect effect = event.effect;
            helper.timelineView.getTimeLineView().setIsUserPersistScroll(true);
            // The start is nudged 0.05 s past the playhead in the direction of playback. With the
            // playhead at 4.0 this gives 3.95, or 4.05 when isTimeEffectEnabled() is true.
            double start = time + (helper.isTimeEffectEnabled() ? 0.05 : -0.05);
            AdvEffectAdapter.AdvEffect.AdvEffectType effectType = effect.type;
            double duration = helper.playerView.getVideoLength() - start;
            double rangeStart;
            // when reversed, the effect covers the part before the start point
            if (helper.isTimeEffectEnabled()) {
                rangeStart = 0.0;
                duration = start;
            } else {
                rangeStart = start;
            }
            boolean play;
            // Under 0.1 s of room left, nothing is added and playback does not start, though the
            // choice is still logged.
            if (duration < 0.1) {
                play = false;
            } else {
                EditorSdk2.VisualEffectParam param = EditorSdk2Utils.createVisualEffectParam(0,
                        EditorSdk2Utils.createTimeRange(rangeStart, duration));
                param.visualEffectType = effect.type.mVisualEffectParam;
                EditorModel editorModel = helper.editorState;
                editorModel.effectIdCounter = editorModel.effectIdCounter + 1;
                // The action starts with a near-zero duration. Together with the ExpandState
                // below, it grows to one side as playback continues: left when
                // isTimeEffectEnabled() is true, right otherwise.
                AdvEffectAction action = new AdvEffectAction(param.hashCode(), Action.Type.FILTER_EFFECT,
                        editorModel.effectIdCounter, start, 9.999999747378752E-5, param, null, effectType);
                // Recorded as the active filter action only. Unlike time effects, it is not
                // appended to editorState.actions here.
                helper.activeActions.put(Action.Type.FILTER_EFFECT, action);
                helper.playerView.getVideoProject().visualEffects =
                        AdvEditUtil.addEffect(helper.playerView.getVideoProject().visualEffects, param);
                helper.expandState = helper.new ExpandState(action,
                        helper.isTimeEffectEnabled() ? QRangeView.RangeViewModel.OneSideExpandMode.Left
                        : QRangeView.RangeViewModel.OneSideExpandMode.Right);
                helper.refreshAndSync(true);
                play = true;
            }
            if (play) {
                getEffectHost().getPlayerView().play();
            }

            logEffectEvent(event.effect.type.mLogName, event.position);
        } else {
            PhotoEffectsHelper helper = effectHelper;
            // The release flag is set before pausing.
            helper.touchReleased = true;
            if (helper.playerView.isPlaying()) {
                helper.playerView.pause();
            } else {
                helper.finishExpand();
            }
        }
    }

    /**
     * Pausing before the seek lets the seek land at a stopped position. Auto-pause and looping are
     * then set so that playback stops after one pass.
     */
    private void seekAndPlay(double end) {
        getEffectHost().getPlayerView().pause();
        getEffectHost().getPlayerView().seekTo(end);
        getEffectHost().getPlayerView().getPlayer().setAutoPauseAfterTimeEffect(true);
        getEffectHost().getPlayerView().play();
        getEffectHost().getPlayerView().setLoop(false);

    }

    /**
     * Contract the parent fragment must fulfil. Each getter supplies an object that this fragment
     * and its helper share with the host.
     */
    public interface EffectHost {
        VideoSDKPlayerView getPlayerView();
        View getRootView();
        String getSessionId();
        EditorModel getEditor();
    }

    /**
     * Refreshes the deleted-effect hint if the helper exists, and does nothing otherwise.
     */
    public final void release() {
        if (effectHelper != null)
            effectHelper.updateDeletedHint();
    }
}
