package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Lies over a photo or video and lets two fingers zoom it: on a pinch it shows a copy of the
 * target (the listener's bitmap, at the listener's screen bounds) in assistImageView, scales and
 * moves that copy with the fingers, and removes it when they lift. Every touch is reported to the
 * listener, with whether the pinch handled it.
 */
public class ScaleHelpView extends FrameLayout {
  public interface AssistListener {
    void onAssistShow();

    void onTouch(MotionEvent event, boolean handled);

    void onAssistHide();

    /** Fills x, y (on screen), width and height of the target. */
    void getTargetBounds(int[] bounds);

    Bitmap getTargetBitmap();
  }

  public boolean showing;
  public ImageView assistImageView;
  private AssistListener assistListener;
  private float startSpan;
  private float startFocusX;
  private float startFocusY;

  public ScaleHelpView(Context context) {
    super(context);
  }

  public ScaleHelpView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAssistListener(AssistListener listener) {
    this.assistListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2 && !showing) {
      show(event);
    } else if (action == MotionEvent.ACTION_MOVE && showing && event.getPointerCount() >= 2) {
      float scale = span(event) / startSpan;
      assistImageView.setScaleX(scale);
      assistImageView.setScaleY(scale);
      assistImageView.setTranslationX(focusX(event) - startFocusX);
      assistImageView.setTranslationY(focusY(event) - startFocusY);
    }
    boolean handled = showing;
    if (showing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
        || action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() <= 2)) {
      hide();
    }
    if (assistListener != null) {
      assistListener.onTouch(event, handled);
    }
    return true;
  }

  private void show(MotionEvent event) {
    if (assistListener == null) {
      return;
    }
    int[] bounds = new int[4];
    assistListener.getTargetBounds(bounds);
    int[] own = new int[2];
    getLocationOnScreen(own);
    assistImageView = new ImageView(getContext());
    assistImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    assistImageView.setImageBitmap(assistListener.getTargetBitmap());
    LayoutParams params = new LayoutParams(bounds[2], bounds[3]);
    params.leftMargin = bounds[0] - own[0];
    params.topMargin = bounds[1] - own[1];
    addView(assistImageView, params);
    assistImageView.setPivotX(focusX(event) - params.leftMargin);
    assistImageView.setPivotY(focusY(event) - params.topMargin);
    startSpan = Math.max(1f, span(event));
    startFocusX = focusX(event);
    startFocusY = focusY(event);
    showing = true;
    assistListener.onAssistShow();
  }

  private void hide() {
    removeView(assistImageView);
    assistImageView = null;
    showing = false;
    assistListener.onAssistHide();
  }

  private static float span(MotionEvent event) {
    return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
  }

  private static float focusX(MotionEvent event) {
    return (event.getX(0) + event.getX(1)) / 2;
  }

  private static float focusY(MotionEvent event) {
    return (event.getY(0) + event.getY(1)) / 2;
  }
}
