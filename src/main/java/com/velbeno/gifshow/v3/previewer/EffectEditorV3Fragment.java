/*
 * Drives the video editor's effects panel, which has two tabs: filter effects, recorded by holding
 * an effect button while the preview plays, and time effects, of which each apply keeps only one.
 * Adapter taps and presses arrive as EventBus events and change both the editor model's range
 * lists (filterItems, timeEffects) and the SDK project's visualEffects and timeEffect.
 * pushProjectToPlayer then rebuilds the timeline ranges and sends the project to the player.
 * PreviewListener feeds playback time back into the timeline and grows the pending filter effect
 * until finishPendingEffect fixes its span. setEditor and bindEditor may run in either order, and
 * pendingInit retries binding until both conditions hold.
 */
package com.velbeno.gifshow.v3.previewer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.smile.gifmaker.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.AdvEffectAdapter;
import com.velbeno.gifshow.adapter.AdvEffectAdapter.AdvEffect.AdvEffectType;
import com.velbeno.gifshow.events.EffectActionEvent;
import com.velbeno.gifshow.events.EffectPlayEvent;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.v3.editor.PlayerHost;
import com.velbeno.gifshow.v3.editor.ActionRange;
import com.velbeno.gifshow.v3.editor.GestureController;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEffectAction;
import com.velbeno.gifshow.widget.adv.ITimelineView;
import com.velbeno.gifshow.widget.adv.ITimelineView.IRangeView.RangeItem;
import com.velbeno.gifshow.widget.adv.MultiPartColorView;
import com.velbeno.gifshow.widget.adv.TimelineCoreView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.decoration.EffectItemDecoration;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectEditorV3Fragment extends EditorFragment {
  @BindView(R.id.time_effect_btn) RadioButton mTimeEffectBtn;
  @BindView(R.id.filter_effect_btn) RadioButton mFilterEffectBtn;
  @BindView(R.id.filter_effect_recycler_view) RecyclerView mFilterEffectRecyclerView;
  @BindView(R.id.time_effect_recycler_view) RecyclerView mTimeEffectRecyclerView;
  @BindView(R.id.tab_indicator) View mTabIndicator;
  @BindView(R.id.filter_effects) View mFilterEffectContainer;
  @BindView(R.id.time_effects) View mTimeEffectContainer;
  @BindView(R.id.unfo_layout) View mUnfoContainer;
  @BindView(R.id.multi_undo_redo) View mOpLayout;
  @BindView(R.id.timeline_view) TimelineCoreView mTimelineCoreView;

  /**
   * Host that supplies the player, project and editor model; the three accessors below return null
   * while it is unset.
   */
  public PlayerHost editor;

  /**
   * Null until the first tab switch, so the opening switch is not logged as a toggle.
   */
  private AdvEffectAdapter.EffectAdapterType currentTab = null;

  private VideoSDKPlayerView.PreviewEventAdapter previewListener = new PreviewListener();
  /**
   * Set when bindEditor had to stop early because the fragment was not added or no player existed
   * yet; setEditor retries binding while it is true.
   */
  private boolean pendingInit;
  /**
   * Serialized project from the previous push, compared to detect real project changes.
   */
  private String lastProjectJson;
  /**
   * Last playback time seen by onTimeUpdate; repeated identical times are ignored, and
   * finishPendingEffect uses it as one of three candidate end points.
   */
  private double lastPlayTime;
  /**
   * Created lazily by the first finished long-press effect and reused for every later log event.
   */
  private String logSessionId;
  /**
   * Shared by both recyclers; setupRecycler removes it before adding it so repeated binds never
   * attach it twice.
   */
  private RecyclerView.ItemDecoration itemDecoration;
  /**
   * Lazy cache of range styles keyed by effect type, filled once by assignEffectColor.
   */
  private Map<AdvEffectAdapter.AdvEffect.AdvEffectType, RangeItem.ColorStyle> effectColors =
      new HashMap<>();

  /**
   * Range currently highlighted on the timeline; its start and duration are reused when a new time
   * effect replaces it.
   */
  public ActionRange selectedEffect;
  /**
   * Single non-draggable range across the whole video that draws every filter effect as coloured
   * parts; refreshFilterSummary rebuilds its data and parts.
   */
  private ActionRange filterSummaryEffect =
      new ActionRange(new AdvEffectAction(-1, Action.Type.FILTER_EFFECT, -1, 0, 0, null, null,
          AdvEffectAdapter.AdvEffect.AdvEffectType.None));
  /**
   * Holds only filterSummaryEffect while filter effects exist and is empty otherwise; the filter
   * tab shows this list.
   */
  private List<ActionRange> filterEffects = new ArrayList<>();
  /**
   * Ranges from the editor model that both tabs show after their own ranges.
   */
  private List<ActionRange> extraEffects = new ArrayList<>();

  /**
   * Filter effect being recorded during a long press; onTimeUpdate widens it, and
   * finishPendingEffect finalizes and clears it.
   */
  public PendingEffect pendingDrag;
  /**
   * True from togglePlay until finishPendingEffect; while set, onPause can finish the pending
   * effect and unforced pushes skip the pending timeline scroll.
   */
  private boolean longPressing;

  private GestureController gestureController;

  /**
   * Hides the host's other views while a gesture runs and shows them again when it ends.
   */
  private GestureController.Listener gestureListener = new GestureController.Listener() {
    @Override public void onGestureStart() {
      editorCallback.hideOtherViews();
    }

    @Override public void onGestureEnd() {
      editorCallback.showOtherViews();
    }
  };

  /**
   * Detaching the preview listener while hidden keeps playback events from moving this timeline;
   * on show the listener and gesture controller are attached again. Nothing happens before an
   * editor is set.
   */
  @Override public final void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (editor == null) {
      return;
    }
    if (hidden) {
      if (getPreviewView() == null) {
        return;
      }
      getPreviewView().setPreviewEventListener("effectsEditor", null);
    } else {
      if (getPreviewView() != null) {
        getPreviewView().setPreviewEventListener("effectsEditor", previewListener);
      }
      if (editor.getEditorView() != null) {
        editor.getEditorView().setGestureListener(gestureController);
      }
    }
  }

  /**
   * Builds a fresh adapter on each call. The time tab preselects the entry whose type matches the
   * model's first time effect, or index 0 when there is none or no entry matches. The filter tab
   * enables its undo view only when the model has filter items.
   */
  private void setupRecycler(RecyclerView recyclerView, AdvEffectAdapter.EffectAdapterType type) {
    int marginLeft = ViewUtils.dp2px(App.getAppContext(), 15);
    // Undo is passed only for the filter adapter, whose Undo taps onEvent turns into
    // revokeFilterEffect.
    AdvEffectAdapter adapter = new AdvEffectAdapter(marginLeft, type,
        AdvEffectAdapter.EffectAdapterType.TimeEffect == type,
        AdvEffectAdapter.EffectAdapterType.FilterEffect == type ? AdvEffectType.Undo : null);
    if (type == AdvEffectAdapter.EffectAdapterType.FilterEffect) {
      // The undo container is handed to the adapter as its confirm view and starts with the
      // adapter's current enabled state.
      adapter.confirmView = mUnfoContainer;
      if (adapter.confirmView != null) adapter.confirmView.setEnabled(adapter.confirmEnabled);
    }

    // A layout manager is created only once, so rebinding keeps the existing one.
    if (recyclerView.getLayoutManager() == null) {
      recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext(), 0, false));
    }
    if (itemDecoration == null) {
      itemDecoration = new EffectItemDecoration(0, ViewUtils.dp2px(App.getAppContext(), -3), 0,
          marginLeft);
    }
    // Removing before adding keeps exactly one copy of the shared decoration across repeated
    // binds.
    recyclerView.removeItemDecoration(itemDecoration);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutFrozen(false);
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    adapter.notifyDataSetChanged();
    // For example, if the first time effect is Slow and Slow is the third adapter entry, index 2
    // is selected.
    if (getEditorData() != null
        && AdvEffectAdapter.EffectAdapterType.TimeEffect == type) {
      RangeItem first = getEditorData().timeEffects.size() > 0 ? getEditorData().timeEffects.get(0) : null;
      int position = 0;
      if (first != null) {
        AdvEffectType curType = ((AdvEffectAction) first.data).effectType;
        int index = 0;
        for (AdvEffectAdapter.AdvEffect adapterEffect : adapter.effects) {
          if (adapterEffect.type == curType) {
            position = index;
            break;
          }
          index++;
        }
      }
      adapter.setSelectedIndex(position >= 0 ? position : 0);
    } else if (getEditorData() != null
        && AdvEffectAdapter.EffectAdapterType.FilterEffect == type) {
      boolean enable = getEditorData() != null && getEditorData().filterItems.size() > 0;
      adapter.setConfirmEnabled(enable);
      mUnfoContainer.setEnabled(enable);
    }
  }

  /**
   * The gesture controller is created before binding because bindEditor hands it to the editor
   * view; EventBus is registered once so both onEvent handlers receive adapter events.
   */
  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
    panelView = inflater.inflate(R.layout.layout_effect_editor_v3, group, false);
    ButterKnife.bind(this, panelView);
    gestureController = new GestureController(mOpLayout, null, gestureListener);
    if (editor != null) {
      bindEditor();
    }
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    bindViews(panelView);
    return panelView;
  }

  @OnClick(R.id.time_effect_btn) void onTimelineEffectClicked() {
    switchTab(AdvEffectAdapter.EffectAdapterType.TimeEffect);
    EditorLogger.logAction(4, "time_effects", "");
  }

  @OnClick(R.id.filter_effect_btn) void onFilterEffectClicked() {
    switchTab(AdvEffectAdapter.EffectAdapterType.FilterEffect);
    EditorLogger.logAction(4, "filter_effects", "");
  }

  /**
   * Hands the save or cancel decision to the host and logs it; with no editor only the log is
   * written.
   */
  @Override public final void onDismiss(boolean save) {
    if (editor != null) {
      editor.applyChanges(save);
    }
    EditorLogger.logAction(4, save ? "save" : "cancel", "");
  }

  /**
   * Shows one container and hides the other, slides the indicator under the chosen button, then
   * rebuilds the timeline ranges for that tab. A tab event is logged only when a different tab was
   * already active.
   */
  private void switchTab(AdvEffectAdapter.EffectAdapterType tabType) {
    boolean toggled = currentTab != null && currentTab != tabType;
    switch (tabType) {
      case TimeEffect:
        if (toggled) logTabEvent("time_effect_tab");
        ViewUtils.setVisibility(mFilterEffectContainer, View.GONE, false);
        ViewUtils.setVisibility(mTimeEffectContainer, View.VISIBLE, false);

        // Centres the indicator under the second button: buttons 200 px wide and an indicator 40
        // px wide give a left margin of 200 + (200 - 40) / 2 = 280.
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) mTabIndicator.getLayoutParams();
        layoutParams.setMargins(
            mFilterEffectBtn.getWidth() + (mTimeEffectBtn.getWidth() - mTabIndicator.getWidth()) / 2,
            0, 0, 0);
        mTabIndicator.setLayoutParams(layoutParams);
        mTabIndicator.requestLayout();
        break;
      case FilterEffect:
        if (toggled) logTabEvent("filter_effect_tab");
        ViewUtils.setVisibility(mFilterEffectContainer, View.VISIBLE, false);
        ViewUtils.setVisibility(mTimeEffectContainer, View.GONE, false);

        // Skipped until the indicator has a measured width. For example, a 200 px button and a 40
        // px indicator give a margin of (200 - 40) / 2 = 80.
        if (mTabIndicator.getWidth() > 0) {
          RelativeLayout.LayoutParams layoutParams2 =
              (RelativeLayout.LayoutParams) mTabIndicator.getLayoutParams();
          layoutParams2.setMargins((mFilterEffectBtn.getWidth() - mTabIndicator.getWidth()) / 2, 0,
              0, 0);
          mTabIndicator.setLayoutParams(layoutParams2);
          mTabIndicator.requestLayout();
        }
        break;
      default:
    }
    currentTab = tabType;
    // currentTab must be set first because refreshTimeline picks its list from it.
    refreshTimeline();
  }

  /**
   * The filter tab shows filterEffects; every other case, including a null tab, shows the model's
   * timeEffects, so editor data must exist. Extra effects follow either list.
   */
  private void refreshTimeline() {
    List<RangeItem> items = new ArrayList<>();
    items.addAll(currentTab == AdvEffectAdapter.EffectAdapterType.FilterEffect ? filterEffects
        : getEditorData().timeEffects);
    items.addAll(extraEffects);
    // The selected range is moved to the end so it comes after all other ranges in the list handed
    // to the timeline view.
    if (selectedEffect != null && selectedEffect.selected
        && items.indexOf(selectedEffect) >= 0) {
      items.remove(selectedEffect);
      items.add(selectedEffect);
    }
    mTimelineCoreView.getTimeLineView().setRanges(items).update();
  }

  /**
   * Logs a tap on a named element under the editor page key, passing the numeric codes through as
   * given.
   */
  private static void logTabEvent(String name) {
    ClientEvent.ElementPackage event = new ClientEvent.ElementPackage();
    event.name = name;
    event.type = 1;
    event.status = 0;
    event.value = 0;
    ActionLogger.logEvent("ks://editor/4", 1, event, null);
  }

  /**
   * This accessor and the two below return null until an editor is set, which is why callers check
   * them.
   */
  public final VideoSDKPlayerView getPreviewView() {
    return editor != null ? editor.getPlayer() : null;
  }

  private EditorModel getEditorData() {
    return editor != null ? editor.getEditorState() : null;
  }
  private EditorSdk2.VideoEditorProject getProject() {
    return editor != null ? editor.getProject() : null;
  }

  /**
   * Unregisters from EventBus so no events reach a destroyed view, and hides the host's editor
   * view.
   */
  @Override public final void onDestroyView() {
    super.onDestroyView();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (editor != null) {
      editor.getEditorView().setVisibility(View.GONE);
    }
  }

  /**
   * If an earlier bindEditor call was deferred, binding is retried now with the new host.
   */
  public final void setEditor(PlayerHost editor) {
    this.editor = editor;
    if (pendingInit) {
      bindEditor();
    }
  }

  /**
   * Wires the panel to the host's player and model, deferring with pendingInit when the fragment
   * is not added or no player exists. Without a model it only sets up the recyclers, the tab and
   * the listener. Otherwise it attaches timeline callbacks, builds the filter summary and
   * recyclers, restores the tab, shows the editor view and clears pendingInit.
   */
  public final void bindEditor() {
    if (!isAdded()) {
      pendingInit = true;
      return;
    }
    if (editor == null || getPreviewView() == null) {
      pendingInit = true;
      return;
    }

    getPreviewView().pause();

    if (editor.getEditorState() != null) {
      editor.getEditorState().timeline.setIndicator(mTimelineCoreView.getCenterIndicator(), null);
    }
    // Without a model there are no ranges to show, so this branch prepares only the lists and tab
    // and then returns.
    if (editor == null || getEditorData() == null) {
      setupRecycler(mFilterEffectRecyclerView, AdvEffectAdapter.EffectAdapterType.FilterEffect);
      setupRecycler(mTimeEffectRecyclerView, AdvEffectAdapter.EffectAdapterType.TimeEffect);
      // recover tab
      if (mTimeEffectBtn.isChecked()) {
        // A checked time button sets currentTab to TimeEffect, so the check below selects the time
        // tab again; a null or filter tab falls back to the filter tab.
        onTimelineEffectClicked();
      }
      if (currentTab == null || currentTab == AdvEffectAdapter.EffectAdapterType.FilterEffect) {
        onFilterEffectClicked();
      } else {
        onTimelineEffectClicked();
      }
      editor.getEditorView().setVisibility(View.VISIBLE);
      editor.getEditorView().setAdvEditorMediator(null);
      getPreviewView().setPreviewEventListener("effectsEditor", previewListener);
      pendingInit = false;
      return;
    }

    // The undo container removes the most recent filter effect, as an adapter Undo event does, and
    // pauses playback.
    mUnfoContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        revokeFilterEffect();
        if (getPreviewView() != null) {
          getPreviewView().pause();
        }
      }
    });

    extraEffects = getEditorData().getExtraEffects();

    // The summary range can't be dragged, and tapping it doesn't seek.
    filterSummaryEffect.draggable = false;
    filterSummaryEffect.seekOnTap = false;
    // Forced push (fromPlayer true), so the pending timeline scroll runs whether or not the
    // project changed.
    pushProjectToPlayer(true);

    // The play status view toggles playback: it plays when paused and pauses otherwise.
    mTimelineCoreView.getPlayStatusView().setOnClickListener(new ActionBarClickListener() {
      @Override public void doClick(View v) {
        if (getPreviewView() != null && !getPreviewView().isPlaying()) {
          getPreviewView().play();
          if (!mTimelineCoreView.getTimeLineView().dragging) {
            BaseFragment.EditorCallback callback = editorCallback;
          }
        } else if (getPreviewView() != null) {
          getPreviewView().pause();
        }
      }
    });

    mTimelineCoreView.getTimeLineView().setTimeline(getEditorData().timeline);
    mTimelineCoreView.getTimeLineView().setTimelineListener(new ITimelineView.TimelineListener() {

      // Scrubbing the timeline pauses and seeks the player and always reports the seek as handled.
      @Override public boolean onSeek(double time) {
        if (getPreviewView() != null) {
          getPreviewView().pause();
          getPreviewView().seekTo(time);
        }
        return true;
      }

      // Dragging the left handle shifts the range start and dragging the right handle shifts its
      // end, with adjustRange clamping the change. The player seeks to the moved edge, and the
      // return value says whether anything changed.
      @Override public boolean onRangeHandlerMoved(ITimelineView.IRangeView.RangeHandler handler, RangeItem rangeItem, double timeDelta) {
        double start = handler == ITimelineView.IRangeView.RangeHandler.LEFT ? timeDelta : 0;
        double end = handler == ITimelineView.IRangeView.RangeHandler.LEFT ? 0 : timeDelta;

        double newDuration = adjustRange((AdvEffectAction) rangeItem.data, start, end);

        // A near-zero result means adjustRange made no change, so the drag is finished instead of
        // redrawn.
        if (Math.abs(newDuration) > 0.0001) {
          mTimelineCoreView.getTimeLineView().updateRange(rangeItem);
        } else {
          mTimelineCoreView.getTimeLineView().finishRangeChange(rangeItem);
        }

        getPreviewView().seekTo(
            handler == ITimelineView.IRangeView.RangeHandler.LEFT ? rangeItem.getStart()
                : rangeItem.getEnd());

        return Math.abs(newDuration) > 0.0001;
      }

      @Override public boolean onRangeMoveEnd(RangeItem rangeItem, double timeDelta) {
        // timeDelta is used here as the new timeline position.
        mTimelineCoreView.getTimeLineView().setCurrentTime(timeDelta, false);
        mTimelineCoreView.getTimeLineView().finishRangeChange(rangeItem);
        return true;
      }

      // Selecting a new range first clears the old selection. Tapping seeks to the range start
      // only when seekOnTap allows it, and the return value says whether a seek happened.
      @Override public boolean onRangeClicked(RangeItem rangeItem) {
        getPreviewView().pause();
        if (!rangeItem.selected) {
          mTimelineCoreView.getTimeLineView().setRangeSelected(null, false);
          mTimelineCoreView.getTimeLineView().selectRange(rangeItem);
          selectedEffect = (ActionRange) rangeItem;
        }
        boolean seeked = false;
        if (rangeItem.seekOnTap) {
          getPreviewView().seekTo(rangeItem.getStart());
          seeked = true;
        }
        return seeked;
      }
    });

    getPreviewView().setPreviewEventListener("effectsEditor", previewListener);
    editor.getEditorView().setGestureListener(gestureController);

    // The timeline is synced to the player's current time after a 100 ms delay rather than
    // immediately.
    mTimelineCoreView.postDelayed(new Runnable() {
      @Override public void run() {
        mTimelineCoreView.getTimeLineView()
            .setCurrentTime(getPreviewView().getCurrentTime(), true);
      }
    }, 100);

    // The summary is rebuilt before the timeline so the filter tab's list holds an up-to-date
    // summary range.
    refreshFilterSummary();
    refreshTimeline();

    setupRecycler(mFilterEffectRecyclerView, AdvEffectAdapter.EffectAdapterType.FilterEffect);
    setupRecycler(mTimeEffectRecyclerView, AdvEffectAdapter.EffectAdapterType.TimeEffect);

    // recover tab
    if (mTimeEffectBtn.isChecked()) {
      onTimelineEffectClicked();
    }
    if (currentTab == null || currentTab == AdvEffectAdapter.EffectAdapterType.FilterEffect) {
      onFilterEffectClicked();
    } else {
      onTimelineEffectClicked();
    }
    editor.getEditorView().setVisibility(View.VISIBLE);
    editor.getEditorView().setAdvEditorMediator(null);
    getPreviewView().setPreviewEventListener("effectsEditor", previewListener);
    pendingInit = false;
  }

  // Returns a value whose magnitude is above 0.0001 when the range was changed.
  private double adjustRange(AdvEffectAction action, double start, double end) {
    // Clamps a handle drag. Duration stays between min(0.1, current duration) and maxDuration,
    // which is the video length, or 3 s for Repeat and Slow, and the range stays inside [0, video
    // length].
    double minDuration = Math.min(0.1, action.getDuration());
    double maxDuration = getPreviewView().getVideoLength();

    String toastFormat = null;
    if (action.effectType == AdvEffectType.Repeat) {
      maxDuration = 3;
      toastFormat = StringUtils.getString(App.getAppContext(), R.string.repeat_group);
    } else if (action.effectType == AdvEffectType.Slow) {
      maxDuration = 3;
      toastFormat = StringUtils.getString(App.getAppContext(), R.string.slow_group);
    }

    double videoLength = getPreviewView().getVideoLength();
    double adjustedStart = action.getStart();
    double adjustedDuration = action.getDuration();
    double result;
    boolean shouldWarn = false;

    // Left handle example: a Slow effect at 2 s lasting 1 s (end 3) in a 10 s video, with a start
    // delta of -3. min = max(0, 3 - 3) = 0, so the delta becomes -2 and the other two clamps don't
    // apply, giving start 0 and duration 3. shouldWarn is true because 1 + 3 > 3.
    if (start != 0) {
      double min = Math.max(0, action.getStart() + action.getDuration() - maxDuration);
      shouldWarn = action.getDuration() - start > maxDuration;
      if (action.getStart() + start < min) {
        start = min - action.getStart();
      }
      if (action.getStart() + start > action.getEnd() - minDuration) {
        start = action.getEnd() - minDuration - action.getStart();
      }
      if (action.getEnd() - action.getStart() - start > maxDuration) {
        start = maxDuration - action.getEnd() + action.getStart();
      }
      adjustedDuration = action.getDuration() - start;
      adjustedStart = action.getStart() + start;
    }
    // Right handle example with the same effect and an end delta of +5: max = min(10, 2 + 3) = 5,
    // so the delta is cut to 2 and the duration becomes 3. The second clamp keeps the end at least
    // minDuration past the start.
    if (end != 0) {
      shouldWarn = action.getDuration() + end > maxDuration;
      double max = Math.min(videoLength, action.getStart() + maxDuration);
      if (action.getEnd() + end > max) {
        end = max - action.getEnd();
      }
      if (action.getEnd() + end < action.getStart() + minDuration) {
        end = action.getStart() + minDuration - action.getEnd();
      }
      adjustedDuration = action.getDuration() + end;
      result = end;
    } else {
      result = start;
    }
    // Any change is written back to the action and reported as 1; when nothing changed the
    // returned delta is zero, which the caller reads as no change.
    if (adjustedDuration != action.getDuration() || adjustedStart != action.getStart()) {
      action.setStart(adjustedStart);
      action.setDuration(adjustedDuration);
      result = 1;
    }

    // The warning toast applies only to Repeat and Slow and appears at most once every 3000 ms.
    if (toastFormat != null && shouldWarn
        && System.currentTimeMillis() - lastToastTime > 3000) {
      ToastUtil.alert(StringUtils.getString(App.getAppContext(), R.string.invalid_time_effect,
          toastFormat));
      lastToastTime = System.currentTimeMillis();
    }
    return result;
  }

  /**
   * Time of the last length warning toast, in milliseconds.
   */
  long lastToastTime;

  /**
   * Serializes filter effects, then time effects, as a JSON array of objects with effectName,
   * location and duration. Ranges that are not effect actions or whose type is null or None are
   * skipped. Returns an empty string without a model and an empty array when nothing qualifies.
   */
  public final String getEffectsJson() {
    if (getEditorData() == null) {
      return "";
    }
    JSONArray array = new JSONArray();
    List<RangeItem> items = new ArrayList<>();
    items.addAll(getEditorData().filterItems);
    items.addAll(getEditorData().timeEffects);

    for (RangeItem item : items) {
      if (!(item.data instanceof AdvEffectAction))
        continue;

      AdvEffectAction action = (AdvEffectAction) item.data;
      if (action.effectType == null || action.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.None)
        continue;

      JSONObject object = new JSONObject();
      try {
        object.put("effectName", action.effectType.mLogName);
        object.put("location", action.getStart());
        object.put("duration", action.getDuration());
      } catch (JSONException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      array.put(object);
    }

    return array.toString();
  }

  /**
   * Adapter tap: Undo revokes the latest filter effect, and any other type replaces the time
   * effect, selects its range and previews it. Ignored until both an editor and a player exist.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(final EffectActionEvent event) {
    if (editor == null || getPreviewView() == null) {
      return;
    }

    EditorLogger.logAction(4, "time_effects", event.effect.type.mLogName);

    if (event.effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.Undo) {
      revokeFilterEffect();
      getPreviewView().pause();
      return;
    }

    double currentViewTime = mTimelineCoreView.getTimeLineView().getCurrentTime();
    final AdvEffectAdapter.AdvEffect effect = event.effect;

    ActionRange addedItem = doTimelineEffect(effect, currentViewTime);

    if (addedItem != null && addedItem.data instanceof AdvEffectAction) {
      AdvEffectAction addedAction = (AdvEffectAction) addedItem.data;
      mTimelineCoreView.getTimeLineView().selectRange(addedItem);
      // Reverse previews from the video end, or from the effect end for videos under 0.5 s; other
      // effects play from their start. None returns no range, so nothing plays.
      if (addedAction.effectType == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
        getPreviewView().pause();
        double videoLength = getPreviewView().getVideoLength();
        seekAndPlay(videoLength < 0.5 ? addedAction.getEnd() : videoLength);
      } else if (addedAction.effectType != AdvEffectAdapter.AdvEffect.AdvEffectType.None) {
        getPreviewView().pause();
        seekAndPlay(addedAction.getStart());
      }
    }

    TextUtils.isEmpty(event.effect.type.mLogName);
  }

  /**
   * Replaces any existing time effect with one built from the tapped type, adds its range to the
   * model and pushes the project. Returns the new range, or null for None, which leaves an empty
   * time effect of type 0 in the project.
   */
  private ActionRange doTimelineEffect(AdvEffectAdapter.AdvEffect effect,
      double currentViewTime) {
    if (getEditorData() != null && getProject() != null) {
      // Old time ranges and the project's time effect are cleared first, so only the effect added
      // below remains.
      getEditorData().timeEffects.clear();
      getProject().timeEffect = null;
      if (currentTab == AdvEffectAdapter.EffectAdapterType.TimeEffect) {
        refreshTimeline();
      }
      pushProjectToPlayer(true);
    }

    EditorSdk2.TimeEffectParam timeEffect = new EditorSdk2.TimeEffectParam();
    timeEffect.id = EditorSdk2Utils.getRandomID();

    if (effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.None) {
      timeEffect.timeEffectType = 0;
      getProject().timeEffect = timeEffect;
      timeEffect.range = EditorSdk2Utils.createTimeRange(0, 0);
      pushProjectToPlayer(true);
      return null;
    }

    EditorModel editorData = getEditorData();
    // Example: a playhead at 4 s in a 5 s video gives start = min(4, 4.9) = 4 and a default length
    // of min(1.5, 5 - 4) = 1.
    double start = Math.min(currentViewTime, getPreviewView().getVideoLength() - 0.1);
    double length;
    if (effect.type == AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse) {
      start = 0;
      length = getPreviewView().getVideoLength();
    } else {
      Action.Type actionType = Action.Type.TIME_EFFECT;
      AdvEffectAction curEffect =
          selectedEffect != null && selectedEffect.data instanceof AdvEffectAction
              ? (AdvEffectAction) selectedEffect.data
              : null;
      EditorSdk2.VideoEditorProject project = getProject();
      // With actionType fixed to TIME_EFFECT, the selected effect is dropped when its time
      // parameter is missing, when the project has no time effect, or when the two differ both by
      // identity and by id.
      if (curEffect != null && (actionType != Action.Type.TIME_EFFECT
          || curEffect.getTimeEffectParam(project) == null
          || project.timeEffect == null
          || project.timeEffect != curEffect.getTimeEffectParam(project)
          && project.timeEffect.id != curEffect.getTimeEffectParam(project).id)
          && (actionType != Action.Type.FILTER_EFFECT
          || curEffect.getVisualEffectParam(project) == null
          || !AdvEditUtil.containsEffect(project.visualEffects,
          curEffect.getVisualEffectParam(project),
          getEditorData().assetTracker, true))) {
        curEffect = null;
      }

      // A kept selected effect supplies the start and duration, with the duration capped by the
      // time left in the video.
      if (curEffect != null) {
        start = curEffect.getStart();
      }
      length = Math.min(curEffect != null ? curEffect.getDuration() : 1.5,
          getPreviewView().getVideoLength() - start);
    }

    // Repeat and Slow are capped at 3 s, the same limit that adjustRange enforces.
    if (effect.type == AdvEffectType.Repeat || effect.type == AdvEffectType.Slow) {
      length = Math.min(length, 3);
    }

    int vet = 0;
    int repeatTimes = 0;
    AdvEffectAdapter.AdvEffect.AdvEffectType type = null;
    EditorSdk2.TimeRange timeRange = EditorSdk2Utils.createTimeRange(start, length);
    // Repeat is written as SDK type 1 with 3 repetitions, Slow as 2 and Reverse as 3, the value
    // isReverse checks; any other type keeps 0 and a null type.
    switch (effect.type) {
      case Repeat:
        vet = 1;
        type = AdvEffectAdapter.AdvEffect.AdvEffectType.Repeat;
        repeatTimes = 3;
        break;
      case Reverse:
        vet = 3;
        type = AdvEffectAdapter.AdvEffect.AdvEffectType.Reverse;
        repeatTimes = 0;
        break;
      case Slow:
        vet = 2;
        type = AdvEffectAdapter.AdvEffect.AdvEffectType.Slow;
        repeatTimes = 0;
        break;
      default:
    }
    timeEffect.timeEffectType = vet;
    timeEffect.range = timeRange;
    timeEffect.effectRepeatTimes = repeatTimes;
    getProject().timeEffect = timeEffect;

    long id = timeEffect.hashCode();
    // The param's hash becomes the action's id. Reverse gets Integer.MAX_VALUE as its action id,
    // while other types take the next value of the model's shared counter.
    int actionId = type == AdvEffectType.Reverse ? Integer.MAX_VALUE : ++editorData.effectIdCounter;
    AdvEffectAction advAction =
        new AdvEffectAction(id, Action.Type.TIME_EFFECT, actionId, start, length, null, timeEffect, type);

    ActionRange rangeItem = new ActionRange(advAction);
    // Reverse always spans the whole video, so it can't be dragged and tapping it doesn't seek.
    rangeItem.seekOnTap = type != AdvEffectType.Reverse;
    rangeItem.draggable = type != AdvEffectType.Reverse;
    selectedEffect = rangeItem;

    getEditorData().timeEffects.add(rangeItem);
    assignEffectColor(rangeItem);
    refreshTimeline();

    pushProjectToPlayer(true);

    return rangeItem;
  }

  /**
   * Plays from the given time with the player set to pause automatically after the time effect.
   */
  private void seekAndPlay(double time) {
    VideoSDKPlayerView playerView = getPreviewView();
    playerView.pause();
    playerView.seekTo(time);
    playerView.getPlayer().setAutoPauseAfterTimeEffect(true);
    playerView.play();
  }

  /**
   * Called when a long press ends. While playing it only pauses, and onPause finishes the pending
   * effect if the timeline is being dragged; otherwise it finishes the effect directly.
   */
  public final void togglePlay() {
    longPressing = true;
    if (getPreviewView().isPlaying()) {
      getPreviewView().pause();
    } else {
      finishPendingEffect();
    }
  }

  /**
   * Keeps the timeline in step with playback, drops the selection when the playhead leaves it, and
   * widens the pending long-press effect as time passes.
   */
  private final class PreviewListener extends VideoSDKPlayerView.PreviewEventAdapter {
    @Override public void onTimeUpdate(PreviewPlayer player, double time) {
      super.onTimeUpdate(player, time);
      if (lastPlayTime == time) {
        return;
      }
      // The selection is cleared once playback is more than 0.05 s outside it, unless the user is
      // scrolling the timeline.
      if (selectedEffect != null && !mTimelineCoreView.getTimeLineView().userScrolling) {
        if (time < selectedEffect.getStart() - 0.05 || time > selectedEffect.getEnd() + 0.05) {
          clearSelection();
        }
      }

      boolean changed = false;
      if (pendingDrag != null) {
        // With trimStart the effect grows backwards: its start follows the playhead down, snapping
        // to 0 below 0.05 s, and the duration grows by the same amount so the end stays fixed.
        if (pendingDrag.trimStart) {
          double newStart = time < 0.05 ? 0 : time;
          if (newStart < pendingDrag.effect.data.getStart()) {
            double adjust = pendingDrag.effect.data.getStart() - newStart;
            pendingDrag.effect.data.setStart(newStart);
            pendingDrag.effect.data.setDuration(pendingDrag.effect.data.getDuration() + adjust);
            changed = true;
          }
        } else {
          // Otherwise the end follows the playhead and snaps to the limit within 0.05 s, so with a
          // 10 s limit a time of 9.96 gives an end of 10. Edges only ever move outward.
          double newEnd = time + 0.05 >= pendingDrag.limit ? pendingDrag.limit : time;
          if (newEnd > pendingDrag.effect.data.getEnd()) {
            pendingDrag.effect.data.setDuration(newEnd - pendingDrag.effect.data.getStart());
            changed = true;
          }
        }
      }

      // The summary parts are redrawn only when the effect actually grew.
      if (changed) {
        refreshFilterSummary();
      }

      lastPlayTime = time;
      mTimelineCoreView.getTimeLineView().setCurrentTime(time, false);
    }

    @Override public void onPlay(PreviewPlayer player) {
      super.onPlay(player);
      mTimelineCoreView.setPlaying(true);
    }

    @Override public void onPause(PreviewPlayer player) {
      super.onPause(player);
      mTimelineCoreView.setPlaying(false);
      // A long press that ends in a pause is finalized here only while the timeline is also being
      // dragged.
      if (longPressing && mTimelineCoreView.getTimeLineView().dragging
          && getPreviewView() != null) {
        finishPendingEffect();
      }
    }
  }

  /**
   * A press (play true) starts recording a filter effect at the playhead; a release (play false)
   * goes to togglePlay.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(final EffectPlayEvent event) {
    if (event.play) {
      double currentTime = getPreviewView().getCurrentTime();
      AdvEffectAdapter.AdvEffect effect = event.effect;
      mTimelineCoreView.getTimeLineView().setIsUserPersistScroll(true);

      // The start is offset by 0.05 s against the direction of play. At 4 s in a 10 s video,
      // forward play gives oStart 3.95 and an SDK range from 3.95 to 10 (6.05 s); reverse gives
      // oStart 4.05 and a range from 0 to 4.05.
      final double oStart = currentTime + (isReverse() ? 0.05 : -0.05);
      AdvEffectType effectType = effect.type;
      boolean started;
      double start =
          oStart;
      double duration = getPreviewView().getVideoLength() - start;

      if (isReverse()) {
        start = 0;
        duration = oStart;
      }

      // With less than 0.1 s of room nothing is added and playback isn't started.
      if (duration < 0.1) {
        started = false;
      } else {

      EditorModel model = getEditorData();
      EditorSdk2.VisualEffectParam param =
          EditorSdk2Utils.createVisualEffectParam(0, EditorSdk2Utils.createTimeRange(start, duration));
      param.visualEffectType = effect.type.mVisualEffectParam;
      // The action starts at oStart with a 0.0001 s duration and is grown by onTimeUpdate, while
      // the SDK param already covers the rest of the video in the direction of play.
      AdvEffectAction visualAction =
          new AdvEffectAction(param.hashCode(), Action.Type.FILTER_EFFECT,
              ++model.effectIdCounter, oStart, 0.0001f, param, null, effectType);
      ActionRange item = new ActionRange(visualAction);

      double startTime = visualAction.getStart();
      double durationTime = visualAction.getDuration();
      // updating marks the action as still being recorded until finishPendingEffect clears it;
      // start and duration are written back with the flag set.
      visualAction.updating = true;
      visualAction.setStart(startTime);
      visualAction.setDuration(durationTime);

      item.seekOnTap = false;
      item.draggable = false;
      assignEffectColor(item);

      getProject().visualEffects =
          AdvEditUtil.addEffect(getProject().visualEffects, param);

      // trimStart is true in reverse, and the limit is the video length.
      pendingDrag =
          new PendingEffect(item, isReverse(), getPreviewView().getVideoLength(), getEditorData());
      getEditorData().filterItems.add(item);

      refreshFilterSummary();
      // Not forced, so pushProjectToPlayer runs the pending scroll only if the project changed
      // while no drag or long press is active.
      pushProjectToPlayer(false);
      started = true;
      }
      if (started) {
        getPreviewView().play();
      }
      EditorLogger.logAction(4, "filter_effects", event.effect.type.mLogName);
    } else {
      togglePlay();
    }
  }

  /**
   * Removes the newest filter range whose visual param is still in the project and drops that
   * param from visualEffects. It then seeks to the effect's end in reverse and to its start
   * otherwise. With no match it only refreshes the summary and pushes the project.
   */
  final void revokeFilterEffect() {
    logTabEvent("revoke_filter_effect");

    EditorSdk2.VisualEffectParam[] currentVisuals = getProject().visualEffects;
    EditorModel editorData = getEditorData();
    VideoSDKPlayerView playerView = getPreviewView();

    int pos = -1;
    // Scanning from the end makes undo remove the most recently added effect first.
    for (int i = editorData.filterItems.size() - 1; i >= 0; i -= 1) {
      if (!(editorData.filterItems.get(i).data instanceof AdvEffectAction)) {
        continue;
      }
      AdvEffectAction action = (AdvEffectAction) editorData.filterItems.get(i).data;
      EditorSdk2.VisualEffectParam visualParam = action.getVisualEffectParam(getProject());
      if (visualParam != null
          && AdvEditUtil.indexOfEffect(currentVisuals, visualParam, editorData.assetTracker,
          true) >= 0) {
        pos = i;
        break;
      }
    }
    if (pos >= 0 && pos < editorData.filterItems.size()) {
      ActionRange item = editorData.filterItems.remove(pos);
      if (item != null && item.data instanceof AdvEffectAction) {
        int index = AdvEditUtil.indexOfEffect(currentVisuals,
            ((AdvEffectAction) item.data).getVisualEffectParam(getProject()),
            editorData.assetTracker,
            true);
        if (index != -1) {
          getProject().visualEffects =
              AdvEditUtil.removeEffect(currentVisuals, index);
        }
      }
      if (item != null && item.data != null) {
        playerView.seekTo(
            isReverse() ? item.data.getEnd() : item.data.getStart());
      }
    }

    refreshFilterSummary();
    pushProjectToPlayer(false);
  }

  /**
   * Fixes the pending effect's span at the furthest point playback reached: the smallest of the
   * timeline, player and last seen times in reverse, the largest otherwise. The span only grows.
   * Logs the result, clears pendingDrag and longPressing, and returns the action, or null when
   * nothing was pending.
   */
  private AdvEffectAction finishPendingEffect() {
    double endTime;
    if (isReverse()) {
      double start = Math.min(mTimelineCoreView.getTimeLineView().getCurrentTime(),
          Math.min(getPreviewView().getPlayer().getCurrentTime(), lastPlayTime));
      endTime = start;
    } else {
      double end = Math.max(mTimelineCoreView.getTimeLineView().getCurrentTime(),
          Math.max(getPreviewView().getPlayer().getCurrentTime(), lastPlayTime));
      endTime = end;
    }
    longPressing = false;
    AdvEffectAction advAction = null;
    if (pendingDrag != null && pendingDrag.effect != null && pendingDrag.effect.data instanceof AdvEffectAction
        && ((AdvEffectAction) pendingDrag.effect.data).effectType != null) {
      PendingEffect effect = pendingDrag;
      double start = effect.effect.getStart();
      double duration = effect.effect.getDuration();
      ((AdvEffectAction) effect.effect.data).updating = false;

      // Reverse example: an effect from 3 to 5 with endTime 2 gives e = 2, duration 5 - 2 = 3 and
      // start 2, while an endTime of 4 keeps e = 3. The duration is set before the start because
      // it is computed from the old end.
      if (effect.trimStart) {
        double e = Math.min(endTime, start);
        effect.effect.data.setDuration(effect.effect.data.getEnd() - e);
        effect.effect.data.setStart(e);
      } else {
        // Forward example: an effect starting at 3 and lasting 2, with endTime 6, gets duration 3;
        // any endTime before 5 leaves it unchanged.
        double e = Math.max(endTime, start + duration);
        effect.effect.data.setDuration(e - effect.effect.data.getStart());
      }
      ActionRange item = effect.effect;
      pendingDrag = null;

      mTimelineCoreView.getTimeLineView().setIsUserPersistScroll(false);
      advAction = (AdvEffectAction) item.data;
      String effectType = advAction.effectType.mLogName;
      double effectStart = advAction.getStart();
      double effectDuration = advAction.getDuration();

      ClientContent.ClientPackage clientPackage = new ClientContent.ClientPackage();
      clientPackage.detail = new ClientContent.EffectDetail();
      clientPackage.detail.effectName = effectType;
      // Negative location and duration values are logged as 0.
      clientPackage.detail.location = String.valueOf(Math.max(0, effectStart));
      clientPackage.detail.duration = String.valueOf(Math.max(0, effectDuration));
      if (TextUtils.isEmpty(logSessionId)) {
        App.getLogger();
        logSessionId = LogSession.createSessionId();
      }
      ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
      element.action = 856;
      element.type = 1;
      element.name = "LONG_PRESS_EFFECT";
      LogSession.ClientLogEvent log = new LogSession.ClientLogEvent(7, 3);
      log.event = element;
      log.sessionId = logSessionId;
      log.packageInfo = clientPackage;

      App.getLogger().log(log);

      mTimelineCoreView.getTimeLineView().updateRange(item);

      pushProjectToPlayer(true);
    }
    return advAction;
  }

  /**
   * True only when the project's time effect has SDK type 3, which doTimelineEffect uses for
   * Reverse; false while the player, project or time effect is missing.
   */
  private boolean isReverse() {
    return getPreviewView() != null && getProject() != null
        && getProject().timeEffect != null && getProject().timeEffect.timeEffectType == 3;
  }

  /**
   * Rebuilds the summary as one span over the whole video and turns each filter range into a pixel
   * colour part, with later ranges overwriting earlier ones where they overlap. It then adds or
   * clears the summary in filterEffects and enables undo only when filter ranges exist.
   */
  private void refreshFilterSummary() {
    ActionRange effect = filterSummaryEffect;
    List<ActionRange> items = getEditorData().filterItems;

    EditorSdk2.VisualEffectParam param =
        EditorSdk2Utils.createVisualEffectParam(0, EditorSdk2Utils.createTimeRange(0, getPreviewView().getVideoLength()));
    AdvEffectAction action =
        new AdvEffectAction(param.hashCode(), Action.Type.FILTER_EFFECT, 0, param.range.start,
            param.range.start + param.range.duration, param, null,
            AdvEffectAdapter.AdvEffect.AdvEffectType.None);
    effect.data = action;

    int pixelsPerSecond = mTimelineCoreView.getTimeLineView().getPixelsForSecond();

    effect.colorParts = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      ActionRange item = items.get(i);
      // Times become pixels by the timeline scale: at 100 px per second, 1.5 s to 2.25 s maps to
      // 150 to 225, and negative starts are clamped to 0.
      MultiPartColorView.ColorPart part =
          new MultiPartColorView.ColorPart(Math.max(0, (int) (item.getStart() * pixelsPerSecond)),
              (int) (item.getEnd() * pixelsPerSecond), item.getStyle().fillColor);

      // Later effects cover earlier ones: trim or split the parts they overlap.
      List<MultiPartColorView.ColorPart> replacement = new ArrayList<>();
      for (Iterator<MultiPartColorView.ColorPart> iter = effect.colorParts.iterator(); iter.hasNext(); ) {
        MultiPartColorView.ColorPart tpart = iter.next();
        MultiPartColorView.ColorPart alt = null;
        // Example with an existing part 10 to 50: a new part 0 to 40 trims it to 40 to 50, a new
        // part 20 to 30 splits it into 10 to 20 and 30 to 50, and a new part 30 to 60 cuts it to
        // 10 to 30.
        if (part.start <= tpart.start) {
          tpart.start = Math.max(tpart.start, part.end);
        } else if (part.start <= tpart.end && part.end <= tpart.end) {
          alt = new MultiPartColorView.ColorPart(tpart.start, part.start, tpart.color);

          tpart.start = part.end;
        } else if (part.start <= tpart.end && part.end >= tpart.end) {
          tpart.end = part.start;
        }
        // Emptied parts are removed. Split-off left pieces are collected separately and added
        // after the loop, because the list can't be modified while it is iterated.
        if (tpart.start >= tpart.end) {
          iter.remove();
        }
        if (alt != null && alt.end > alt.start) {
          replacement.add(alt);
        }
      }
      effect.colorParts.addAll(replacement);
      // The new part goes last, after every part it may overlap.
      effect.colorParts.add(part);
    }

    boolean hasFilter = getEditorData() != null && getEditorData().filterItems.size() > 0;
    if (hasFilter) {
      // The contains check keeps the summary from being added twice. The timeline is rebuilt only
      // when the summary is first added; otherwise the existing range is just redrawn.
      if (!filterEffects.contains(filterSummaryEffect)) {
        filterEffects.add(filterSummaryEffect);
        refreshTimeline();
      }
      mTimelineCoreView.getTimeLineView().updateRange(filterSummaryEffect);
    } else {
      filterEffects.clear();
      refreshTimeline();
    }
    if (mFilterEffectRecyclerView != null) {
      if (mFilterEffectRecyclerView.getAdapter() instanceof AdvEffectAdapter) {
        ((AdvEffectAdapter) mFilterEffectRecyclerView.getAdapter()).setConfirmEnabled(hasFilter);
      }
    }
  }

  /**
   * Rebuilds the timeline ranges, runs the timeline's pending scroll when needed, records the new
   * serialization and sends the project to the player. The scroll runs when the push is forced
   * (fromPlayer), or when the serialized project differs from the last push while no drag or long
   * press is active. Does nothing without a project or player.
   */
  private void pushProjectToPlayer(boolean fromPlayer) {
    if (getProject() == null || getPreviewView() == null) {
      return;
    }
    refreshTimeline();
    String projectJson = getProject().toString();
    // && binds tighter than ||, so fromPlayer alone is enough to run the scroll.
    if (fromPlayer || !projectJson.equals(lastProjectJson)
        && !mTimelineCoreView.getTimeLineView().dragging && !longPressing) {
      HandlerUtils.runNow(mTimelineCoreView.getTimeLineView().pendingScroll);
    }
    lastProjectJson = projectJson;

    getPreviewView().sendChangeToPlayer();
  }

  /**
   * Filter effect being recorded by a long press. trimStart says it grows at its start, as in
   * reverse playback, rather than at its end, and limit caps the end.
   */
  public static final class PendingEffect {
    final boolean trimStart;
    final ActionRange effect;
    final double limit;
    final EditorModel editorData;

    public PendingEffect(ActionRange effect, boolean trimStart, double limit,
        EditorModel editorData) {
      this.effect = effect;
      this.limit = limit;
      this.trimStart = trimStart;
      this.editorData = editorData;
    }
  }

  /**
   * Deselects the highlighted range and rebuilds the timeline; does nothing when no range is
   * selected.
   */
  public final void clearSelection() {
    if (selectedEffect != null) {
      mTimelineCoreView.getTimeLineView().setRangeSelected(selectedEffect, false);
      selectedEffect = null;
      refreshTimeline();
    }
  }

  /**
   * On first use, builds styles for every type except time effects other than Reverse, all sharing
   * one alpha; Reverse also gets its background drawable. Types left out of the map get a null
   * style.
   */
  private void assignEffectColor(ActionRange item) {
    if (effectColors.isEmpty()) {
      int alpha = Color.parseColor("#CCF1805D");
      for (AdvEffectType type : AdvEffectType.values()) {
        if (type.mIsTimelineEffect && type != AdvEffectType.Reverse) {
          continue;
        }
        effectColors.put(type, new RangeItem.ColorStyle(type.mEffectColor, type.mEffectColor, type.mEffectColor, alpha,
            type == AdvEffectType.Reverse ? R.drawable.av_reverse_timeline_background : 0));
      }
    }
    if (item.data instanceof AdvEffectAction) {
      item.style = effectColors.get(((AdvEffectAction) item.data).effectType);
    }
  }
}
