/*
 * Runs on the manager's handler after a text bitmap has been written. It moves every action and
 * project sub-asset that used the old asset id onto a fresh random id backed by the new file. It
 * then drops the old id from the pending list, releases the save latch once none are pending, and
 * refreshes the view.
 */
package com.velbeno.gifshow.widget.adv;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;

final class AssetReplaceTask implements Runnable {
    final BitmapSaveTask bitmapSaveTask;
    final String path;

    AssetReplaceTask(final BitmapSaveTask task, String path) {
        this.bitmapSaveTask = task;
        this.path = path;
    }

    @Override
    public void run() {
        AdvActionManager mgr = bitmapSaveTask.manager;
        long old = bitmapSaveTask.assetId;
        long fresh = EditorSdk2Utils.getRandomID();
        String path = this.path;

        // point the actions using the old asset at the new one
        if (mgr.editor.actions != null) {
            // The view learns of the id change before the actions are updated.
            mgr.advView.replaceAssetId(old, fresh);

            for (int i = 0; i < mgr.editor.actions.size(); i++) {
                Action action = mgr.editor.actions.get(i);
                if (action == null
                    || action.assetId != old && action.assetId != fresh)
                    continue;

                // Marks the text ready again, reversing the flag cleared in applySelectedEdit, and
                // points the content, the action and its sub-asset at the new id and file.
                action.assetReady = true;
                if (action != null && action.content != null) {
                    action.content.assetId = fresh;
                }
                action.assetId = fresh;
                EditorSdk2.SubAsset subAsset = action.syncSubAsset(mgr.advView.getProject());
                if (subAsset != null) {
                    try {
                        subAsset.assetId = fresh;
                        EditorSdk2Utils.subAssetReplaceFile(subAsset, path);
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (EditorSdk2InternalErrorException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        // replace asset on MV
        if (mgr.advView != null && mgr.advView.getProject() != null && mgr.advView.getProject().subAssets != null) {
            // A second pass over the project's sub-assets. One whose file swap fails keeps its old
            // id and path.
            for (int j = 0; j < mgr.advView.getProject().subAssets.length; j++) {
                EditorSdk2.SubAsset asset = mgr.advView.getProject().subAssets[j];
                if (asset.assetId == old || asset.assetId == fresh) {
                    try {
                        EditorSdk2Utils.subAssetReplaceFile(asset, path);
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        continue;
                    } catch (EditorSdk2InternalErrorException e) {
                        ThrowableExtension.printStackTrace(e);
                        continue;
                    }
                    asset.assetId = fresh;
                    asset.assetPath = path;
                    asset.probedAssetFile = null;
                }
            }
        }

        if (mgr.pendingAssetIds.contains(old)) {
            mgr.pendingAssetIds.remove(Long.valueOf(old));
        }
        // Released only when the last pending id clears, and nulled so that later tasks cannot
        // count it down again.
        if (mgr.pendingAssetIds.isEmpty() && mgr.pendingSaveLatch != null) {
            mgr.pendingSaveLatch.countDown();
            mgr.pendingSaveLatch = null;
        }

        if (bitmapSaveTask.manager.advView != null) {
            bitmapSaveTask.manager.advView.refresh();
        }
    }
}
