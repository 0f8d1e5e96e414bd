/*
 * Builds GPUImage lookup filters from a bitmap. The factory object reads a LookupConfig for a key
 * and loads the image through the EffectContext, while the static createFilter loads it from a
 * file path. Both paths end in buildFilter, which picks the filter class from type and dimension
 * and attaches the bitmap.
 */
package com.velbeno.plugin.magicemoji.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.resource.ResourceLoader;
import com.velbeno.plugin.magicemoji.filter.lookup.BaseFilter;
import com.velbeno.plugin.magicemoji.filter.lookup.LutFilter;
import com.velbeno.plugin.magicemoji.filter.lookup.PlainFilter;
import com.velbeno.plugin.magicemoji.filter.lookup.ScaledFilter;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class FilterFactory {
  public static final FilterCreator factory =
      new FilterCreator() {
    @Override
    public final GPUImageFilter createFilter(Context context, int width, int height, String directory, String key, MagicEmojiConfig magicEmojiConfig,
        EffectContext effectContext) {
      GPUImageFilter filter = null;
      MagicEmojiConfig.LookupConfig lookupConfig = magicEmojiConfig.getConfig(key, MagicEmojiConfig.LookupConfig.class);
      // A key with no lookup config yields no filter.
      if (lookupConfig == null) {
        return null;
      }
      String name = lookupConfig.mFileName;
      // 没有扩展名时默认为png
      if (name.lastIndexOf(".") < 0) {
        // Example: "lut" becomes "lut.png", while "lut.jpg" and "a.b/lut" keep their names, since
        // any dot counts.
        name = name + ".png";
      }
      // The image path is directory, key and file name joined by slashes.
      Bitmap bitmap = effectContext.loadBitmap(directory + "/" + key + "/" + name);
      filter = buildFilter(bitmap, lookupConfig.mId, lookupConfig.mType, (int) lookupConfig.mDimension, lookupConfig.mIntensity);
      return filter;
    }
  };

  public static GPUImageFilter createFilter(String path, int id, int type, int dimension, float intensity) {
    // An empty path or a missing file returns null without touching the loader.
    return TextUtils.isEmpty(path) || !new File(path).exists() ? null : buildFilter(new ResourceLoader().loadBitmap(path), id, type, dimension, intensity);
  }

  private static GPUImageFilter buildFilter(Bitmap bitmap, int id, int type, int dimension, float intensity) {
    BaseFilter filter;
    // Type 1 always gives LutFilter. Otherwise, dimension 0, below 0 or 8 gives PlainFilter, and
    // any other value, such as 16, gives ScaledFilter with that dimension.
    if (type == 1) {
      filter = new LutFilter(id, intensity);
    } else if (dimension <= 0 || dimension == 8) {
      filter = new PlainFilter(id, intensity);
    } else {
      filter = new ScaledFilter(id, intensity, dimension);
    }
    filter.setBitmap(bitmap);
    return filter;
  }
}
