package com.velbeno.gifshow.util;

import android.content.res.Resources;
import android.text.style.ForegroundColorSpan;

/**
 * The span of a user's name in a caption: the name in the author's colour.
 */
public final class NameSpanUtils {

  private NameSpanUtils() {}

  public static ForegroundColorSpan createNameSpan(Resources resources, String name, String text, int color) {
    return new ForegroundColorSpan(color);
  }
}
