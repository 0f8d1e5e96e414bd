/*
 * Completes a background text bitmap save on the main thread and shares pendingAssetIds and
 * loadLatch with TextEditorPreviewFragment. Each completion removes its own id from that list, and
 * the last one releases the latch. It updates both the actions in the fragment's model and the sub
 * assets in the editor view's project, then always refreshes the editor view.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.v3.editor.ActionRange;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.ActionContent;

import java.io.IOException;
import java.util.List;

/**
 * Runs on the main thread after a background save, even a failed one. It moves every reference
 * from the old asset id to a fresh id backed by the saved file. After a failed save (no file
 * path) the assets stay as they were and only the pending id is cleared.
 */
final class BitmapSavedRunnable implements Runnable {
  final BitmapSaveRunnable saver;
  final String filePath;

  BitmapSavedRunnable(BitmapSaveRunnable saver, final String filePath) {
    this.saver = saver;
    this.filePath = filePath;
  }

  @Override
  public final void run() {
    TextEditorPreviewFragment fragment = saver.fragment;
    long assetId = saver.assetId;
    String filePath = this.filePath;
    // 从原始 asset 生成的 asset 拿到结果后要替换掉原始 asset
    EditorModel viewport = fragment.getModel();
    // One id is drawn per completion so the editor view, every matching action and every matching
    // project sub asset all end up sharing it.
    long batchId = EditorSdk2Utils.getRandomID();
    if (filePath != null && viewport != null && viewport.actionRanges != null) {
      if (fragment.getAdvEditorView() != null) {
        fragment.getAdvEditorView().replaceAssetId(assetId, batchId);
      }
      List<ActionRange> actionRanges = viewport.actionRanges;
      for (int i = 0; i < actionRanges.size(); i++) {
        ActionRange range = actionRanges.get(i);
        Action action = range.data;
        // Each matching action is marked ready, and its content, its own id and its synced sub
        // asset move to the new id before the saved file is swapped into that sub asset.
        if (action.assetId == assetId || action.assetId == batchId) {
          action.assetReady = true;
          ActionContent content = action.content;
          if (content != null) {
            content.assetId = batchId;
          }

          action.assetId = batchId;

          EditorSdk2.SubAsset subAsset = action.syncSubAsset(fragment.getProject());
          if (subAsset != null) {
            try {
              subAsset.assetId = batchId;
              EditorSdk2Utils.subAssetReplaceFile(subAsset, filePath);
            } catch (IOException e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (EditorSdk2InternalErrorException e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
          }
        }
      }
    }

    // timeline 的 project 中也需要更换
    if (filePath != null && fragment.getAdvEditorView() != null &&
        fragment.getAdvEditorView().getProject() != null &&
        fragment.getAdvEditorView().getProject().subAssets != null) {
      // This pass works on the project held by the editor view, next to the one from getProject()
      // used above; the new path is stored and the cached probed file cleared along with the id
      // change.
      for (int i = 0; i < fragment.getAdvEditorView().getProject().subAssets.length; i++) {
        EditorSdk2.SubAsset asset = fragment.getAdvEditorView().getProject().subAssets[i];
        if (asset.assetId == assetId || asset.assetId == batchId) {
          try {
            EditorSdk2Utils.subAssetReplaceFile(asset, filePath);
          } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          } catch (EditorSdk2InternalErrorException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          }
          asset.assetId = batchId;
          asset.assetPath = filePath;
          asset.probedAssetFile = null;
        }
      }
    }

    // Removes by value, one occurrence only; that is enough because the fragment adds an id only
    // when it is absent.
    if (fragment.pendingAssetIds.contains(assetId)) {
      fragment.pendingAssetIds.remove(Long.valueOf(assetId));
    }
    // The latch is counted down only once no save is pending, then set to null so a later
    // completion cannot count it down again; anything waiting on it resumes after the last save.
    if (fragment.pendingAssetIds.isEmpty() && fragment.loadLatch != null) {
      fragment.loadLatch.countDown();
      fragment.loadLatch = null;
    }

    if (fragment.getAdvEditorView() != null) {
      fragment.getAdvEditorView().refresh();
    }
  }
}
