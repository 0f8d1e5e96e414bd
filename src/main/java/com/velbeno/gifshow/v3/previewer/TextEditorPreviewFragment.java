/*
 * Drives the text bubble step of the editor: a horizontal list of bubble styles, taps that create
 * or restyle a text action, and committing a selected text action into the editor project. A tap
 * either updates the selected text drawable or builds a new action whose sub asset stays hidden in
 * preview. Committing drops actions with empty text, otherwise positions the sub asset from the
 * drawable and either syncs the player at once or saves the bitmap in the background. Background
 * saves are tracked in pendingAssetIds and loadLatch, which BitmapSavedRunnable updates as each
 * save finishes.
 */
package com.velbeno.gifshow.v3.previewer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.preview.TextBubbleAdapter;
import com.velbeno.gifshow.activity.preview.TextBubbleManager;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.mvp.contract.TextBubbleContract;
import com.velbeno.gifshow.mvp.presenter.TextBubblePresenter;
import com.velbeno.gifshow.recycler.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.ActionRange;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionContent;
import com.velbeno.gifshow.widget.adv.StickerConfig;
import com.velbeno.gifshow.widget.adv.TextBubbleDrawable;
import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextEditorPreviewFragment extends DecorationEditorFragment implements TextBubbleContract.TextBubbleView {

  /**
   * Bubbles currently listed; swapped for the selectable set when the more bubble is tapped.
   */
  List<TextBubbleConfig> bubbleConfigs = new ArrayList<>();
  TextBubbleManager bubbleConfigStore = new TextBubbleManager(false);

  private TextBubblePresenter presenter;
  private TextBubbleAdapter bubbleAdapter = new TextBubbleAdapter();

  /**
   * Counted down and set to null by BitmapSavedRunnable once pendingAssetIds becomes empty.
   */
  CountDownLatch loadLatch;
  /**
   * Ids of sub assets whose bitmaps are being saved; an id is added only when absent and removed
   * by the save completion on the main thread.
   */
  List<Long> pendingAssetIds = new LinkedList<>();

  private TextBubbleAdapter.OnBubbleClickListener bubbleClickListener = (v, bubble, adapterPosition) -> {
    // A bubble whose mask view is disabled ignores taps.
    if (!v.findViewById(R.id.mask).isEnabled()) {
      return;
    }
    // the "more" bubble
    if (bubble.imageResId == 2131296960) {
      bubbleConfigs = bubbleConfigStore.getSelectableBubbles();
      showBubbles(bubbleConfigs);
      EditorLogger.logAction(10, "text", "text_more");

    } else {
      EditorLogger.logAction(10, "text", bubble.imageName);
      bubbleConfigStore.markRecentlyUsed(bubble);

      ActionContent selectedContent = getAdvEditorView().getSelectedContent();
      TextBubbleDrawable textContent;

      // With a text drawable selected, the tap restyles it and keeps its current text; otherwise a
      // new, empty text bubble is added and shown.
      if (selectedContent != null && selectedContent instanceof TextBubbleDrawable) {
        final String currentText = ((TextBubbleDrawable) selectedContent).text;

        EditorModel viewport = getModel();
        if (bubble.initialized) {
          // Only initialized bubbles get their height reset here, to the view width plus one dp.
          bubble.height = viewport.viewWidth + UiUtils.dpToPx(GifshowApplication.getInstance(), 1);
        }
        if (selectedItem != null && selectedItem.data.type == Action.Type.TEXT) {
          // 当前有选中的文字气泡的 action, 则更新气泡
          ActionRange range = selectedItem;
          textContent = (TextBubbleDrawable) range.data.content;
          textContent.update(GifshowApplication.getInstance().getResources(), bubble, currentText);
        } else {
          textContent = addTextBubble(bubble);
        }
        getAdvEditorView().updateText(textContent);
      } else {
        textContent = addTextBubble(bubble);
        getAdvEditorView().showText(textContent);
      }
    }
  };

  @Override
  final void setupEditor() {
    // The presenter is built once and released in onPause, so a setup after a pause creates a
    // fresh one.
    if (presenter == null) {
      presenter = new TextBubblePresenter();
      presenter.attachView(this);
      presenter.applyRotation(getModel().videoWidth);
    }

    setBubbleClickListener(bubbleClickListener);
  }

  @Override
  public final String getEventTag() {
    return "textEditor";
  }

  @Override
  final List<ActionRange> getRangeItems() {
    return getModel().actionRanges;
  }

  /**
   * 添加一个文字条, 返回它的 TextBubbleDrawable
   */
  private TextBubbleDrawable addTextBubble(TextBubbleConfig bubble) {
    // Null here means createTextAction failed and has already shown its alert.
    Action action = createTextAction(bubble);
    if (action == null) {
      return null;
    }

    selectedItem = new ActionRange(action);
    if (selectedItem != null) {
      EditorModel viewport = getModel();
      List<ActionRange> ranges = viewport.actionRanges;
      // The new range is appended and the timeline redrawn only when no equal range is listed yet.
      if (!ranges.contains(selectedItem)) {
        ranges.add(selectedItem);
        refreshTimeline();
      }

      // The sub asset stays hidden in preview in both branches and is added to the editor project
      // only if no asset with the same assetId is present; onActionSelected later unhides the
      // action's sub asset.
      EditorSdk2.SubAsset subAsset = selectedItem.data.syncSubAsset(getProject());
      if (AdvEditUtil.containsSubAsset(
          getAdvEditorView().getProject().subAssets, subAsset, new SubAssetEqualityChecker(this), true)) {
        subAsset.hiddenInPreview = true;
      } else {
        subAsset.hiddenInPreview = true;
        getAdvEditorView().getProject().subAssets = AdvEditUtil.upsertSubAsset(
            getAdvEditorView().getProject().subAssets, subAsset);
      }

      syncProjectToPlayer();
    }

    return (TextBubbleDrawable) action.content;
  }

  @Override
  final void onActionSelected(Action action) {
    EditorModel viewport = getModel();
    TextBubbleDrawable content = (TextBubbleDrawable) action.content;

    // An action with empty text is discarded: the first range with its asset id is removed, its
    // sub asset is taken out of the editor project, and the player is resynced.
    if (TextUtils.isEmpty(content.text)) {
      EditorModel v = getModel();
      ActionRange discarded = null;
      for (ActionRange r : v.actionRanges) {
        if (r.data != null && r.data.assetId == action.assetId) {
          discarded = r;
          break;
        }
      }
      if (discarded != null) {
        v.actionRanges.remove(discarded);
        refreshTimeline();
      }

      EditorSdk2.SubAsset subAsset = findSubAsset(action.assetId);
      if (AdvEditUtil.containsSubAsset(
          getAdvEditorView().getProject().subAssets, subAsset, v.assetTracker, true)) {
        getAdvEditorView().getProject().subAssets = AdvEditUtil.removeSubAsset(
            getAdvEditorView().getProject().subAssets, subAsset, v.assetTracker);
      }

      syncProjectToPlayer();
      return;
    }

    getAdvEditorView().addAction(action);
    // Read before the save decision below: a drawable that needs redrawing is saved again even
    // when its file already exists.
    final boolean rendered = content.needsRedraw();
    Bitmap bitmap = content.getBitmap();
    String filename = GifshowApplication.advTextTmpDir.getAbsolutePath()
        + "/text_" + content.assetId
        + ".png";

    double start = getStartTime(action);
    action.setStart(start);
    EditorSdk2.SubAsset asset = action.syncSubAsset(getProject());

    // An existing text_<assetId>.png that the asset is not already using is swapped in under a new
    // dataId.
    if (!filename.equals(asset.assetPath) && new File(filename).exists()) {
      try {
        asset.dataId = EditorSdk2Utils.getRandomID();
        EditorSdk2Utils.subAssetReplaceFile(asset, filename);
      } catch (IOException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      } catch (EditorSdk2InternalErrorException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    // Positions are percentages of content size. For example, positionX 270 with viewport.viewToVideoScale 1
    // on videoWidth 540 gives 50.0, and a content scale of 1.2 gives 120.
    asset.assetTransform.positionY =
        content.centerY * viewport.viewToVideoScale / viewport.videoHeight * 100.0;
    asset.assetTransform.positionX = content.centerX * viewport.viewToVideoScale / viewport.videoWidth * 100.0;
    asset.assetTransform.scaleX = content.scale * viewport.viewToVideoScale / 1d * 100;
    asset.assetTransform.scaleY = content.scale * viewport.viewToVideoScale / 1d * 100;
    asset.assetTransform.rotate = -content.rotation;

    // Shows the asset now without syncProjectToPlayer and marks it not ready. The bitmap is then saved in
    // the background, and BitmapSavedRunnable later swaps the saved file in.
    if (rendered || !new File(filename).exists()) {
      applyAsset(action, asset, false);

      // The pending id is the sub asset's current id; BitmapSavedRunnable later replaces it with a
      // fresh one.
      long id = asset.assetId;
      action.assetReady = false;

      if (!pendingAssetIds.contains(id)) {
        pendingAssetIds.add(id);
      }
      ThreadPools.workerExecutor.execute(new BitmapSaveRunnable(this, id, bitmap));
    } else {
      // With a current file on disk and no redraw needed, the asset is applied and the player
      // synced at once.
      applyAsset(action, asset, true);
    }
  }

  /**
   * Unhides the asset under a new dataId and records it. With a range selected, the asset is added
   * only if assetTracker finds it absent, and that range takes this action. Otherwise the asset is
   * upserted and a new range appended. applyEdits decides whether the player is synced now.
   */
  private void applyAsset(Action action, EditorSdk2.SubAsset asset, boolean applyEdits) {
    asset.hiddenInPreview = false;
    asset.dataId = EditorSdk2Utils.getRandomID();
    if (selectedItem != null) {
      if (!AdvEditUtil.containsSubAsset(
          getAdvEditorView().getProject().subAssets, asset, getModel().assetTracker, true)) {
        getAdvEditorView().getProject().subAssets = AdvEditUtil.upsertSubAsset(
            getAdvEditorView().getProject().subAssets, asset);
      }
      selectedItem.data = action;
    } else {
      getAdvEditorView().getProject().subAssets = AdvEditUtil.upsertSubAsset(
          getAdvEditorView().getProject().subAssets, asset);
      getModel().actionRanges.add(new ActionRange(action));
      refreshTimeline();
    }
    if (applyEdits) {
      syncProjectToPlayer();
    }
  }

  @Override
  public final void onDismiss(boolean result) {
    super.onDismiss(result);
    EditorLogger.logAction(10, result ? "save" : "cancel", "");
  }

  @Override
  public final void onPause() {
    super.onPause();

    if (presenter != null) {
      presenter.detachView();
      presenter = null;
    }
  }

  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TextInputFragment.KeyboardHeightEvent event) {
    // A non-negative height moves the view so its bottom meets the keyboard: a view top of 200 px
    // in the window, height 800 and keyboard 300 give offsetTo(700). A negative height resets the
    // offset.
    if (event.height >= 0) {
      int[] location = new int[2];
      getAdvEditorView().getLocationInWindow(location);
      getAdvEditorView().offsetTo(location[1] + getAdvEditorView().getHeight() - event.height);
    } else {
      getAdvEditorView().resetOffset();
    }
  }

  /**
   * Builds a hidden text action centred in the view, starting at getStartTime(null). It lasts the
   * zoom value, or 1.0 when zoom is 0, capped by the time left: zoom 0, duration 10 and start 9.5
   * give 0.5. Any failure prints the stack trace, shows an alert and returns null.
   */
  private Action createTextAction(TextBubbleConfig bubble) {
    EditorModel viewport = getModel();
    double start = getStartTime(null);
    Action.Type type = Action.Type.TEXT;
    double duration = Math.min(advMediator.getZoom() != 0.0F ? advMediator.getZoom() : 1.0,
        getAdvEditorView().getDuration() - start);
    float x = viewport.viewWidth / 2f;
    float y = viewport.viewHeight / 2f;

    try {
      String assetPath = AdvEditUtil.newAssetPath();
      EditorSdk2.SubAsset asset = EditorSdk2Utils.openSubAsset(assetPath);
      asset.displayRange = EditorSdk2Utils.createTimeRange(start, duration);
      asset.assetTransform = new EditorSdk2.AssetTransform();
      // 初始位置
      asset.assetTransform.positionX = (x / viewport.videoWidth * 100.0);
      asset.assetTransform.positionY = (y / viewport.videoHeight * 100.0);
      asset.assetTransform.scaleX = 100d;
      asset.assetTransform.scaleY = 100d;
      asset.hiddenInPreview = true;

      // Height becomes view width plus one dp when the bubble is initialized or has no positive
      // height.
      if (bubble.initialized || bubble.height <= 0) {
        bubble.height = viewport.viewWidth + UiUtils.dpToPx(GifshowApplication.getInstance(), 1);
      }

      StickerConfig.StickerConfigBuilder stickerConfigBuilder = new StickerConfig.StickerConfigBuilder();
      stickerConfigBuilder.centerX = x;
      stickerConfigBuilder.centerY = y;
      stickerConfigBuilder.rotation = 0.0F;
      stickerConfigBuilder.scale = 1.0F;
      TextBubbleDrawable textContent = new TextBubbleDrawable(
          asset.assetId, GifshowApplication.getInstance().getResources(),
          viewport.viewWidth, viewport.viewHeight, stickerConfigBuilder.build(),
          "", bubble
      );
      Action.ActionBuilder actionBuilder = new Action.ActionBuilder(
          asset.assetId, type, asset.assetId, ++viewport.actionCounter);
      actionBuilder.content = textContent;
      actionBuilder.subAsset = asset;
      actionBuilder.start = start;
      actionBuilder.duration = duration;
      return actionBuilder.build();
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      ToastUtil.alert(2131166250);
      return null;
    }
  }

  /**
   * A given action keeps its own start unless that start is -10, which is handled like no action.
   * Otherwise the current time is capped so a zoom-long span, or 0.1 when zoom is 0, fits before
   * the end: current time 5.95, duration 6 and zoom 0 give 5.9.
   */
  private double getStartTime(Action editing) {
    if (editing == null || editing.getStart() == -10) {
      return Math.min(getAdvEditorView().getCurrentTime(), getAdvEditorView().getDuration() - (advMediator.getZoom() == 0 ? 0.1 : advMediator.getZoom()));
    } else {
      return editing.getStart();
    }
  }

  @Override
  public final void setBubbleClickListener(TextBubbleAdapter.OnBubbleClickListener listener) {
    // The layout manager and 15 dp spacing are set only on first setup, so repeated calls do not
    // stack decorations.
    if (mRecyclerView.getLayoutManager() == null) {
      mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext(),
          NpaLinearLayoutManager.HORIZONTAL, false));
      mRecyclerView.addItemDecoration(new SpaceItemDecoration(0,
          UiUtils.dpToPx(GifshowApplication.getInstance(), 15), false));
    }
    // Visible bubbles are loaded only while the adapter is empty, which keeps a list already
    // switched to the selectable set.
    if (bubbleAdapter == null || bubbleAdapter.getItemCount() == 0) {
      bubbleConfigs = bubbleConfigStore.getVisibleBubbles();
    }
    mRecyclerView.setAdapter(bubbleAdapter);
    showBubbles(bubbleConfigs);
    bubbleAdapter.listener = listener;
  }

  @Override
  public final void showBubbles(List<TextBubbleConfig> bubbles) {
    // Does nothing until the recycler view exists and has an adapter.
    if (mRecyclerView != null) {
      if (mRecyclerView.getAdapter() != null) {
        ((TextBubbleAdapter) mRecyclerView.getAdapter()).setList(bubbles);
        mRecyclerView.getAdapter().notifyDataSetChanged();
      }
    }
  }
}
