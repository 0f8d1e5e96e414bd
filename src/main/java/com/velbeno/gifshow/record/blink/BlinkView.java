/*
 * Overlay view that pulses a blink drawable and, while the shared BlinkPainter is hidden, draws
 * the progress decorations that ProgressView would otherwise draw. A self-reposting Runnable moves
 * the drawable's alpha up and down between 76 and 255 every blinkInterval ms. startBlink and
 * stopBlink post and remove that Runnable; the running flag keeps startBlink from posting it again
 * while it runs. ProgressView.onDraw sets the blink drawable's position, and this view draws it
 * only once those bounds are non-empty.
 */
package com.velbeno.gifshow.record.blink;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.cameraui.R;

import java.util.List;

public final class BlinkView extends View {
  /**
   * Reposts before stepping so blinking continues until running is false. With the initial step of
   * 10 from alpha 0, the first tick clamps 10 up to 76; alpha then climbs by blinkAlphaStep to
   * 255, where the step turns negative.
   */
  private final Runnable blinkRunnable = new Runnable() {
    public final void run() {
      if (BlinkView.this.blinkDrawable != null) {
        if (BlinkView.this.running) {
          BlinkView.this.postDelayed(BlinkView.this.blinkRunnable, BlinkView.this.blinkInterval);
        }
        BlinkView.this.alpha = BlinkView.this.alpha + BlinkView.this.alphaStep;

        if (BlinkView.this.alpha >= 255) {
          BlinkView.this.alpha = 255;
          BlinkView.this.alphaStep = -BlinkView.this.blinkAlphaStep;
        } else if (BlinkView.this.alpha <= 76) {
          BlinkView.this.alpha = 76;
          BlinkView.this.alphaStep = BlinkView.this.blinkAlphaStep;
        }
        BlinkView.this.blinkDrawable.setAlpha(BlinkView.this.alpha);
        if (BlinkView.this.blinkVerifyDrawable != null) {
          BlinkView.this.blinkVerifyDrawable.setAlpha(BlinkView.this.alpha);
        }
        BlinkView.this.invalidate();
      }
    }
  };
  private final int blinkAlphaStep;
  private final int blinkInterval;
  final Drawable blinkDrawable;

  public final Drawable blinkVerifyDrawable;

  private int alpha;
  
  /**
   * The first tick always uses 10; after the first clamp the step comes from blinkAlphaStep.
   */
  private int alphaStep = 10;
  
  BlinkPainter painter;
  
  boolean running;
  
  public BlinkView(Context context) {
    this(context, null);
  }

  public BlinkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BlinkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BlinkView, defStyleAttr, 0);
    // Defaults are a step of 10 and an interval of 50 ms between ticks.
    this.blinkAlphaStep = array.getInt(R.styleable.BlinkView_blinkdAlpha, 10);
    this.blinkInterval = array.getInt(R.styleable.BlinkView_blinkInterval, 50);
    this.blinkDrawable = array.getDrawable(R.styleable.BlinkView_blinkDrawable);
    this.blinkVerifyDrawable = array.getDrawable(R.styleable.BlinkView_blinkVerifyDrawable);
    array.recycle();
  }

  final protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.painter != null) {
      BlinkPainter painter = this.painter;
      // ProgressView skips its decorations while hidden, so they are drawn here instead.
      if (painter.hidden) {
        List<Integer> marks = painter.marks;
        // the ghost covers the progress up to the second-to-last mark
        int ghostEnd = 0;
        // The ghost covers the progress up to the second-to-last mark, e.g. marks [200, 500] of
        // max 1000 on a 600 px bar give a ghost from 0 to 120.
        if (marks.size() >= 2) {
          ghostEnd = painter.marks.get(painter.marks.size() - 2).intValue();
        }
        if (ghostEnd > 0) {
          Drawable ghost = painter.progressView.ghost;
          if (ghost != null) {
            int max = painter.progressView.getMax();
            Rect progressBounds = painter.progressView.getProgressDrawable().getBounds();
            ghost.setBounds(0, progressBounds.top, (ghostEnd * progressBounds.right + max - 1) / max, progressBounds.bottom);
            ghost.draw(canvas);
          }
        }
        painter.drawTips(canvas);

        painter.drawMarks(canvas);
        // The verify drawable spans the last segment, from the previous mark (or 0) to the last
        // mark; segmentSize pixels are cut from its right edge unless the previous mark lies
        // within segmentSize bar units of the last. E.g. previous 200, last 500, max 1000, 600 px,
        // size 4 gives 120 to 296.
        if (painter.hidden) {
          Drawable verifyDrawable = painter.blinkView.blinkVerifyDrawable;
          if (verifyDrawable != null) {
            List<Integer> currentMarks = painter.marks;
            if (!currentMarks.isEmpty()) {
              int previous = 0;
              if (currentMarks.size() > 1) {
                previous = currentMarks.get(currentMarks.size() - 2).intValue();
              }
              int start = currentMarks.get(currentMarks.size() - 1).intValue();
              if (previous != start) {
                int total = painter.progressView.getMax();
                int offset = painter.progressView.segmentSize;
                if (previous >= start - offset) {
                  offset = 0;
                }
                Rect bounds = painter.progressView.getProgressDrawable().getBounds();
                verifyDrawable.setBounds((previous * bounds.right + total - 1) / total, bounds.top, (bounds.right * start + total - 1) / total - offset, bounds.bottom);
                verifyDrawable.draw(canvas);
              }
            }
          }
        }
      }
      // The blink drawable appears only once recording has progress and ProgressView has given it
      // bounds.
      if (painter.progressView.getProgress() > 0) {
        final Drawable drawable = painter.blinkView.blinkDrawable;
        if ((drawable != null) && (drawable.getIntrinsicWidth() > 0)) {
          Rect rect = drawable.getBounds();
          if ((rect.width() > 0) && (rect.height() > 0)) {
            drawable.draw(canvas);
          }
        }
      }
    }
  }

  protected final void onFinishInflate() {
    super.onFinishInflate();

    // Blinking starts as soon as the view is inflated, before any controller call.
    startBlink();
  }

  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes the posted runnable so it does not keep running after the view leaves the window.
    if (running) {
      stopBlink();
    }
  }

  final public void startBlink() {
    // Without a blink drawable nothing is posted, since the runnable would have nothing to
    // animate.
    if (!running && blinkDrawable != null) {
      running = true;
      postDelayed(blinkRunnable, blinkInterval);
    }
  }

  final public void stopBlink() {
    if (running && blinkDrawable != null) {
      running = false;
      removeCallbacks(blinkRunnable);
    }
  }
}
