/*
 * Draws eight bars along the bottom edge in one fixed colour, with heights that depend only on the
 * bar's index.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The bars shown under a song's cover while its preview plays. */
public class SpectrumView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public SpectrumView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(0xffffd400);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int bars = 8;
    // Splits the width into 16 slots, and each bar fills an even slot, so bars and gaps are
    // equally wide.
    float width = getWidth() / (bars * 2f);
    for (int i = 0; i < bars; i++) {
      // Because 5 and 8 share no factor, (i*5)%8 runs through 0,5,2,7,4,1,6,3, giving heights from
      // 0.3 to about 0.91 of the view.
      float height = getHeight() * (0.3f + 0.7f * ((i * 5) % bars) / bars);
      canvas.drawRect(i * 2 * width, getHeight() - height, i * 2 * width + width, getHeight(), paint);
    }
  }
}
