/*
 * Abstract base for fragments that edit decorations laid over a video preview as ranges on a
 * timeline. Its model, overlay editor view, player and project all come through editorHost, and
 * each is null while no host is set. AdvMediatorImpl gives the overlay view the current time,
 * zoom, hit testing and edit and delete handling, while PlayerEventListener keeps the timeline and
 * the selection in step with playback. setupPreview attaches the mediator, the listener and the
 * timeline; teardownPreview detaches them and restores any stashed audio. selectedItem is shared
 * state: onEdit sets it, and deselectRange or a matching onDelete clears it.
 */
package com.velbeno.gifshow.v3.previewer;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.ActionRange;
import com.velbeno.gifshow.v3.editor.PlayerHost;
import com.velbeno.gifshow.v3.editor.GestureController;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionRef;
import com.velbeno.gifshow.widget.adv.AdvEditorMediator;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.ITimelineView;
import com.velbeno.gifshow.widget.adv.TimelineCoreView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.utility.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply setupEditor, getEventTag, getRangeItems and onActionSelected.
 */
public abstract class DecorationEditorFragment extends EditorFragment {

  /**
   * Handed to the overlay editor view in setupPreview and taken away again in teardownPreview.
   */
  AdvEditorMediator advMediator = new AdvMediatorImpl();
  @BindView(2131494391) TimelineCoreView mTimelineCoreView;
  @BindView(2131493209) RecyclerView mRecyclerView;
  /**
   * Last time handled by onTimeUpdate, so a repeated report of the same time does nothing.
   */
  double playbackTime;
  /**
   * Audio tracks taken out of a photo-movie project during preview, put back by teardownPreview.
   */
  private EditorSdk2.AudioAsset[] savedAudioAssets;
  /**
   * Replaced by the model's timeline items in bindTimeline; refreshTimeline merges it with
   * getRangeItems().
   */
  private List<ActionRange> rangeItems = new ArrayList<>();
  /**
   * Range being edited in the overlay view; onFrameRender leaves its asset out of the refresh
   * list.
   */
  ActionRange selectedItem;
  /**
   * If set before onCreateView, the preview is set up there; otherwise setupPreview must be called
   * once it is set.
   */
  public PlayerHost editorHost;
  /**
   * Attached to the editor view only while this fragment is shown, and detached only if it is
   * still the one attached.
   */
  private GestureController gestureListener;

  private final class AdvMediatorImpl extends AdvEditorMediator {
    @Override
    public final double getCurrentTime() {
      return DecorationEditorFragment.this.getPlayerView().getCurrentTime();
    }

    @Override
    public final double getVideoLength() {
      return DecorationEditorFragment.this.getPlayerView().getVideoLength();
    }

    @Override
    public final float getZoom() {
      // Gives 0 without a model; onRangeMoveEnd rounds times only when zoom is above 0.
      return DecorationEditorFragment.this.getModel() != null ?
          DecorationEditorFragment.this.getModel().timeline.scale :
          0;
    }

    @Override
    public final EditorSdk2.VideoEditorProject getProject() {
      return DecorationEditorFragment.this.getProject();
    }

    @Override
    public final void sendChange() {
      DecorationEditorFragment.this.getPlayerView().sendChangeToPlayer();
    }

    @Override
    public final ActionRef hitTest(float x, float y) {
      // Reads the subclass's getRangeItems(), not the rangeItems field.
      List<ActionRange> sticktItems = DecorationEditorFragment.this.getRangeItems();
      if (sticktItems.isEmpty()) {
        return null;
      }
      // Topmost item first: the last one in the list is drawn above the others.
      for (int i = sticktItems.size() - 1; i >= 0; i--) {
        Action action = sticktItems.get(i).data;
        // Ranges not active at the current playback time, or not overlays, cannot be hit.
        if (!action.containsTime(advMediator.getCurrentTime()) || !action.isOverlay()) {
          continue;
        }
        ActionRef actionRef = action.source;
        if (actionRef.containsPoint(x, y)) {
          return actionRef;
        }
      }

      return null;
    }

    @Override
    public final void onDeselect(ActionRef actionRef) {
      DecorationEditorFragment.this.deselectRange(actionRef);
    }

    @Override
    public final void onEdit(ActionRef actionRef) {
      // Looks the range up by the ref id compared against data.actionId; an unknown id does
      // nothing.
      ActionRange rangeItem = DecorationEditorFragment.this.findRangeItemByAssetId(actionRef.id);
      if (rangeItem == null) {
        return;
      }
      // Hide the rendered asset while the editor view draws it instead.
      EditorSdk2.SubAsset subAsset = DecorationEditorFragment.this.findSubAsset(rangeItem.data.actionId);
      if (subAsset != null) {
        subAsset.hiddenInPreview = true;
      }
      // The sub asset from syncSubAsset is hidden as well, and only then is the change sent to the
      // player.
      rangeItem.data.syncSubAsset(DecorationEditorFragment.this.getProject()).hiddenInPreview = true;
      DecorationEditorFragment.this.getPlayerView().sendChangeToPlayer();
      // Recording the selection lets onTimeUpdate and onPlay end the edit later.
      DecorationEditorFragment.this.selectedItem = rangeItem;
      DecorationEditorFragment.this.mTimelineCoreView.getTimeLineView().selectRange(rangeItem);
    }

    @Override
    public final void onDelete(ActionRef actionRef) {
      if (actionRef != null) {
        ITimelineView.IRangeView.RangeItem rangeItem;
        // When the deleted ref is the selected one, its sub asset leaves the project and the
        // selection is cleared before the range itself is handled.
        if (DecorationEditorFragment.this.selectedItem != null &&
            actionRef.id == DecorationEditorFragment.this.selectedItem.data.actionId) {
          EditorSdk2.SubAsset subAsset = DecorationEditorFragment.this.findSubAsset(DecorationEditorFragment.this.selectedItem.data.actionId);
          advMediator.getProject().subAssets = (AdvEditUtil.removeSubAsset(
              advMediator.getProject().subAssets, subAsset, DecorationEditorFragment.this.getModel().assetTracker));
          DecorationEditorFragment.this.selectedItem = null;
        }
        // The range leaves the subclass list and the timeline is redrawn; the sub asset is found
        // through the assetId that syncSubAsset returns and removed from the project.
        if ((rangeItem = DecorationEditorFragment.this.findRangeItemByAssetId(actionRef.id)) != null) {
          EditorSdk2.SubAsset subAsset = DecorationEditorFragment.this.findSubAsset(((Action) rangeItem.data).syncSubAsset(DecorationEditorFragment.this.getProject()).assetId);
          DecorationEditorFragment.this.getRangeItems().remove(rangeItem);
          DecorationEditorFragment.this.refreshTimeline();
          advMediator.getProject().subAssets = (AdvEditUtil.removeSubAsset(
              advMediator.getProject().subAssets, subAsset, DecorationEditorFragment.this.getModel().assetTracker));
        }
        // Finally the mediator drops the ref, refreshes that one id, and syncProjectToPlayer
        // redraws the timeline and pushes the project to the player.
        advMediator.discard(actionRef);
        advMediator.refreshActions(Arrays.asList(new Long[]{actionRef.id}));
        DecorationEditorFragment.this.syncProjectToPlayer();
      }
    }

    @Override
    public final void onEditingChanged(boolean isEditing) {}
  }

  private final class PlayerEventListener extends VideoSDKPlayerView.PreviewEventAdapter {
    @Override
    public final void onTimeUpdate(PreviewPlayer player, double currentTime) {
      super.onTimeUpdate(player, currentTime);
      // Runs only when the time has changed since the last call.
      if (playbackTime != currentTime) {
        advMediator.setPlaybackTime(currentTime);
        if (selectedItem != null) {
          // Leave editing once playback moves outside the selected range.
          if (!mTimelineCoreView.getTimeLineView().dragging
              && (currentTime < selectedItem.getStartTime() - 0.05 || currentTime > selectedItem.getEndTime() + 0.05)) {
            deselectRange(selectedItem.data.source);
          }
        }
        // Stored after the range check so the next call compares against this time.
        playbackTime = currentTime;
        mTimelineCoreView.getTimeLineView().setCurrentTime(currentTime, false);
      }
    }

    @Override
    public final void onPlay(PreviewPlayer player) {
      super.onPlay(player);
      mTimelineCoreView.setPlaying(true);
      // Starting playback always ends editing of the selected range.
      if (selectedItem != null) {
        deselectRange(selectedItem.data.source);
      }
    }

    @Override
    public final void onPause(PreviewPlayer player) {
      super.onPause(player);
      mTimelineCoreView.setPlaying(false);
    }

    @Override
    public final void onFrameRender(PreviewPlayer player, final double currentTime, final long[] assetIdList) {
      super.onFrameRender(player, currentTime, assetIdList);
      // Every rendered asset except the one being edited.
      List<Long> hiddenActions = new ArrayList<>();
      for (long l : assetIdList) {
        if (selectedItem == null || (selectedItem != null && selectedItem.data.source.id != l)) {
          hiddenActions.add(l);
        }
      }
      if (!hiddenActions.isEmpty()) {
        // refreshActions runs on the UI thread through HandlerUtils.
        HandlerUtils.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            advMediator.refreshActions(hiddenActions);
          }
        });
      }
    }
  }

  private PlayerEventListener playerListener = new PlayerEventListener();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // panelView is an inherited field; the layout must hold both views that the ButterKnife
    // binding needs.
    panelView = inflater.inflate(R.layout.decoration_editor_v3, container, false);
    ButterKnife.bind(this, panelView);

    // Gesture start and end are forwarded to editorCallback (hiding and showing the other views) only when one is set.
    gestureListener = new GestureController(mRecyclerView, null, new GestureController.Listener() {
      @Override
      public final void onGestureStart() {
        if (DecorationEditorFragment.this.editorCallback != null) {
          DecorationEditorFragment.this.editorCallback.hideOtherViews();
        }
      }
      @Override
      public final void onGestureEnd() {
        if (DecorationEditorFragment.this.editorCallback != null) {
          DecorationEditorFragment.this.editorCallback.showOtherViews();
        }
      }
    });
    // The editor view exists only when a host is set; without one the gesture listener stays
    // unattached.
    if (getAdvEditorView() != null) {
      getAdvEditorView().setGestureListener(gestureListener);
    }
    if (editorHost != null) {
      setupPreview();
    }
    // Registers only once; onDestroyView unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    bindViews(panelView);
    return panelView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (editorHost != null && getAdvEditorView() != null) {
      getAdvEditorView().setVisibility(View.GONE);
      // Clears the listener only if it is still ours, so one attached by another fragment stays.
      if (getAdvEditorView().getGestureListener() == gestureListener) {
        getAdvEditorView().setGestureListener(null);
      }
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  abstract void setupEditor();

  abstract public String getEventTag();

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (getAdvEditorView() != null) {
      // While hidden, the editor view's gestures are not sent to this fragment's listener.
      if (hidden) {
        getAdvEditorView().setGestureListener(null);
      } else {
        getAdvEditorView().setGestureListener(gestureListener);
      }
    }
  }

  @Override
  protected void onHideStateChanged(boolean hide) {
    if (editorHost != null) {
      editorHost.onHideStateChanged(hide);
    }
  }

  public final void setupPreview() {
    // Does nothing until the fragment is added and a host is set.
    if (!isAdded() || editorHost == null) {
      return;
    }
    if (getPlayerView() != null && getProject() != null) {
      // For a photo-movie project the audio assets are stashed and an empty array is sent to the
      // player; teardownPreview puts them back.
      if (getProject().isKwaiPhotoMovie) {
        savedAudioAssets = getProject().audioAssets;
        getProject().audioAssets = new EditorSdk2.AudioAsset[0];
        getPlayerView().sendChangeToPlayer();
      }
    }
    // bindTimeline needs getModel() and getPlayerView() to be non-null, because it uses them
    // without checks.
    bindTimeline();
    setupEditor();
    if (getAdvEditorView() != null) {
      getAdvEditorView().setGestureListener(gestureListener);
      bindTimeline();
      getAdvEditorView().setVisibility(View.VISIBLE);
      getAdvEditorView().setAdvEditorMediator(this.advMediator);
      // Registered under getEventTag(); teardownPreview clears the same tag.
      getPlayerView().setPreviewEventListener(getEventTag(), this.playerListener);
    }
  }

  public void teardownPreview() {
    // Restores only a non-empty stash and then drops it, so a second call leaves the audio alone.
    if (getPlayerView() != null && savedAudioAssets != null && savedAudioAssets.length > 0) {
      if (getProject() != null && getProject().isKwaiPhotoMovie) {
        getProject().audioAssets = savedAudioAssets;
        savedAudioAssets = null;
        getPlayerView().sendChangeToPlayer();
      }
    }
    // Ends any edit before the editor view is detached.
    if (selectedItem != null) {
      deselectRange(selectedItem.data.source);
    }
    if (getAdvEditorView() != null) {
      if (getAdvEditorView().getGestureListener() == gestureListener) {
        getAdvEditorView().setGestureListener(null);
      }
      getAdvEditorView().clearSelection();
      getAdvEditorView().setVisibility(View.GONE);
      getAdvEditorView().setAdvEditorMediator(null);
      getPlayerView().setPreviewEventListener(getEventTag(), null);
    }
  }

  private void bindTimeline() {
    getModel().timeline.setIndicator(mTimelineCoreView.getCenterIndicator(), null);
    // From here on the field refers to the model's own list.
    rangeItems = getModel().getTimelineItems();
    syncProjectToPlayer();
    mTimelineCoreView.getPlayStatusView().setOnClickListener(new ActionBarClickListener() {
      @Override
      public final void doClick(View v) {
        if (getPlayerView().isPlaying()) {
          getPlayerView().pause();
        } else {
          getPlayerView().play();
        }
      }
    });
    mTimelineCoreView.getTimeLineView().setTimeline(getModel().timeline);
    mTimelineCoreView.getTimeLineView().setTimelineListener(new ITimelineView.TimelineListener() {
      @Override
      public final boolean onSeek(double progress) {
        getPlayerView().pause();
        getPlayerView().seekTo(progress);
        return true;
      }

      @Override
      public final boolean onRangeHandlerMoved(ITimelineView.IRangeView.RangeHandler rangeHandler,
          ITimelineView.IRangeView.RangeItem rangeItem, double offset) {
        double seekTo = -1;
        if (rangeHandler == ITimelineView.IRangeView.RangeHandler.LEFT) {
          // The left handle moves the start, clamped to between 0 and end minus 0.1, and shrinks
          // the duration by the same amount so the end stays put: start 2.0, duration 3.0 and
          // offset -0.5 give start 1.5 and duration 3.5; an offset of +4 is clamped to start 4.9
          // and duration 0.1.
          seekTo = Math.max(0, Math.min(rangeItem.getStartTime() + offset, rangeItem.getEndTime() - 0.1));
          double dur = rangeItem.getDuration();
          double deltaStart = seekTo - rangeItem.getStartTime();
          rangeItem.setStartTime(seekTo);
          rangeItem.setDuration(dur - deltaStart);
        } else if (rangeHandler == ITimelineView.IRangeView.RangeHandler.RIGHT) {
          // The right handle moves the end, clamped to between start plus 0.1 and the timeline's
          // maxDuration, with the start fixed: start 2, end 5, offset +2 and maxDuration 6 give
          // end 6 and duration 4.
          seekTo = Math.min(getModel().timeline.maxDuration,
              Math.max(rangeItem.getStartTime() + 0.1, rangeItem.getEndTime() + offset));
          double deltaEnd = seekTo - rangeItem.getEndTime();
          rangeItem.setDuration(deltaEnd + rangeItem.getDuration());
        }
        // The player seeks to the moved edge so the preview shows that frame.
        getPlayerView().seekTo(seekTo);
        mTimelineCoreView.getTimeLineView().updateRange(rangeItem);
        return true;
      }

      @Override
      public final boolean onRangeMoveEnd(ITimelineView.IRangeView.RangeItem rangeItem, double seekTo) {
        // When the timeline is zoomed and the range has data, start and duration are rounded to
        // whole numbers, for example 2.4 to 2 and 3.6 to 4.
        if (advMediator.getZoom() > 0 && rangeItem.data != null) {
          rangeItem.setStartTime(Math.round(rangeItem.getStartTime()));
          rangeItem.setDuration(Math.round(rangeItem.getDuration()));
          mTimelineCoreView.getTimeLineView().updateRange(rangeItem);
        }
        mTimelineCoreView.getTimeLineView().setCurrentTime(seekTo, false);
        mTimelineCoreView.getTimeLineView().finishRangeChange(rangeItem);
        return true;
      }

      @Override
      public final boolean onRangeClicked(ITimelineView.IRangeView.RangeItem sticker) {
        getPlayerView().pause();
        // Tapping an unselected range clears the other selection, selects this one and selects its
        // content in the editor view; the cast assumes each range is an ActionRange.
        if (!sticker.selected) {
          mTimelineCoreView.getTimeLineView().setRangeSelected(null, false);
          mTimelineCoreView.getTimeLineView().selectRange(sticker);
          getAdvEditorView().selectContent(((ActionRange) sticker).data.content);
        }
        boolean seek = false;
        if (sticker.seekOnTap) {
          getPlayerView().seekTo(sticker.getStartTime());
          seek = true;
        }
        // Returns true only when the tap sought to the range's start.
        return seek;
      }
    });
    refreshTimeline();
    getPlayerView().setPreviewEventListener(getEventTag(), this.playerListener);
    // After 100 ms the timeline is set to the player's time, with true as the second argument,
    // unlike the calls in onTimeUpdate and onRangeMoveEnd.
    mTimelineCoreView.postDelayed(new Runnable() {
      @Override
      public final void run() {
        mTimelineCoreView.getTimeLineView().setCurrentTime(getPlayerView().getCurrentTime(), true);
      }
    }, 100);
  }

  protected final EditorModel getModel() {
    return editorHost == null ? null : editorHost.getEditorState();
  }

  protected final AdvEditorView getAdvEditorView() {
    return editorHost == null ? null : editorHost.getEditorView();
  }

  protected final VideoSDKPlayerView getPlayerView() {
    return editorHost == null ? null : editorHost.getPlayer();
  }

  protected final EditorSdk2.VideoEditorProject getProject() {
    return editorHost == null ? null : editorHost.getProject();
  }

  /**
   * Linear scan that returns the first range whose data.actionId matches, or null.
   */
  private ActionRange findRangeItemByAssetId(long actionId) {
    List<ActionRange> rangeItems = getRangeItems();
    for (int i = 0, size = rangeItems.size(); i < size; i++) {
      ActionRange rangeItem = rangeItems.get(i);
      if (rangeItem.data.actionId == actionId) {
        return rangeItem;
      }
    }
    return null;
  }

  /**
   * Linear scan of the project's sub assets by assetId; returns null when the array is null or has
   * no match.
   */
  protected final EditorSdk2.SubAsset findSubAsset(long assetId) {
    if (advMediator.getProject().subAssets != null) {
      for (int i = 0; i < advMediator.getProject().subAssets.length; i++) {
        EditorSdk2.SubAsset subAsset = advMediator.getProject().subAssets[i];
        if (subAsset.assetId == assetId) {
          return subAsset;
        }
      }
    }
    return null;
  }

  abstract List<ActionRange> getRangeItems();

  abstract void onActionSelected(Action action);

  protected final void refreshTimeline() {
    List<ITimelineView.IRangeView.RangeItem> list = new ArrayList<>();
    // The subclass's items come first and the field's items after them.
    list.addAll(getRangeItems());
    list.addAll(rangeItems);
    // Keep the selected item last so it is drawn on top.
    if (selectedItem != null && selectedItem.selected && list.indexOf(selectedItem) >= 0) {
      list.remove(selectedItem);
      list.add(selectedItem);
    }
    mTimelineCoreView.getTimeLineView().setRanges(list).update();
  }

  protected final void deselectRange(ActionRef actionRef) {
    ActionRange removeStickerRange = findRangeItemByAssetId(actionRef.id);
    // Does nothing when nothing is selected; actionRef only picks the range to unmark on the
    // timeline. onActionSelected gets the old selection's data before it is cleared.
    if (selectedItem != null) {
      onActionSelected(selectedItem.data);
      mTimelineCoreView.getTimeLineView().setRangeSelected(removeStickerRange, false);
      selectedItem = null;
      getAdvEditorView().clearSelection();
      refreshTimeline();
    }
  }

  protected final void syncProjectToPlayer() {
    refreshTimeline();
    // The timeline refresh is posted only when the project's string form differs from the last one
    // seen, but the change is sent to the player every time.
    String json = getProject().toString();
    if (!json.equals(getModel().timeline.lastJson)) {
      HandlerUtils.runOnUiThread(mTimelineCoreView.getTimeLineView().refreshRunnable);
    }
    getModel().timeline.lastJson = json;
    getPlayerView().sendChangeToPlayer();
  }
}
