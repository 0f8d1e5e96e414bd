package com.velbeno.gifshow.magicemoji.context;

import android.graphics.Bitmap;

/**
 * What a magic-face filter needs from the chain that builds it: its images.
 */
public interface EffectContext {
  /** The image at {@code path}, or null when it can't be read. */
  Bitmap loadBitmap(String path);
}
