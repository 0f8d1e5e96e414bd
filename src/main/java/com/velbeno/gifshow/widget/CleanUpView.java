package com.velbeno.gifshow.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The cache-clean mark of the settings row: a ring that fades and slides in (alpha, offset), spins
 * (rotation 0 to 360), opens its arc (0 to maxAngle) and fades out while progress closes the arc.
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

    /** Drives the spin: the animated value is the ring's rotation in degrees. */
    public static final class RotationListener implements ValueAnimator.AnimatorUpdateListener {
        private final CleanUpView view;

        public RotationListener(CleanUpView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.rotation = ((Number) animation.getAnimatedValue()).floatValue();
            view.invalidate();
        }
    }

    /** Drives the opening of the arc: the animated value is its sweep in degrees. */
    public static final class SweepListener implements ValueAnimator.AnimatorUpdateListener {
        private final CleanUpView view;

        public SweepListener(CleanUpView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.sweep = ((Number) animation.getAnimatedValue()).floatValue();
            view.invalidate();
        }
    }

    public int alpha = 255;
    public float progress;
    public float maxAngle = 300f;
    public final RectF bounds = new RectF();
    public Animator.AnimatorListener animatorListener;
    public AnimatorSet animator;
    float offset;
    float rotation;
    float sweep;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CleanUpView(Context context) {
        this(context, null);
    }

    public CleanUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0xFF, 0x90, 0x00));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    /** Back to a closed, unrotated ring in place. */
    public final void reset() {
        offset = 0;
        rotation = 0;
        sweep = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h) - paint.getStrokeWidth() * 2;
        bounds.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alpha <= 0 || bounds.isEmpty()) {
            return;
        }
        paint.setAlpha(Math.min(alpha, 255));
        canvas.save();
        canvas.translate(0, offset);
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        float arc = sweep * (1 - progress);
        canvas.drawArc(bounds, -90 + sweep - arc, 360 - arc, false, paint);
        canvas.restore();
    }
}
