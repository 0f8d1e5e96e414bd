package com.velbeno.gifshow.widget.decoration;

/** The spacing of the effect, filter and music lists: as SpacingItemDecoration. */
public class EffectItemDecoration extends SpacingItemDecoration {

  public EffectItemDecoration(int spacing) {
    super(spacing);
  }

  public EffectItemDecoration(int left, int top, int right, int bottom) {
    super(left, top, right, bottom);
  }
}
