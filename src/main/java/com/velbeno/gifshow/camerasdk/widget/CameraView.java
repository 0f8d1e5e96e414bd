/*
 * Shows a full-size VideoSurfaceView with a FocusView on top of it, and turns touches into focus
 * taps, pinch zoom, swipes and double taps. onTouchEvent passes each event to a
 * ScaleGestureDetector and a GestureDetector, then to the added touch listeners, then records the
 * down and up points before FrameLayout runs its click handling. A short tap reaches tapListener,
 * which offers a square around the down point to the FocusHandler; if the handler accepts it,
 * FocusView animates a frame there. Pinch, fling and double-tap results go to the ScaleListener,
 * and onMeasure sizes the view to a width-to-height ratio.
 */
package com.velbeno.gifshow.camerasdk.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.kwai.camerasdk.render.VideoSurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraView extends FrameLayout implements View.OnTouchListener {

    /**
     * Position of the last ACTION_DOWN in view coordinates; tapListener uses it as the centre of
     * the focus area.
     */
    private final PointF downPoint = new PointF();
    /**
     * Position of the last ACTION_UP; it is compared with downPoint to tell a tap from a drag.
     */
    private final PointF upPoint = new PointF();
    protected boolean isFullScreen = false;
    private VideoSurfaceView surfaceView;
    private FocusView focusView;
    private FocusHandler focusHandler;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ScaleListener scaleListener;
    /**
     * Time the last pinch ended; it starts at 0, so flings are only blocked after a real pinch.
     */
    private long lastScaleTime;
    /**
     * Installed as the click listener in initViews, and kept first when a caller sets its own
     * listener.
     */
    private final OnClickListener tapListener = new OnClickListener() {
        public final void onClick(View view) {
            // A click counts as a tap only when the finger moved less than 20 px on both axes.
            if (Math.abs(CameraView.this.upPoint.x - CameraView.this.downPoint.x) < 20.0F
                    && Math.abs(CameraView.this.upPoint.y - CameraView.this.downPoint.y) < 20.0F) {
                float x = CameraView.this.downPoint.x;
                float y = CameraView.this.downPoint.y;
                int w = CameraView.this.getWidth();
                int h = CameraView.this.getHeight();
                // A zero size means the view has not been laid out yet, so no focus is requested.
                if (w != 0 && h != 0 && CameraView.this.focusHandler != null) {
                    // The handler gets a fixed 200 px square around the touch, e.g. a tap at (300,
                    // 500) gives (200, 400, 400, 600); the square may reach past the view's edges.
                    Rect rect = new Rect((int)(x - 100.0F), (int)(y - 100.0F),
                            (int)(x + 100.0F), (int)(y + 100.0F));
                    // The frame is drawn only when the handler accepts the area.
                    if (CameraView.this.focusHandler.onFocusArea(rect)) {
                        float density = CameraView.this.getResources().getDisplayMetrics().density;
                        // The drawn frame reaches 40 dp from its centre to each edge, so at
                        // density 3 it is a 240 px square, whatever size was sent to the handler.
                        float size = 40.0F * density;
                        rect = new Rect((int)(x - size), (int)(y - size),
                                (int)(x + size), (int)(y + size));
                        CameraView.this.focusView.setArea(rect);
                    }
                }
            }
        }
    };
    /**
     * Width divided by height, used by onMeasure; 0.75 gives a 3:4 portrait frame.
     */
    private float ratio = 1.0F;
    /**
     * Extra touch listeners, asked in the order they were added; the first one that returns true
     * consumes the event.
     */
    public List<OnTouchListener> touchListeners = new ArrayList();

    /**
     * Minimum fling distance in px for a swipe; initViews replaces this default with a fifth of
     * the display width, e.g. 216 on a 1080 px wide display.
     */
    private int swipeThreshold = 100;

    public CameraView(Context context) {
        super(context);
        this.initViews(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    public void setSurfaceViewVisibility(int visibility) {
        surfaceView.setVisibility(visibility);
    }

    private void initViews(Context context) {
        // The surface uses match-parent size, so the size onMeasure picks becomes the video size.
        this.surfaceView = new VideoSurfaceView(context);
        LayoutParams params = new LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        this.surfaceView.setLayoutParams(params);
        this.addView(this.surfaceView);
        this.focusView = new FocusView(this.getContext());
        // Added after the surface so the focus frame draws over the video.
        this.addView(this.focusView, -1, -1);
        // super is called directly because this class's own setOnClickListener would wrap
        // tapListener a second time.
        super.setOnClickListener(this.tapListener);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        GestureListener gestureListener = new GestureListener();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.gestureDetector.setOnDoubleTapListener(gestureListener);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // 设置滑动受理边长
        swipeThreshold = dm.widthPixels / 5;

        // The built-in listener always returns false, so every event still reaches onTouchEvent;
        // the overridden setOnTouchListener would only add to touchListeners.
        super.setOnTouchListener(this::onTouch);
    }

    /**
     * Wraps the caller's listener so tapListener runs first and focus on tap keeps working.
     */
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                CameraView.this.tapListener.onClick(view);
                listener.onClick(view);
            }
        });
    }

    /**
     * When true, onMeasure enlarges the view to cover its bounds at the ratio instead of fitting
     * inside them.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Requests a new layout so that onMeasure applies the new ratio.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        this.requestLayout();
    }

    public VideoSurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public FocusView getFocusView() {
        return this.focusView;
    }

    public void setCameraFocusHandler(CameraView.FocusHandler handler) {
        this.focusHandler = handler;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = this.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        // Outside full screen the size fits the ratio inside the given sizes; when both modes are
        // 1073741824, the given sizes are kept as they are.
        if (!this.isFullScreen) {
            if (heightMode != 1073741824 || widthMode != 1073741824) {
                // A height in mode 1073741824 decides the size: width follows it, e.g. height 1600
                // at ratio 0.75 gives width 1200.
                if (heightMode == 1073741824) {
                    width = (int)((float)height * this.ratio + 0.5F);
                } else if (widthMode != 1073741824 && (float)width > (float)height * this.ratio) {
                    width = (int)((float)height * this.ratio + 0.5F);
                } else {
                    height = (int)((float)width / this.ratio + 0.5F);
                }
            }
        } else if ((float)width > (float)height * this.ratio) {
            // Full screen enlarges the short side so the ratio covers the whole area, e.g. 1080 by
            // 1920 at 0.75: 1080 is not above 1440, so width becomes 1440 and the view overflows
            // at the sides.
            height = (int)((float)width / this.ratio + 0.5F);
        } else {
            width = (int)((float)height * this.ratio + 0.5F);
        }

        // Both specs are rebuilt in mode 1073741824, so FrameLayout and its match-parent children
        // take exactly the computed size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824),
                MeasureSpec.makeMeasureSpec(height, 1073741824));
    }

    /**
     * The detectors see every event first, including events that a touch listener consumes later.
     */
    public boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        // When a listener consumes an event, handling stops here, so no point is recorded and no
        // click is delivered for that event.
        if (this.touchListeners != null) {
            Iterator iterator = this.touchListeners.iterator();

            while (iterator.hasNext()) {
                if (((OnTouchListener) iterator.next()).onTouch(this, event)) {
                    return true;
                }
            }
        }

        // Masking with 255 drops the pointer index, so only the kind of action is compared.
        if ((event.getAction() & 255) == MotionEvent.ACTION_DOWN) {
            this.downPoint.set(event.getX(), event.getY());
        }

        // super.onTouchEvent triggers the click on the up event, so upPoint has to be set before
        // it.
        if ((event.getAction() & 255) == MotionEvent.ACTION_UP) {
            this.upPoint.set(event.getX(), event.getY());
        }

        return super.onTouchEvent(event);
    }

    public final void removeTouchListener(OnTouchListener listener) {
        this.touchListeners.remove(listener);
    }

    /**
     * Adds to the list instead of replacing; a listener added twice is asked twice.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListeners.add(listener);
    }

    public void setScaleListener(ScaleListener listener) {
        this.scaleListener = listener;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Draws a focus frame that grows in, settles and fades, and is removed one second after
     * setArea.
     */
    public static final class FocusView extends View implements Runnable {
        /**
         * The frame at its resting size; the scale animators compute focusRect from it.
         */
        private Rect originalRect;
        private Rect focusRect;
        private Paint paint;
        private Drawable drawable;
        private Animator focusAnimator;
        /**
         * Opacity from 0 to 255, applied only when a drawable is set.
         */
        private int alpha;

        public FocusView(Context context) {
            super(context);
            this.alpha = 255;
        }

        public final void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * Each call replaces the frame, restarts the one-second removal timer and runs the
         * animation again from the start.
         */
        public final void setArea(Rect area) {
            this.focusRect = area;
            // A separate copy is kept because the animators rewrite focusRect's edges in place.
            this.originalRect = new Rect(area);

            this.invalidate();
            // Cancels any removal still pending from an earlier call, so the new frame gets its
            // full second.
            this.removeCallbacks(this);
            if (this.focusRect != null) {
                this.postDelayed(this, 1000L);
            }

            // The animator set is built once and reused; cancelling it first lets it restart while
            // it is still running.
            if (this.focusAnimator == null) {
                this.focusAnimator = this.getFocusAni();
            } else {
                this.focusAnimator.cancel();
            }

            this.focusAnimator.start();
        }

        /**
         * One run takes 1000 ms: 250 ms of scale-down with fade-in, 250 ms of settling, then a 250
         * ms pause and a 250 ms fade-out, which matches the removal delay in setArea.
         */
        private AnimatorSet getFocusAni() {
            AnimatorSet sequence = new AnimatorSet();
            AnimatorSet appear = new AnimatorSet();
            // Scales from 1.6 to 0.9 times the resting size, around the centre.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{1.6F, 0.9F});
            scaleAnimator.setDuration(250L);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animator) {
                    if (FocusView.this.originalRect != null && FocusView.this.focusRect != null) {
                        float scale = (Float)animator.getAnimatedValue();
                        // Each edge moves by (scale - 1) times half the side, e.g. an 80 px side
                        // at 1.6 moves every edge out 24 px, giving 128 px.
                        FocusView.this.focusRect.bottom = (int)((float)FocusView.this.originalRect.bottom + (scale - 1.0F) * (float)FocusView.this.originalRect.height() / 2.0F);
                        FocusView.this.focusRect.top = (int)((float)FocusView.this.originalRect.top - (scale - 1.0F) * (float)FocusView.this.originalRect.height() / 2.0F);
                        FocusView.this.focusRect.left = (int)((float)FocusView.this.originalRect.left - (scale - 1.0F) * (float)FocusView.this.originalRect.width() / 2.0F);
                        FocusView.this.focusRect.right = (int)((float)FocusView.this.originalRect.right + (scale - 1.0F) * (float)FocusView.this.originalRect.width() / 2.0F);
                        FocusView.this.invalidate();
                    }
                }
            });
            // Fade-in does not redraw by itself; the scale updates running beside it do.
            ValueAnimator fadeIn = ValueAnimator.ofInt(new int[]{0, 255});
            fadeIn.setDuration(250L);
            fadeIn.setInterpolator(new LinearInterpolator());
            fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animator) {
                    FocusView.this.alpha = (Integer)animator.getAnimatedValue();
                }
            });
            appear.playTogether(new Animator[]{scaleAnimator, fadeIn});
            // The variable is reused for the settling step, from 0.9 back to 1.0.
            scaleAnimator = ValueAnimator.ofFloat(new float[]{0.9F, 1.0F});
            scaleAnimator.setDuration(250L);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animator) {
                    if (FocusView.this.originalRect != null && FocusView.this.focusRect != null) {
                        float scale = (Float)animator.getAnimatedValue();
                        FocusView.this.focusRect.bottom = (int)((float)FocusView.this.originalRect.bottom + (scale - 1.0F) * (float)FocusView.this.originalRect.height() / 2.0F);
                        FocusView.this.focusRect.top = (int)((float)FocusView.this.originalRect.top - (scale - 1.0F) * (float)FocusView.this.originalRect.height() / 2.0F);
                        FocusView.this.focusRect.left = (int)((float)FocusView.this.originalRect.left - (scale - 1.0F) * (float)FocusView.this.originalRect.width() / 2.0F);
                        FocusView.this.focusRect.right = (int)((float)FocusView.this.originalRect.right + (scale - 1.0F) * (float)FocusView.this.originalRect.width() / 2.0F);
                        FocusView.this.invalidate();
                    }
                }
            });
            // Fade-out redraws by itself because no scale animator runs during it.
            ValueAnimator fadeOut = ValueAnimator.ofInt(new int[]{255, 0});
            fadeOut.setDuration(250L);
            fadeOut.setInterpolator(new LinearInterpolator());
            fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animator) {
                    FocusView.this.alpha = (Integer)animator.getAnimatedValue();
                    FocusView.this.invalidate();
                }
            });
            // Waits 250 ms after the settling step before fading.
            fadeOut.setStartDelay(250L);
            sequence.playSequentially(new Animator[]{appear, scaleAnimator, fadeOut});
            return sequence;
        }

        /**
         * Runs one second after setArea; clearing focusRect hides the frame and makes the scale
         * listeners skip their updates.
         */
        public final void run() {
            if (this.focusRect != null) {
                this.focusRect = null;
                this.invalidate();
            }

        }

        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.focusRect != null) {
                if (this.paint == null) {
                    this.paint = new Paint(2);
                    this.paint.setColor(Color.CYAN);
                    this.paint.setStrokeWidth(2.0F);
                    this.paint.setStyle(Paint.Style.STROKE);
                }

                // Without a drawable, a cyan outline is drawn at full opacity, so the fade is not
                // visible in that case.
                if (this.drawable == null) {
                    canvas.drawRect(this.focusRect, this.paint);
                } else {
                    this.drawable.setAlpha(this.alpha);
                    this.drawable.setBounds(this.focusRect);
                    this.drawable.draw(canvas);
                }
            }

        }
    }

    /**
     * Gets the gesture results; no call is made while no listener is set.
     */
    public interface ScaleListener {
        void onDoubleTap();

        void onZoom(float delta);

        void onSwipeLeft();

        void onSwipeRight();
    }

    /**
     * Returns whether the focus area was accepted; the frame appears only when it was.
     */
    public interface FocusHandler {
        boolean onFocusArea(Rect area);
    }

    private final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleGestureListener() {
        }

        /**
         * Records when the pinch ended so that onFling ignores flings for the next second.
         */
        public final void onScaleEnd(ScaleGestureDetector detector) {
            CameraView.this.lastScaleTime = System.currentTimeMillis();
        }

        /**
         * Reports the change in span since the last handled event; it is positive when the fingers
         * spread.
         */
        public final boolean onScale(ScaleGestureDetector detector) {
            float delta = detector.getCurrentSpan() - detector.getPreviousSpan();
            if (Math.abs(delta) > 3.0F && CameraView.this.scaleListener != null) {
                CameraView.this.scaleListener.onZoom(delta);
            }

            // Returning true marks every event as handled, so changes of 3 px or less are dropped
            // rather than added to the next delta.
            return true;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        /**
         * Only horizontal swipes reach the listener; their direction comes from the sign of the
         * velocity, not from the positions.
         */
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            boolean result;
            if (start != null && end != null) {
                if (System.currentTimeMillis() - CameraView.this.lastScaleTime < 1000L) {
                    // flings right after a pinch are swallowed
                    result = true;
                } else {
                    boolean toLeft = velocityX < 0.0F;
                    boolean upward = velocityY < 0.0F;
                    float dx = Math.abs(start.getX() - end.getX());
                    float dy = Math.abs(start.getY() - end.getY());
                    if (CameraView.this.scaleListener != null) {
                        // Horizontal distance is checked before vertical, e.g. a 300 px fling on a
                        // 1080 px wide display passes the 216 px limit.
                        if (dx > CameraView.this.swipeThreshold) {
                            if (toLeft) {
                                CameraView.this.scaleListener.onSwipeLeft();
                            } else {
                                CameraView.this.scaleListener.onSwipeRight();
                            }

                            return true;
                        }

                        // A long upward fling is consumed with no callback.
                        if (dy > CameraView.this.swipeThreshold && upward) {
                            return true;
                        }
                    }

                    // Short flings, and any fling while no listener is set, fall back to the
                    // default result.
                    result = super.onFling(start, end, velocityX, velocityY);
                }
            } else {
                result = false;
            }

            return result;
        }

        /**
         * Every double tap is consumed, and it is reported only when a listener is set.
         */
        public final boolean onDoubleTap(MotionEvent event) {
            if (CameraView.this.scaleListener != null) {
                CameraView.this.scaleListener.onDoubleTap();
            }

            return true;
        }
    }
}
