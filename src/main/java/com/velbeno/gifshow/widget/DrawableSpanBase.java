package com.velbeno.gifshow.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws a drawable in place of the characters it is set on; the text is what the span stands for
 * when it is copied. A drawable without bounds is shown at its own size.
 */
public class DrawableSpanBase extends ImageSpan {

  public DrawableSpanBase(Drawable drawable, String text) {
    super(drawable, text);
    if (drawable.getBounds().isEmpty()) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
  }
}
