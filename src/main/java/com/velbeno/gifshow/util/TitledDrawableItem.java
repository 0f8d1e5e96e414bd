package com.velbeno.gifshow.util;

import android.graphics.drawable.Drawable;

import com.velbeno.gifshow.widget.DrawableSpan;

public final class TitledDrawableItem extends DrawableSpan {
  /**
   * Adds nothing to DrawableSpan. Image and title go straight to its constructor.
   */
  public TitledDrawableItem(Drawable image, String title) {
    super(image, title);
  }
}
