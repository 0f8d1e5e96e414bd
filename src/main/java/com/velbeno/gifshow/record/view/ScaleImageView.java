/*
 * An image view that grows to 1.3 times its size while pressed and shrinks back on release or
 * cancel, animating scale X and Y together. Each handled touch action cancels any running
 * animation before starting its own, so at most one scale animation runs at a time.
 */
package com.velbeno.gifshow.record.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.utility.AnimationHelper;

public class ScaleImageView extends AppCompatImageView {

  private Animator animator;
  private boolean  touchable = true;

  public ScaleImageView(Context context) {
    super(context);
  }

  public ScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setTouchable(boolean touchable) {
    this.touchable = touchable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (touchable) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (animator != null) {
          animator.cancel();
        }
        animator = createScaleAnimator(1f, 1.3f, 160);
        AnimationHelper.bindToView(animator, this).start();
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        if (animator != null) {
          animator.cancel();
        }
        // The release animation always starts from 1.3, however far the press animation got, so a
        // quick tap jumps to full size before shrinking.
        animator = createScaleAnimator(1.3f, 1f, 160);
        AnimationHelper.bindToView(animator, this).start();
      } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        if (animator != null) {
          animator.cancel();
        }
        // A cancelled gesture shrinks back faster, in 100 ms instead of the 160 ms used on
        // release.
        animator = createScaleAnimator(1.3f, 1f, 100);
        AnimationHelper.bindToView(animator, this).start();
      }
      return super.onTouchEvent(event);
    }
    // With touches disabled, every event is consumed here, so neither the animation nor the
    // superclass's click handling runs.
    return true;
  }

  private Animator createScaleAnimator(float startScale, float endScale, int duration) {
    final ObjectAnimator scaleAnimator =
        ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X,
            startScale, endScale), PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, endScale));
    scaleAnimator.setDuration(duration);
    return scaleAnimator;
  }

}
