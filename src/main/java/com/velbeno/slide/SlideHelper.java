/*
 * Holds a sliding view and maps positions into its local coordinates from the view's translation.
 */
package com.velbeno.slide;

import android.view.ViewGroup;

public final class SlideHelper {

  public interface SlideListener {
    void onSlideEnd();
  }

  public ViewGroup view;
  public SlideListener listener;

  public float offset;
  public boolean finished = false;

  public final int getScrollOffset() {
    // 0 without a view; otherwise the negated translation, truncated toward zero.
    return view == null ? 0 : -(int) view.getTranslationX();
  }

  /**
   * Example: translationX -40, offset 10, position 20 gives 40 + 10 - 20 = 30.
   */
  public final int toLocalPosition(float position) {
    return (int) (getScrollOffset() + offset - position);
  }
}
