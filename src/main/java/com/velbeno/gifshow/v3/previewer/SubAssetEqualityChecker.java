/*
 * Decides whether two project sub assets count as the same when the fragment searches or upserts
 * them: they match if they are the same reference, both null included, or two non-null assets with
 * equal assetId.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.util.AdvEditUtil;

final class SubAssetEqualityChecker implements AdvEditUtil.SubAssetComparator {
  final TextEditorPreviewFragment fragment;

  SubAssetEqualityChecker(TextEditorPreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean compare(Object oldSubAsset, Object newSubAsset) {
    EditorSdk2.SubAsset asset1 = (EditorSdk2.SubAsset) oldSubAsset;
    EditorSdk2.SubAsset asset2 = (EditorSdk2.SubAsset) newSubAsset;
    return (asset1 == asset2) || (asset1 != null && asset2 != null && asset1.assetId == asset2.assetId);
  }
}
