package com.velbeno.gifshow.util;

import android.graphics.drawable.Drawable;

import com.velbeno.gifshow.widget.DrawableSpanBase;

public final class TitledDrawableItem extends DrawableSpanBase {
  /**
   * Adds nothing to DrawableSpanBase. Image and title go straight to its constructor.
   */
  public TitledDrawableItem(Drawable image, String title) {
    super(image, title);
  }
}
