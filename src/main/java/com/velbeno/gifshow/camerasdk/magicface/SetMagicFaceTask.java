/*
 * Switches the controller to the magic face stored in a directory path. An empty path clears the
 * effect: the controller releases, creates a default filter and posts a ResolutionUnlockTask. The
 * task ends early for a repeat of the current face, for a path that is not a directory (reported
 * as an error) or when there is no preprocessor. Otherwise the preview size is taken from the last
 * frame, the path becomes current and a render-state copy goes to a background LoadMagicTask.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.kwai.camerasdk.utils.Size;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

import java.io.File;

final class SetMagicFaceTask implements Runnable {
  private final MagicFaceController controller;
  private final String magicPath;

  SetMagicFaceTask(MagicFaceController controller, String magicPath) {
    this.controller = controller;
    this.magicPath = magicPath;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    String magicPath = this.magicPath;
    new StringBuilder("internalSetMagicFace() magicFace = [").append(magicPath).append("]");

    // The loop body runs at most once and only serves as a way out: break goes on to the load, and
    // every other branch returns.
    while (true) {
      if (TextUtils.isEmpty(magicPath)) {
        controller.release();
        controller.createFilter();
        controller.mainHandler.post(new ResolutionUnlockTask(controller));
        return;
      }
      if (controller.currentMagicFace != null && controller.currentMagicFace.equals(magicPath)) {
        return;
      }
      if (!new File(magicPath).isDirectory()) {
        controller.reportError(magicPath,
                new RuntimeException("cant find this magic face dir"));
        return;
      }
      if (controller.preProcessor != null)
        break;
      return;
    }
    final Size frameSize = controller.preProcessor.getLastFrameSize();
    controller.setPreviewSize(frameSize.getWidth(), frameSize.getHeight());
    // The path is marked current before loading, which lets FilterLoadedTask and FilterFailedTask
    // drop results for a face that was replaced in the meantime.
    controller.setCurrentMagicFace(magicPath);
    // The background build gets a copy, so it works on the state as it was at request time rather
    // than on the controller's live object.
    final RenderState renderState = controller.beautifyState.copy();
    AsyncTask.execute(new LoadMagicTask(controller, magicPath, renderState));
  }
}
