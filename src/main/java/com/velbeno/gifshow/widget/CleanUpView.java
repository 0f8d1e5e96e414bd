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
 * The clean-up mark of the cache row: a ring swept round (sweepAngle), a tick swung in (swingAngle),
 * drawn with alpha and moved down by offset; progress shrinks it away. CacheCleanItem drives it.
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

    public int alpha = 255;
    public float progress;
    public float offset;
    public float maxAngle = 45.0f;
    public final RectF bounds = new RectF();
    public Animator.AnimatorListener animatorListener;
    public AnimatorSet animator;
    float sweepAngle;
    float swingAngle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CleanUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF7A00);
    }

    public void reset() {
        sweepAngle = 0.0f;
        swingAngle = 0.0f;
        offset = 0.0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = Math.min(w, h) / 2.0f - paint.getStrokeWidth();
        bounds.set(w / 2.0f - r, h / 2.0f - r, w / 2.0f + r, h / 2.0f + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds.isEmpty() || alpha == 0) {
            return;
        }
        paint.setAlpha(alpha);
        canvas.save();
        float scale = 1.0f - progress;
        canvas.translate(0, offset);
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.drawArc(bounds, -90.0f, sweepAngle, false, paint);
        canvas.rotate(swingAngle - maxAngle, bounds.centerX(), bounds.centerY());
        float r = bounds.width() / 4.0f;
        canvas.drawLine(bounds.centerX() - r, bounds.centerY(), bounds.centerX(), bounds.centerY() + r, paint);
        canvas.drawLine(bounds.centerX(), bounds.centerY() + r, bounds.centerX() + r * 1.5f, bounds.centerY() - r, paint);
        canvas.restore();
    }

    /** Sweeps the ring through the animated degrees (0 to 360). */
    public static final class SweepListener implements ValueAnimator.AnimatorUpdateListener {
        final CleanUpView view;

        public SweepListener(CleanUpView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.sweepAngle = ((Number) animation.getAnimatedValue()).floatValue();
            view.invalidate();
        }
    }

    /** Swings the tick in through the animated degrees (0 to maxAngle). */
    public static final class SwingListener implements ValueAnimator.AnimatorUpdateListener {
        final CleanUpView view;

        public SwingListener(CleanUpView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.swingAngle = ((Number) animation.getAnimatedValue()).floatValue();
            view.invalidate();
        }
    }
}
