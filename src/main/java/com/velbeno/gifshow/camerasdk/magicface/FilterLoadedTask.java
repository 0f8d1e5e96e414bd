/*
 * Finishes a magic-face load after the filter chain was built. A result whose path no longer
 * matches the controller's current magic face is destroyed and dropped. Otherwise the previous
 * filter is released and a CameraSwitchTask is posted to the main handler. The lookup wrapper may
 * then be reset, sticker detection follows the config, the loaded render state becomes the
 * controller's state and the filter is initialised. Last, a FrameResolutionTask is posted with a
 * flag telling whether initialisation is usable.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

final class FilterLoadedTask implements Runnable {
  private final MagicFaceController controller;
  private final MagicEmojiFilter2 filter;
  private final String magicPath;
  private final RenderState renderState;

  FilterLoadedTask(MagicFaceController controller, MagicEmojiFilter2 filter, String magicPath,
                   RenderState renderState) {
    this.controller = controller;
    this.filter = filter;
    this.magicPath = magicPath;
    this.renderState = renderState;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    MagicEmojiFilter2 filter = this.filter;
    String magicPath = this.magicPath;
    RenderState renderState = this.renderState;

    // A newer face was chosen while this one was building, so the built chain is destroyed here
    // and goes no further.
    if (!magicPath.equals(controller.currentMagicFace)) {
      new StringBuilder("onFilterCreated: is not expect drop it ").append(magicPath)
          .append(" expect=")
          .append(controller.currentMagicFace);

      filter.destroy();
      return;
    }
    // Release runs before the new filter is handed to CameraSwitchTask and initFilter, so the old
    // chain is let go before the new one is installed.
    controller.release();
    controller.mainHandler.post(new CameraSwitchTask(controller, filter));
    controller.setCurrentMagicFace(magicPath);
    new StringBuilder("onFaceFilterLoaded() called with: filter = [").append(filter).append("]");
    if (filter != null) {
      MagicEmojiConfig config = filter.config;
      if (config != null) {
        if (config.mLookupConfig != null) {
          if (controller.isFilterAllowed(
              config.mLookupConfig.mId, config.mDisableCustomColorFilter)) {
            // When the controller allows this lookup, the wrapper at the stored color-filter index
            // is removed and an empty wrapper is added in its place. The new index is written back
            // into the render state so later color-filter changes target it.
            int oldLookupIndex = filter.removeWrapper(renderState.colorFilter.index);
            renderState.colorFilter.index = filter.addEmptyWrapper(oldLookupIndex);
          }
        }
      }
    }
    if (filter != null) {
      MagicEmojiConfig mMagicEmojiConfig = filter.config;
      if (null != mMagicEmojiConfig) {
        new StringBuilder("onFaceFilterLoaded: disable lookup=")
            .append(mMagicEmojiConfig.mDisableCustomColorFilter)
            .append(" disable beauty=")
            .append(mMagicEmojiConfig.mDisableCustomBeautify)
            .append(" disable makeup=")
            .append(mMagicEmojiConfig.mDisableCustomMakeUp);
      }

      if (mMagicEmojiConfig != null) {
        controller.setFaceStickerEnabled(!mMagicEmojiConfig.mDisableEarDetect);
      }
      controller.beautifyState = renderState;
      controller.initFilter(filter);
      boolean initOk = true;
      // initOk becomes false only when the filter wants dynamic resolution and the controller has
      // no face handler.
      if (filter.shouldUseDynamicResolution() && (controller.getFaceHandler() == null)) {
        initOk = false;
      }
      controller.mainHandler.post(new FrameResolutionTask(controller, initOk, filter));
    }
  }
}
