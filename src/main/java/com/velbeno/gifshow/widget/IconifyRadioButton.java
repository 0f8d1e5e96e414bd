/*
 * Draws the extras over a text-only radio button: after the normal text, onDraw puts a red circle
 * with the count at the text's top right when number is positive and live is off, a smaller plain
 * dot when live is on, and a triangle at the bottom centre when the NavTriangle is visible. Each
 * setter stores its value and invalidates, so the next onDraw reads the new state.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

/**
 * A tab title that can carry a badge: a red dot with the number of new items (setNumber, none at
 * 0), or a plain dot for live (setUseLiveIcon); and a small triangle under the text that the home
 * tabs fade in and out (getNavTriangle).
 */
public class IconifyRadioButton extends RadioButton {

  /** The triangle under the text; alpha 0 to 1. */
  public final class NavTriangle {
    /**
     * Clamped to 0..1 by setAlpha and scaled to 0..255 when the triangle is drawn.
     */
    float alpha = 1.0f;
    /**
     * Starts as GONE, so no triangle is drawn until setNavTriangleVisibility passes VISIBLE.
     */
    int visibility = View.GONE;

    public void setAlpha(float alpha) {
      this.alpha = Math.max(0.0f, Math.min(1.0f, alpha));
      invalidate();
    }
  }

  private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final NavTriangle navTriangle = new NavTriangle();
  private int number;
  private boolean useLiveIcon;

  public IconifyRadioButton(Context context) {
    this(context, null);
  }

  public IconifyRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconifyRadioButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Removes the radio circle, so only the text and these extras show.
    setButtonDrawable(null);
    badgePaint.setColor(0xffff3b30);
    numberPaint.setColor(Color.WHITE);
    numberPaint.setTextAlign(Paint.Align.CENTER);
    numberPaint.setTextSize(getTextSize() * 0.6f);
  }

  public void setNumber(int number) {
    this.number = number;
    invalidate();
  }

  public void setUseLiveIcon(boolean useLiveIcon) {
    this.useLiveIcon = useLiveIcon;
    invalidate();
  }

  public NavTriangle getNavTriangle() {
    return navTriangle;
  }

  public void setNavTriangleVisibility(int visibility) {
    navTriangle.visibility = visibility;
    invalidate();
  }

  public float getTextWidth() {
    return getPaint().measureText(getText().toString());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Takes the text to be centred horizontally, so its right edge is half the view width plus
    // half the text width.
    float textRight = (getWidth() + getTextWidth()) / 2;
    float textTop = (getHeight() - getTextSize()) / 2;
    if (number > 0 && !useLiveIcon) {
      // A count above 99 shows as 99+, so the badge never widens past three characters.
      String text = number > 99 ? "99+" : String.valueOf(number);
      // The circle is 0.7 of the larger of the digit height and the text width; with a 12 px
      // number size and a narrow "5", the radius is 8.4.
      float radius = Math.max(numberPaint.getTextSize(), numberPaint.measureText(text)) * 0.7f;
      // Clamped so the circle stays inside the view's right and top edges.
      float cx = Math.min(textRight + radius, getWidth() - radius);
      float cy = Math.max(textTop, radius);
      canvas.drawCircle(cx, cy, radius, badgePaint);
      canvas.drawText(text, cx, cy - (numberPaint.descent() + numberPaint.ascent()) / 2, numberPaint);
    } else if (useLiveIcon) {
      float radius = getTextSize() / 6;
      canvas.drawCircle(Math.min(textRight + radius * 2, getWidth() - radius), Math.max(textTop, radius), radius, badgePaint);
    }
    if (navTriangle.visibility == View.VISIBLE && navTriangle.alpha > 0) {
      float size = getTextSize() / 3;
      float cx = getWidth() / 2f;
      Path path = new Path();
      path.moveTo(cx - size, getHeight());
      path.lineTo(cx + size, getHeight());
      path.lineTo(cx, getHeight() - size);
      path.close();
      // A copy, so changing its colour and alpha leaves the text paint unchanged.
      Paint paint = new Paint(getPaint());
      paint.setColor(getCurrentTextColor());
      paint.setAlpha((int) (255 * navTriangle.alpha));
      canvas.drawPath(path, paint);
    }
  }
}
