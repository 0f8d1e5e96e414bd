/*
 * Keeps per-magic-face filter intensities in a static map keyed by face id. The map is filled
 * lazily from a JSON string in app preferences and written back asynchronously by
 * saveIntensityCache. bindIntensitySlider acts only for faces that are adjustable, meaning they
 * already have a cached value or their config enables adjustment. It then gives the face its
 * starting intensity and wires the seek bar. Dragging changes the live filter, and releasing
 * records the value in the map and on the face. Nothing reaches preferences until
 * saveIntensityCache is called.
 */
package com.velbeno.gifshow.activity.record;

import android.widget.SeekBar;

import com.google.gson.Gson;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camerasdk.MagicController;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.gifshow.magicemoji.parser.ConfigParser;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class FilterIntensityHelper {
  /**
   * Face id to intensity in the 0..1 range produced by the slider.
   */
  private static final Map<String, Float> intensityCache = new HashMap<>();

  public static void bindIntensitySlider(final MagicController controller, final MagicEmoji.MagicFace magicEmoji, MagicEmojiPlugin.MagicEmojiPlayerControl playerControl) {
    if (controller == null || magicEmoji == null || playerControl == null || !isIntensityAdjustable(magicEmoji)) {
      return;
    }


    magicEmoji.intensityAdjustable = true;
    magicEmoji.intensity = getIntensity(magicEmoji);

    playerControl.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is normalized by the bar's max; for example, 30 of 100 gives 0.3. The value is
        // applied live but not cached until the touch ends.
        float mag = (float)progress / seekBar.getMax();
        controller.setFilterIntensity(mag);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        float mag = (float)seekBar.getProgress() / seekBar.getMax();
        intensityCache.put(magicEmoji.faceId, mag);
        magicEmoji.intensity = mag;
      }
    });
  }

  public static boolean isIntensityAdjustable(MagicEmoji.MagicFace magicEmoji) {
    // A cached entry counts as adjustable without parsing the face's config file.
    if (magicEmoji != null && magicEmoji.faceId != null && intensityCache.containsKey(magicEmoji.faceId)) {
      return true;
    }
    MagicEmojiConfig.AdjustFilterIntensityConfig config = loadAdjustConfig(magicEmoji);
    return (config != null) && (config.enabled);
  }

  private static MagicEmojiConfig.AdjustFilterIntensityConfig loadAdjustConfig(MagicEmoji.MagicFace magicEmoji) {
    String path = magicEmoji != null?PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(magicEmoji).getAbsolutePath():null;
    if (StringUtils.isEmpty(path))
      return null;
    MagicEmojiConfig config = ConfigParser.parse(path, 0, 0);
    return config != null?config.mAdjustFilterIntensity:null;
  }

  public static float getIntensity(MagicEmoji.MagicFace magicEmoji) {
    // Preferences are read only while the map is empty, so once any value is cached the stored
    // JSON is not consulted again.
    if (intensityCache.isEmpty()) {
      String config = AppPreferences.getLastMagicEmojiSlimmingConfigs();
      if (!StringUtils.isEmpty(config)) {
        Map map = (Map)new Gson().fromJson(config, new FilterIntensityHelper$2().getType());
        intensityCache.clear();
        intensityCache.putAll(map);
      }
    }

    float intensity;
    // magicEmoji must be non-null here because its faceId is read directly. Without a cached
    // value, the config's default is used, or 0.5 if there is no config.
    if (intensityCache.containsKey(magicEmoji.faceId)) {
      intensity = intensityCache.get(magicEmoji.faceId);
    } else {
      MagicEmojiConfig.AdjustFilterIntensityConfig config = loadAdjustConfig(magicEmoji);
      intensity = config != null ? config.defaultIntensity : 0.5F;
    }
    return intensity;
  }

  public static void saveIntensityCache() {
    if (!intensityCache.isEmpty()) {
      // The copy is serialized on a background thread, so later slider changes do not alter what
      // is being written. An empty map writes nothing and leaves the previously stored JSON in
      // place.
      final Map<String, Float> snapshot = new HashMap<>(intensityCache);
      AsyncTask.execute(() -> AppPreferences.setLastMagicEmojiSlimmingConfigs(new Gson().toJson(snapshot)));
    }
  }
}
