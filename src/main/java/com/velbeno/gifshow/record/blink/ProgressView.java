/*
 * A progress bar that reads its decoration drawables and sizes from styled attributes. While the
 * shared BlinkPainter is not hidden, it draws tips and segment marks over the standard bar. Its
 * onDraw also places BlinkView's blink drawable at the pixel where progress ends, and invalidates
 * BlinkView so it redraws there.
 */
package com.velbeno.gifshow.record.blink;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.kwai.cameraui.R;
import com.velbeno.utility.UiUtils;

public final class ProgressView
  extends ProgressBar
{
  final Drawable segment;

  final int segmentSize;

  final Drawable tips;

  final int tipsProgress;

  final int tipsSize;

  final Drawable ghost;

  BlinkPainter painter;
  
  public ProgressView(Context context)
  {
    this(context, null);
  }
  
  public ProgressView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  

  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressView, defStyleAttr, 0);
    // A segmentSize of 0 makes drawMarks skip every mark.
    this.segmentSize = array.getDimensionPixelSize(R.styleable.ProgressView_progressSegmentSize, 0);
    this.segment = array.getDrawable(R.styleable.ProgressView_progressSegment);
    this.tips = array.getDrawable(R.styleable.ProgressView_progressTips);
    // tipsSize defaults to 2 dp and tipsProgress to 50 in bar units; drawTips uses tipsProgress
    // when no pending position is set.
    this.tipsSize = array.getDimensionPixelSize(R.styleable.ProgressView_progressTipsSize, UiUtils.dpToPx(context, 2.0F));
    this.tipsProgress = array.getInt(R.styleable.ProgressView_progressTipsProgress, 50);
    this.ghost = array.getDrawable(R.styleable.ProgressView_progressGhost);
    array.recycle();
  }

  final protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    BlinkPainter painter = this.painter;
    if (painter != null && !painter.hidden) {
      painter.drawTips(canvas);
      painter.drawMarks(canvas);
      
      Drawable drawable = painter.blinkView.blinkDrawable;
      if ((drawable != null) && (drawable.getIntrinsicWidth() > 0)) {
        int progress = painter.progressView.getProgress();
        int total = painter.progressView.getMax();
        Rect bounds = painter.progressView.getProgressDrawable().getBounds();
        Rect drawableBounds = drawable.getBounds();
        // keep the blink drawable aligned with the current progress end
        if ((drawableBounds.left == 0) || (drawableBounds.left != (bounds.right * progress + total - 1) / total)) {
          progress = (progress * bounds.right + total - 1) / total;
          drawable.setBounds(progress, bounds.top, drawable.getIntrinsicWidth() + progress, bounds.bottom);
          painter.blinkView.invalidate();
        }
      }
    }
  }
}
