/*
 * Three Property objects let ObjectAnimators drive alpha, offset and progress. Two update
 * listeners let ValueAnimators drive rotation, which takes Integer values, and sweep, which takes
 * Float values. Every setter invalidates the view, so onDraw repaints with the latest state.
 * onDraw draws nothing until alpha is positive and onSizeChanged has set the bounds.
 */
package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The settings' cache-cleaning mark: a ring that comes in (alpha, offset), turns a full circle
 * (rotateListener), closes to maxAngle (sweepListener) and goes out while progress runs to 1.
 */
public class CleanUpView extends View {
    public static final Property<CleanUpView, Integer> ALPHA_PROPERTY = new Property<CleanUpView, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(CleanUpView view) {
            return view.alpha;
        }

        @Override
        public void set(CleanUpView view, Integer value) {
            view.alpha = value;
            view.invalidate();
        }
    };
    public static final Property<CleanUpView, Float> OFFSET_PROPERTY = new Property<CleanUpView, Float>(Float.class, "offset") {
        @Override
        public Float get(CleanUpView view) {
            return view.offset;
        }

        @Override
        public void set(CleanUpView view, Float value) {
            view.offset = value;
            view.invalidate();
        }
    };
    public static final Property<CleanUpView, Float> PROGRESS_PROPERTY = new Property<CleanUpView, Float>(Float.class, "progress") {
        @Override
        public Float get(CleanUpView view) {
            return view.progress;
        }

        @Override
        public void set(CleanUpView view, Float value) {
            view.progress = value;
            view.invalidate();
        }
    };

    public int alpha;
    public float offset;
    public float progress;
    public float maxAngle = 300.0f;
    public final RectF bounds = new RectF();
    public Animator.AnimatorListener animatorListener;
    public AnimatorSet animator;
    private float rotation;
    private float sweep;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final ValueAnimator.AnimatorUpdateListener rotateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator feeding this listener must produce Integer values, e.g.
            // ValueAnimator.ofInt; a float animator throws ClassCastException on this cast.
            CleanUpView.this.rotation = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };
    public final ValueAnimator.AnimatorUpdateListener sweepListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Needs a Float animator such as ValueAnimator.ofFloat; an int animator throws
            // ClassCastException on this cast.
            CleanUpView.this.sweep = (Float) animation.getAnimatedValue();
            invalidate();
        }
    };

    public CleanUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        this.paint.setColor(0xFFFF5000);
        // reset leaves alpha alone, so alpha starts at 0 and the view draws nothing until
        // ALPHA_PROPERTY raises it.
        reset();
    }

    /**
     * Rewinds rotation, sweep and offset for a new run. Alpha and progress keep their values and
     * are set through their properties.
     */
    public void reset() {
        this.rotation = 0.0f;
        this.sweep = 0.0f;
        this.offset = 0.0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes a square the size of the shorter side, less one stroke width so the stroke stays
        // inside. For example, 200x150 with a 9 px stroke gives size 141 and bounds (29.5, 4.5) to
        // (170.5, 145.5).
        float size = Math.min(w, h) - this.paint.getStrokeWidth();
        this.bounds.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing while the view is invisible, and before the first size pass, when bounds
        // is still empty.
        if (this.alpha <= 0 || this.bounds.isEmpty()) return;
        this.paint.setAlpha(this.alpha);
        // Progress 0 draws the ring at full size, 0.5 at half size about the centre, and 1 shrinks
        // it to nothing.
        float scale = 1.0f - this.progress;
        // save and restore keep this translate and scale from carrying over into later drawing on
        // the same canvas.
        canvas.save();
        canvas.translate(0, this.offset);
        canvas.scale(scale, scale, this.bounds.centerX(), this.bounds.centerY());
        // The arc starts at twelve o'clock turned by rotation, and the gap grows with sweep, e.g.
        // sweep 300 leaves a 60-degree arc.
        canvas.drawArc(this.bounds, this.rotation - 90, 360 - this.sweep, false, this.paint);
        canvas.restore();
    }
}
