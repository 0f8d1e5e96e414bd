package com.velbeno.plugin.magicemoji.filter2;

import android.content.Context;

import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Makes the filter named {@code name} of a magic face from its folder {@code dataDir}, for frames
 * of width x height; null when it can't be made.
 */
public interface FilterCreator {
  GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name,
      MagicEmojiConfig config, EffectContext effectContext);
}
