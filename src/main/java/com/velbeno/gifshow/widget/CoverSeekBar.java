/*
 * The frame is one square of the view's height for each spanned thumbnail, capped at the view's
 * width, and progress places its left edge within the room left over. Touches drive moveTo, which
 * centres the frame on the finger, clamps it and reports only real changes. setProgress clamps and
 * redraws without telling the listener.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame drawn over a cover editor's strip of square thumbnails: it spans span thumbnails and is
 * dragged along the strip; progress is its place, from 0 (left end) to 1 (right end).
 */
public class CoverSeekBar extends View {

  public interface OnCoverSeekBarChangeListener {
    void onStartTrackingTouch();

    void onStopTrackingTouch();

    void onProgressChanged(float progress);
  }

  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnCoverSeekBarChangeListener listener;
  private float progress;
  /**
   * Never below 1, since setSpan clamps it.
   */
  private int span = 1;

  public CoverSeekBar(Context context) {
    this(context, null);
  }

  public CoverSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setColor(Color.WHITE);
    framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
  }

  public void setOnCoverSeekBarChangeListener(OnCoverSeekBarChangeListener listener) {
    this.listener = listener;
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = Math.max(0, Math.min(1, progress));
    invalidate();
  }

  /** How many thumbnails the frame spans. */
  public void setSpan(int span) {
    this.span = Math.max(1, span);
    invalidate();
  }

  public void setSelectCount(int count) {
    setSpan(count);
  }

  private float frameWidth() {
    // E.g. height 60 and span 3 give 180 px, unless the view is narrower than that.
    return Math.min(getWidth(), span * (float) getHeight());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float width = frameWidth();
    // Left edge example: width 600, frame 180 and progress 0.5 give left = 0.5 * 420 = 210.
    float left = progress * (getWidth() - width);
    float inset = framePaint.getStrokeWidth() / 2;
    canvas.drawRect(left + inset, inset, left + width - inset, getHeight() - inset, framePaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A disabled bar ignores touches and returns false, so they pass on to other handlers.
    if (!isEnabled()) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Stops a scrolling parent from taking over a drag that starts here.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) {
          listener.onStartTrackingTouch();
        }
        moveTo(event.getX());
        return true;
      case MotionEvent.ACTION_MOVE:
        moveTo(event.getX());
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // The last x is applied before onStopTrackingTouch, so the listener sees the final place.
        moveTo(event.getX());
        if (listener != null) {
          listener.onStopTrackingTouch();
        }
        return true;
      default:
        // Other actions, such as a second pointer going down, fall through to View's own handling.
        return super.onTouchEvent(event);
    }
  }

  /** Centres the frame on x, within the strip. */
  private void moveTo(float x) {
    float room = getWidth() - frameWidth();
    // With no room, because the frame is as wide as the view, the frame stays at 0. Otherwise, in
    // the example above, x = 300 gives (300 - 90) / 420 = 0.5.
    float value = room <= 0 ? 0 : (x - frameWidth() / 2) / room;
    value = Math.max(0, Math.min(1, value));
    // An unchanged value, e.g. dragging past an end where the value stays clamped, sends no
    // callback.
    if (value != progress) {
      progress = value;
      invalidate();
      if (listener != null) {
        listener.onProgressChanged(progress);
      }
    }
  }
}
