/*
 * Sets a new face-deform mode path on the controller's current render state when it differs from
 * the stored path. On the first such change it allocates the per-mode value array, and it asks the
 * controller to create its filter if no filter group exists yet.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.text.TextUtils;

import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;
import com.velbeno.plugin.magicemoji.filter.morph.GPUImageFaceDeformFilter2;

import java.util.Arrays;

final class DeformModeTask implements Runnable {
  private final MagicFaceController controller;
  private final String deformMode;

  DeformModeTask(MagicFaceController controller, String deformMode) {
    this.controller = controller;
    this.deformMode = deformMode;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    String newDeformMode = this.deformMode;
    // A null or empty mode leaves the state untouched, and a mode equal to the stored path changes
    // nothing, so repeated calls do not trigger filter creation.
    if (!TextUtils.isEmpty(newDeformMode)) {
      RenderState.DeformState deformState = controller.beautifyState.faceDeformFilter;
      if (!newDeformMode.equals(deformState.path)) {
        deformState.path = newDeformMode;

        if (deformState.modeValues == null) {
          // One float slot per DeformMode2 constant before DeformMode_TotalNum, all starting at
          // zero; an array that already exists keeps its values across later path changes.
          deformState.modeValues = new float[GPUImageFaceDeformFilter2.DeformMode2.DeformMode_TotalNum.ordinal()];
          Arrays.fill(deformState.modeValues, 0f);
        }

        if (controller.filterGroup == null) {
          controller.createFilter();
        }
      }
    }
  }
}
