/*
 * After the home activity is displayed, compares on a background thread the track-data version
 * reported by the magic emoji plugin with the one stored in preferences. On a mismatch it clears
 * the cached track-data resources and stores the plugin's version.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.util.resource.ResourceManager.Category;

public class CheckMagicFaceTrackDataModule extends InitModule {

  @Override
  public final void onHomeActivityDisplayed() {
    super.onHomeActivityDisplayed();
    runInBackground(new Runnable() {
      @Override
      public void run() {
        updateTrackData();
      }
    });
  }

  static void updateTrackData() {
    if (PluginProvider.getMagicEmojiPlugin().getTrackDataVersion() != AppPreferences.getTrackDataVersion()) {
      try {
        ResourceManager.clear(Category.MAGIC_EMOJI_TRACK_DATA);
        // Saved only after clear succeeds; if clear throws, the old version stays stored and the
        // next display tries again.
        AppPreferences.setTrackDataVersion(PluginProvider.getMagicEmojiPlugin().getTrackDataVersion());
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
