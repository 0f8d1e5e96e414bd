/*
 * Lays its children in a row from x 0, the first one exactly as wide as this view, so the others
 * sit off its right edge until the view scrolls; the scroll x runs from 0 (closed) to menuWidth
 * (open). A drag starts from onInterceptTouchEvent when a child took the touch, or from
 * onTouchEvent otherwise; both share downX, lastX and dragging. A move scrolls by the finger's
 * travel, and the release animates through the Scroller, which computeScroll steps frame by frame.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row whose first child fills it and whose other children (the actions) lie to its right: a
 * drag to the left slides them in. On release the row opens when it was slid further than
 * offsetDelta of the actions' width, else it closes.
 */
public class HorizontalSlideView extends ViewGroup {

  /**
   * Told each time a drag begins, whichever of the two touch paths starts it.
   */
  public interface OnSlideListener {
    void onSlideStart(HorizontalSlideView v);
  }

  /** Called when an action of a row is done, so the open row can close. */
  public interface SlideCallback {
    void onSlideDone();
  }

  /**
   * Implementers only write onSlideReset; onSlideDone forwards to it.
   */
  public interface OnSlideResetListener extends SlideCallback {
    void onSlideReset();

    @Override
    default void onSlideDone() {
      onSlideReset();
    }
  }

  /**
   * Set only when a drag is released or reset is called; a drag that is still moving leaves it
   * unchanged.
   */
  public boolean opened;
  private OnSlideListener listener;
  /**
   * The fraction of the actions' width the row must be slid past on release to stay open.
   */
  private float offsetDelta = 0.5f;
  private final Scroller scroller;
  private final int touchSlop;
  private float downX;
  private float downY;
  private float lastX;
  private boolean dragging;

  public HorizontalSlideView(Context context) {
    this(context, null);
  }

  public HorizontalSlideView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setOnSlideListener(OnSlideListener listener) {
    this.listener = listener;
  }

  public void setOffsetDelta(float offsetDelta) {
    this.offsetDelta = offsetDelta;
  }

  /** Closes the row, sliding when animate. */
  public void reset(boolean animate) {
    opened = false;
    scrollTo(0, animate);
  }

  /**
   * The total measured width of the visible action children, so it is only meaningful after a
   * measure pass; with no actions it is 0 and the row cannot slide.
   */
  private int menuWidth() {
    int width = 0;
    for (int i = 1; i < getChildCount(); i++) {
      if (getChildAt(i).getVisibility() != GONE) {
        width += getChildAt(i).getMeasuredWidth();
      }
    }
    return width;
  }

  private void scrollTo(int x, boolean animate) {
    // Stops any running animation first, so it cannot keep moving the row away from the new
    // target.
    scroller.forceFinished(true);
    if (animate) {
      scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
      invalidate();
    } else {
      scrollTo(x, 0);
    }
  }

  @Override
  public void computeScroll() {
    // The Scroller only computes positions; each frame takes its current x and invalidates again
    // until it reports the animation finished.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), 0);
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      // Child 0 gets exactly this view's width; each action is measured unconstrained, at its own
      // layout width.
      int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
          : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
      child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
      height = Math.max(height, child.getMeasuredHeight());
    }
    setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
      left += child.getMeasuredWidth();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = event.getX();
        downY = event.getY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = Math.abs(event.getX() - downX);
        // A drag starts only once the finger has moved more than the touch slop and more sideways
        // than up or down, so vertical scrolling still reaches the parent.
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
          startDrag(event.getX());
        }
        break;
      default:
        break;
    }
    return dragging;
  }

  private void startDrag(float x) {
    dragging = true;
    lastX = x;
    // Keeps the parent list from taking over the gesture once the row is being dragged.
    getParent().requestDisallowInterceptTouchEvent(true);
    if (listener != null) {
      listener.onSlideStart(this);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = lastX = event.getX();
        downY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        // Reached when no child took the down event, so the slop test is made here as well.
        if (!dragging) {
          if (Math.abs(event.getX() - downX) <= touchSlop) {
            return true;
          }
          startDrag(event.getX());
        }
        // Moving the finger left raises the scroll x; the result is clamped, so with 200 px of
        // actions, a scroll of 180 and a 40 px move left gives 200, not 220.
        int x = (int) (getScrollX() + lastX - event.getX());
        scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
        lastX = event.getX();
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          // With 200 px of actions and offsetDelta 0.5, a release at scroll 120 is above 100, so
          // the row animates open to 200; at 80 it animates closed to 0.
          opened = getScrollX() > menuWidth() * offsetDelta;
          scrollTo(opened ? menuWidth() : 0, true);
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
