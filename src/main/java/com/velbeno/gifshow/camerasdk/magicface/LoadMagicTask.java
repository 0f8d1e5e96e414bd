/*
 * Builds a magic-face filter chain on AsyncTask's executor, where SetMagicFaceTask starts it. It
 * hands the outcome back through postToPreProcessor: a FilterLoadedTask with the filter on
 * success, or a FilterFailedTask carrying the exception.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.content.Context;

import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.plugin.magicemoji.filter.FilterChainFactory;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

final class LoadMagicTask implements Runnable {
  private final MagicFaceController controller;
  private final String magicPath;
  private final RenderState renderState;

  LoadMagicTask(MagicFaceController controller, String magicPath, RenderState renderState) {
    this.controller = controller;
    this.magicPath = magicPath;
    this.renderState = renderState;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    String magicPath = this.magicPath;
    RenderState renderState = this.renderState;
    try {
      new StringBuilder("loadMagic() called with: magic = [")
              .append(magicPath)
              .append("]");
      // The context reference can return null; that case is turned into an exception so it ends in
      // FilterFailedTask the same way as any factory error.
      Context context = controller.contextRef.get();
      if (context == null) {
        throw new RuntimeException("mContext is null");
      }
      // Uses the preview size SetMagicFaceTask set just before starting this task and the
      // render-state copy taken then, so the chain matches the state at request time.
      MagicEmojiFilter2 filter = FilterChainFactory.createFilterChain(magicPath, context,
              controller.previewWidth,
              controller.previewHeight,
              controller.beautifyStrategy,
              renderState, false);
      controller.postToPreProcessor(new FilterLoadedTask(controller, filter,
              magicPath, renderState));
    } catch (Exception e) {
      controller.postToPreProcessor(new FilterFailedTask(controller,
              magicPath, e));
    }
  }
}
