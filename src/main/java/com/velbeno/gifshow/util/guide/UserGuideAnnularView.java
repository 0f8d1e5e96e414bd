/*
 * Custom view that draws two stroked ovals and one filled circle from geometry and paints set by
 * its owner. The setters only store values in the bounds, the center fields and the paints, and
 * none of them calls invalidate, so the caller must invalidate after a batch of changes. onDraw
 * paints the first oval, then the second, then the circle, so the circle sits on top.
 */
package com.velbeno.gifshow.util.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UserGuideAnnularView extends View {
  private RectF firstOvalBounds = new RectF();
  private final Paint firstOvalPaint;
  private RectF secondOvalBounds = new RectF();
  private final Paint secondOvalPaint;
  private final Paint circlePaint = new Paint();
  private float centerX;
  private float centerY;
  private float radius;

  public UserGuideAnnularView(Context context) {
    this(context, null);
  }

  public UserGuideAnnularView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserGuideAnnularView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.circlePaint.setAntiAlias(true);
    // circlePaint keeps the default fill style, unlike the two oval paints, which are set to
    // stroke below.
    setCirclePaintColor(-1);
    this.firstOvalPaint = new Paint();
    this.firstOvalPaint.setAntiAlias(true);
    this.firstOvalPaint.setStyle(Paint.Style.STROKE);
    this.secondOvalPaint = new Paint();
    this.secondOvalPaint.setAntiAlias(true);
    this.secondOvalPaint.setStyle(Paint.Style.STROKE);
  }

  public void setFirstOvalPaintStrokeWidth(int width) {
    this.firstOvalPaint.setStrokeWidth(width);
  }

  public void setFirstOvalPaintColor(int color) {
    this.firstOvalPaint.setColor(color);
  }

  public final void setFirstOvalBounds(float x, float y, float ovalRadius) {
    // Builds square bounds centered on (x, y) with side 2 * ovalRadius, so drawOval renders a
    // circle; for example (45, 45, 25) gives left 20, top 20, right 70, bottom 70. A radius of 0
    // collapses the bounds to a point.
    this.firstOvalBounds.set(x - ovalRadius, y - ovalRadius,
        x + ovalRadius,
        ovalRadius + y);
  }

  public void setSecondOvalPaintStrokeWidth(int width) {
    this.secondOvalPaint.setStrokeWidth(width);
  }

  public void setSecondOvalPaintColor(int color) {
    this.secondOvalPaint.setColor(color);
  }

  public final void setSecondOvalBounds(float x, float y, float ovalRadius) {
    // Same square-bounds rule as the first oval.
    this.secondOvalBounds.set(x - ovalRadius, y - ovalRadius,
        x + ovalRadius,
        ovalRadius + y);
  }

  public void setCirclePaintColor(int color) {
    this.circlePaint.setColor(color);
  }

  public final void setCircleGeometry(float x, float y, float circleRadius) {
    // Only stored for the next onDraw; nothing is redrawn until invalidate is called.
    this.centerX = x;
    this.centerY = y;
    this.radius = circleRadius;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawOval(this.firstOvalBounds, this.firstOvalPaint);
    canvas.drawOval(this.secondOvalBounds, this.secondOvalPaint);
    canvas.drawCircle(this.centerX, this.centerY, this.radius, this.circlePaint);
  }
}
