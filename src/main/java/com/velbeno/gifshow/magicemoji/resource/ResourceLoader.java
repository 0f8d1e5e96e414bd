/*
 * Implements EffectContext by decoding image files straight from disk; load is a second entry
 * point to the same decode.
 */
package com.velbeno.gifshow.magicemoji.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbeno.gifshow.magicemoji.context.EffectContext;

/**
 * Loads a magic face's images from its folder.
 */
public class ResourceLoader implements EffectContext {

  @Override
  public Bitmap loadBitmap(String path) {
    // Returns null for a missing or undecodable file.
    return BitmapFactory.decodeFile(path);
  }

  public Bitmap load(String path) {
    return loadBitmap(path);
  }
}
