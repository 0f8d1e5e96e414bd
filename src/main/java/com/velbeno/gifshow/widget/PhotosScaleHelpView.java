/*
 * Adds tap detection to ScaleHelpView's touch handling. onTouchEvent tracks the down point, a
 * second finger and movement past the touch slop. It passes the event to ScaleHelpView, then
 * decides whether an up ends a tap or a double tap. Then, in order, it tells whichever of the
 * three listener kinds are set. Each kind has its own field and setter overload, so all three can
 * be set at once.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ScaleHelpView for a row of an atlas: besides the pinch zoom, it reports every touch and a
 * tap (a short touch that did not move or zoom) to its VerticalScaleListener. The detail pages'
 * listeners (VerticalPhotosScaleHelper, ScaleListener) get a second tap within the double-tap
 * timeout as a double tap, and every touch or each release.
 */
public class PhotosScaleHelpView extends ScaleHelpView {
  public interface VerticalScaleListener {
    void onClick();

    void onTouch(MotionEvent event);
  }

  public interface VerticalPhotosScaleHelper {
    void onDoubleTap();

    void onTouch(MotionEvent event);
  }

  public interface ScaleListener {
    void onDoubleClick();

    void onTouchUp(MotionEvent event);
  }

  private VerticalScaleListener verticalScaleListener;
  private VerticalPhotosScaleHelper photosScaleHelper;
  private ScaleListener scaleListener;
  private long lastTapTime;
  private float downX;
  private float downY;
  private boolean tapCancelled;

  public PhotosScaleHelpView(Context context) {
    super(context);
  }

  public PhotosScaleHelpView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setVerticalPhotosScaleHelper(VerticalScaleListener listener) {
    this.verticalScaleListener = listener;
  }

  public void setVerticalPhotosScaleHelper(VerticalPhotosScaleHelper listener) {
    this.photosScaleHelper = listener;
  }

  public void setVerticalPhotosScaleHelper(ScaleListener listener) {
    this.scaleListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        tapCancelled = false;
        break;
      // A second finger means a pinch, so this gesture can no longer be a tap.
      case MotionEvent.ACTION_POINTER_DOWN:
        tapCancelled = true;
        break;
      case MotionEvent.ACTION_MOVE:
        // Once either axis moves past the slop the tap stays cancelled, even if the finger comes
        // back.
        tapCancelled |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
        break;
      default:
        break;
    }
    // ScaleHelpView handles the event before any listener is told, and its result is what this
    // method returns.
    boolean result = super.onTouchEvent(event);
    // A tap is an up with no pinch or slop movement, within twice the tap timeout of its down.
    boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && !tapCancelled
        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout() * 2;
    boolean doubleTap = tap && event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
    if (tap) {
      // After a double tap the time goes back to 0, so a third quick tap starts a new pair and
      // does not report another double tap.
      lastTapTime = doubleTap ? 0 : event.getEventTime();
    }
    if (photosScaleHelper != null) {
      photosScaleHelper.onTouch(event);
      if (doubleTap) {
        photosScaleHelper.onDoubleTap();
      }
    }
    if (scaleListener != null) {
      // Told on every release, whether or not it was a tap.
      if (event.getActionMasked() == MotionEvent.ACTION_UP) {
        scaleListener.onTouchUp(event);
      }
      if (doubleTap) {
        scaleListener.onDoubleClick();
      }
    }
    if (verticalScaleListener != null) {
      verticalScaleListener.onTouch(event);
      if (tap) {
        verticalScaleListener.onClick();
      }
    }
    return result;
  }
}
