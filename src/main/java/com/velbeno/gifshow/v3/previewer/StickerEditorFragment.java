/*
 * Lets the user pick stickers from a horizontal material list and place them as decoration
 * overlays on a video project. A ClipListPresenter, attached in setupEditor and detached in
 * onPause, supplies the list to showClips. A MaterialSelectedEvent either creates a new action
 * with its editor sub-asset or swaps the sticker of the selected action. onActionSelected then
 * writes the drawable's screen position, scale and rotation into that sub-asset and syncs the
 * project to the player. Timeline ranges in the model decide which cached stickers survive
 * onDestroyView.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.mercury.R;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.MaterialAdapter;
import com.velbeno.gifshow.events.MaterialSelectedEvent;
import com.velbeno.gifshow.mvp.presenter.ClipListPresenter;
import com.velbeno.gifshow.mvp.view.ClipListView;
import com.velbeno.gifshow.recycler.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.ActionRange;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionContent;
import com.velbeno.gifshow.widget.adv.ITimelineView;
import com.velbeno.gifshow.widget.adv.StickerConfig;
import com.velbeno.gifshow.widget.adv.StickerDrawable;
import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shares selectedItem, advMediator, mRecyclerView and the model with DecorationEditorFragment;
 * each sticker action is kept both as an ActionRange in the model and as a sub-asset in the
 * project.
 */
public class StickerEditorFragment extends DecorationEditorFragment implements ClipListView {

  /**
   * Set in setupEditor and null until then, hence the check in onPause.
   */
  private ClipListPresenter editorPresenter;

  /**
   * Created on the first showClips and kept for the fragment's life, so it outlives recreated
   * views; its unused items are released in onDestroyView.
   */
  private MaterialAdapter materialAdapter;
  /**
   * Guards the one-time RecyclerView setup in showClips; it is reset in onCreateView so each new
   * view gets its layout manager and spacing again.
   */
  private boolean layoutReady;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutReady = false;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * Commits the editor's drawable into the project. The start comes from getStartTime and the
   * transform from the drawable; the sub-asset is replaced in place when an item is selected, and
   * otherwise appended along with a new timeline range.
   */
  @Override
  final void onActionSelected(Action action) {
    EditorModel viewport = getModel();
    double start = getStartTime(action);

    StickerDrawable stickerDrawable = (StickerDrawable) action.content;
    getAdvEditorView().addAction(action);
    EditorSdk2.SubAsset stickerSubAsset;
    try {
      // Reads the pixel size of the sticker file, which the scale ratio below needs.
      ImageSize imageSize = BitmapUtil.getImageSize(stickerDrawable.sticker.getPathOrFallback());
      action.setStart(start);

      // syncSubAsset gives the action's sub-asset for this project; its display start is then
      // overwritten with the start chosen above.
      stickerSubAsset = action.syncSubAsset(getProject());
      stickerSubAsset.displayRange.start = start;
      // Position is a percent of the video size. For example, x=270 with viewport.viewToVideoScale=2 on a
      // 1080-wide video gives 270*2/1080*100 = 50, the horizontal centre.
      stickerSubAsset.assetTransform.positionY = stickerDrawable.centerY * viewport.viewToVideoScale / viewport.videoHeight * 100.0;
      stickerSubAsset.assetTransform.positionX = stickerDrawable.centerX * viewport.viewToVideoScale / viewport.videoWidth * 100.0;

      // This is the drawable's on-screen width per pixel of the sticker file. Both axes use the
      // width ratio, so the aspect ratio is kept. For example, scale 0.75, viewport.viewToVideoScale 2 and a
      // 200 px drawable of a 400 px image give 0.75*2*0.5*100 = 75.
      float ratioBoxDisplayWidth = (float) stickerDrawable.getIntrinsicWidth() / (float) imageSize.width;
      stickerSubAsset.assetTransform.scaleX = stickerDrawable.scale * viewport.viewToVideoScale * ratioBoxDisplayWidth / 1.0 * 100.0;
      stickerSubAsset.assetTransform.scaleY = stickerDrawable.scale * viewport.viewToVideoScale * ratioBoxDisplayWidth / 1.0 * 100.0;

      // The drawable's rotation is stored negated in the SDK transform.
      stickerSubAsset.assetTransform.rotate = -stickerDrawable.rotation;
      // Made visible here, since new stickers are created hidden in preview.
      stickerSubAsset.hiddenInPreview = false;

      // A fresh random data id is given on every commit.
      stickerSubAsset.dataId = EditorSdk2Utils.getRandomID();
      // With an item selected, the sub-asset is appended only when replaceElement finds no match
      // to swap through assetTracker.
      if (selectedItem != null) {
        //数据更新
        if (!AdvEditUtil.replaceElement(getAdvEditorView().getProject().subAssets, stickerSubAsset, getModel().assetTracker, true)) {
          getAdvEditorView().getProject().subAssets = AdvEditUtil.appendElement(getAdvEditorView().getProject().subAssets, stickerSubAsset);
        }
        selectedItem.data = action;
      } else {
        // With no selection, both the sub-asset and a new ActionRange are added, and the timeline
        // is redrawn to show the range.
        getAdvEditorView().getProject().subAssets = AdvEditUtil.appendElement(getAdvEditorView().getProject().subAssets, stickerSubAsset);
        getModel().actionRanges.add(new ActionRange(action));//新增动作
        refreshTimeline();
      }

      // Pushes the edited project to the player in both branches.
      syncProjectToPlayer();

    } catch (Exception e) {
      // Any failure is printed and dropped, so the action added to the editor view above stays in
      // place.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public final void onDismiss(boolean save) {
    super.onDismiss(save);
    // Logs a fixed code with "save" or "cancel" after the base dismiss handling.
    EditorLogger.logAction(7, save ? "save" : "cancel", "");
  }

  @Override
  public final void onPause() {
    super.onPause();
    // editorPresenter is null if setupEditor never ran.
    if (editorPresenter != null) {
      editorPresenter.detachView();
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Releases every adapter sticker that no timeline range still uses; stickers held by ranges
    // are kept because the edit still needs them.
    if (materialAdapter != null) {
      Set<Sticker> used = new HashSet<>();
      // Only ranges whose action content is a StickerDrawable with a non-null sticker count as
      // users; the rest are skipped.
      if (getModel() != null && !getModel().actionRanges.isEmpty()) {
        for (ITimelineView.IRangeView.TimelineRange range : getModel().actionRanges) {
          ActionContent content = ((Action) range.data).content;
          if (content instanceof StickerDrawable && ((StickerDrawable) content).sticker != null) {
            used.add(((StickerDrawable) ((Action) range.data).content).sticker);
          }
        }
      }
      // Membership is decided by Sticker's equals and hashCode through the HashSet.
      for (Sticker clip : materialAdapter.items) {
        if (!used.contains(clip)) {
          clip.release();
        }
      }
    }
  }

  @Override
  public final void onHideStateChanged(boolean hidden) {
    super.onHideStateChanged(hidden);
    if (hidden) {
      // Recent stickers are saved each time the editor is hidden.
      Sticker.saveRecent();
    }
  }

  @Override
  final void setupEditor() {
    editorPresenter = new ClipListPresenter();
    // The presenter is attached before loading, so the list can reach showClips; onPause detaches
    // it.
    editorPresenter.attachView(this);
    editorPresenter.loadClips();
  }

  @Override
  public final String getEventTag() {
    return "stickerEditor";
  }

  @Override
  final List<ActionRange> getRangeItems() {
    // Without a model, a new empty list is returned, so anything added to it is not kept.
    return getModel() != null ? getModel().actionRanges : new ArrayList<ActionRange>();
  }

  @Override
  public final void showClips(List<Sticker> clipList) {
    // Orientation 0 makes the list horizontal; items get 10dp spacing and the parent's top margin
    // is set to 0.
    if (!layoutReady) {
      mRecyclerView.setLayoutManager(
          new NpaLinearLayoutManager(getContext(), 0, false));
      mRecyclerView.addItemDecoration(
          new SpaceItemDecoration(0, UiUtils.dpToPx(GifshowApplication.getInstance(), 10f),
              false));
      ((ViewGroup.MarginLayoutParams) ((ViewGroup) mRecyclerView.getParent()).getLayoutParams())
          .topMargin = UiUtils.dpToPx(GifshowApplication.getInstance(), 0f);
      layoutReady = true;
    }
    // The adapter is made only once, with a 40dp size argument; later calls just swap in the new
    // list and refresh it.
    if (materialAdapter == null) {
      materialAdapter = new MaterialAdapter(clipList,
          UiUtils.dpToPx(GifshowApplication.getInstance(), 40f));
    }
    if (mRecyclerView.getAdapter() != materialAdapter) {
      mRecyclerView.setAdapter(materialAdapter);
    }
    materialAdapter.setItems(clipList);
    mRecyclerView.setAdapter(materialAdapter);
    materialAdapter.notifyDataSetChanged();
  }

  /**
   * Handles a sticker picked from the list on the main thread, after pausing playback. With no
   * selection it builds a new action, marks it selected and focused, and registers it in the view,
   * model and project; otherwise it replaces the sticker of the selected action.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MaterialSelectedEvent event) {
    getPlayerView().pause();
    Sticker sticker = event.sticker;
    if (selectedItem == null) {
      Action newAction = createAction(sticker);
      // createAction returns null when the file cannot be opened, and then nothing is added.
      if (newAction != null) {
        selectedItem = new ActionRange(newAction);
        selectedItem.selected = true;
        selectedItem.focused = true;
        getAdvEditorView().addAction(newAction);
        getAdvEditorView().selectContent(newAction.content);
        getModel().actionRanges.add(selectedItem);
        refreshTimeline();

        if (selectedItem != null) {
          //更新 sdk 数据结构
          final List<ActionRange> actions = getModel().actionRanges;
          final ActionRange range = selectedItem;
          if (!actions.contains(range)) {
            actions.add(range);
            refreshTimeline();
          }
          // The sub-asset is matched by assetId through the comparator below; if nothing in the
          // project matches, it is appended.
          final EditorSdk2.SubAsset stickerSubAsset = range.data.syncSubAsset(getProject());

          //判断是否已存在 subasset
          if (AdvEditUtil.replaceElement(getAdvEditorView().getProject().subAssets, stickerSubAsset, new AdvEditUtil.SubAssetComparator() {
            @Override
            public final boolean compare(Object l, Object r) {
              EditorSdk2.SubAsset lhs = (EditorSdk2.SubAsset) l;
              EditorSdk2.SubAsset rhs = (EditorSdk2.SubAsset) r;
              // Two sub-assets match when they are the same object, or both are non-null with the
              // same assetId.
              return lhs == rhs || (lhs != null && rhs != null && lhs.assetId == rhs.assetId);
            }
          }, true)) {
            // Either way, the new sticker stays hidden in the player preview until
            // onActionSelected shows it.
            stickerSubAsset.hiddenInPreview = true;
          } else {
            stickerSubAsset.hiddenInPreview = true;
            getAdvEditorView().getProject().subAssets = AdvEditUtil.appendElement(getAdvEditorView().getProject().subAssets, stickerSubAsset);
          }

          syncProjectToPlayer();
        }
      }
    } else {
      //更新
      StickerDrawable newContent = updateSticker(sticker);
      // The editor view redraws the selected action's drawable, which now carries the new sticker.
      getAdvEditorView().showSticker(newContent);
    }
  }

  /**
   * 更新现有动作
   */
  private StickerDrawable updateSticker(Sticker sticker) {
    // Requires selectedItem to be non-null; the existing StickerDrawable is reused rather than
    // replaced.
    ActionContent oldContent = selectedItem.data.content;
    StickerDrawable newContent = (StickerDrawable) oldContent;
    Drawable newIcon = sticker.getIcon();
    //更新子资产
    final EditorSdk2.SubAsset newSubAsset = selectedItem.data.syncSubAsset(getProject());
    // The file is swapped only when the path differs, and a new data id marks the change.
    if (!newSubAsset.assetPath.equals(sticker.getPathOrFallback())) {
      try {
        EditorSdk2Utils.subAssetReplaceFile(newSubAsset, sticker.getPathOrFallback());
        newSubAsset.dataId = EditorSdk2Utils.getRandomID();
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        ToastUtil.alert(R.string.adv_editor_error_open_file);
        // On failure the content comes back unchanged, so its icon, sticker, scale and rotation
        // keep their old values.
        return newContent;
      } catch (EditorSdk2InternalErrorException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        return newContent;
      }
    }
    //UI Logic
    newContent.icon = newIcon;
    // The sticker is switched only after any file swap has succeeded.
    newContent.sticker = sticker;

    //use default param
    newContent.scale = 0.75f;
    // Rotation goes back to 0 along with the 0.75 scale above, the same defaults createAction
    // uses.
    newContent.rotation = 0f;
    return newContent;
  }

  /**
   * Builds a decoration action for a new sticker, centred in the view at scale 0.75 with no
   * rotation, and opens its file as a sub-asset; returns null when opening fails.
   */
  @SuppressWarnings("ConstantConditions")
  private Action createAction(Sticker sticker) {
    EditorModel viewport = getModel();
    double start = getStartTime(null);
    Action.Type lastActionType = Action.Type.DECORATION;

    // The length is the zoom value, or 1 when zoom is 0, cut to the time left. For example, zoom
    // 0, duration 10 and start 9.5 give min(1, 0.5) = 0.5.
    double duration = Math.min(advMediator.getZoom() != 0 ? advMediator.getZoom() : 1, getAdvEditorView().getDuration() - start);

    Drawable stickerDrawable = sticker.getIcon();
    int stickerDrawableW = stickerDrawable.getIntrinsicWidth();
    int stickerDrawableH = stickerDrawable.getIntrinsicHeight();
    // The view centre; with a 540x960 view, viewToVideoScale 2 and a 1080x1920 video, it becomes
    // positionX 50 and positionY 50.
    float centerX = viewport.viewWidth / 2.0F;
    float centerY = viewport.viewHeight / 2.0F;

    Sticker.getDefaultGravity();
    StickerConfig.StickerConfigBuilder configBuilder = new StickerConfig.StickerConfigBuilder();
    configBuilder.centerX = centerX;
    configBuilder.centerY = centerY;
    configBuilder.rotation = 0f;
    configBuilder.scale = 0.75f;
    StickerConfig config = configBuilder.build();
    // Caches the sticker before its size is read from getPath.
    sticker.ensureCached();
    ImageSize resSize = BitmapUtil.getImageSize(sticker.getPath());

    try {
      EditorSdk2.SubAsset stickerSubAsset = EditorSdk2Utils.openSubAsset(sticker.getPathOrFallback());
      stickerSubAsset.displayRange = EditorSdk2Utils.createTimeRange(start, duration);
      stickerSubAsset.assetTransform = new EditorSdk2.AssetTransform();
      stickerSubAsset.assetTransform.positionY = centerY * viewport.viewToVideoScale / viewport.videoHeight * 100.0;
      stickerSubAsset.assetTransform.positionX = centerX * viewport.viewToVideoScale / viewport.videoWidth * 100.0;

      float ratioBoxDisplayWidth = (float) stickerDrawableW / (float) resSize.width;
      // Same scale formula as onActionSelected, using the fixed 0.75 scale; the ratio compares the
      // icon's intrinsic width with the file's width.
      stickerSubAsset.assetTransform.scaleX = 0.75 * viewport.viewToVideoScale / 1.0 * ratioBoxDisplayWidth * 100.0;
      stickerSubAsset.assetTransform.scaleY = 0.75 * viewport.viewToVideoScale / 1.0 * ratioBoxDisplayWidth * 100.0;

      // Hidden in preview until onActionSelected commits the action.
      stickerSubAsset.hiddenInPreview = true;
      long subAssetId = stickerSubAsset.assetId;

      StickerDrawable stickerDrawable1 =
          new StickerDrawable(subAssetId, GifshowApplication.getInstance().getResources(), config, stickerDrawable, sticker);

      // The asset id serves as both ids; actionCounter on the shared model is bumped only once the
      // sub-asset has opened.
      Action.ActionBuilder builder =
          new Action.ActionBuilder(stickerSubAsset.assetId, lastActionType, stickerSubAsset.assetId, ++viewport.actionCounter);
      builder.content = stickerDrawable1;
      builder.subAsset = stickerSubAsset;
      builder.start = start;
      builder.duration = duration;
      return builder.build();

    } catch (IOException e) {
      // A file error is shown as a toast and reported; an SDK error is only printed. Both end in
      // null.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      ToastUtil.alert(R.string.adv_editor_error_open_file);
      Bugly.postCatchedException(e);
    } catch (EditorSdk2InternalErrorException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return null;
  }

  /**
   * Uses the action's own start unless it holds -10.0; otherwise it takes the playhead, capped to
   * leave room before the end. Enum constants are never null, so the room is the zoom value, or
   * 0.1 when zoom is 0. For example, time 9.95, duration 10 and zoom 0 give min(9.95, 9.9) = 9.9.
   */
  private double getStartTime(Action action) {
    double start;
    if (action != null && (action.getStart() != -10.0)) {
      start = action.getStart();
    } else {
      start = Math.min(getAdvEditorView().getCurrentTime(), getAdvEditorView().getDuration() - (Action.Type.FILTER_EFFECT != null && Action.Type.TIME_EFFECT != null && advMediator.getZoom() != 0 ? advMediator.getZoom() : 0.1));
    }
    return start;
  }
}
