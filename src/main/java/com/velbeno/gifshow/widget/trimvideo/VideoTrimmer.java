/*
 * Shows square thumbnails of a video in a strip, with a draggable window over the span to keep;
 * the rest of the strip is dimmed and the play position is marked inside the window.
 * setFrameAdapter samples thumbnails at the view's current size, and onSizeChanged samples them
 * again. When a drag ends, the window's pixels are turned into milliseconds for the FrameAdapter
 * and, when a FrameSource gave a frame interval, into frame indices for the
 * OnVideoRangeChangeListener.
 */
package com.velbeno.gifshow.widget.trimvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of the video's frames with a window over the part to keep: the window is as long as the
 * standard duration (the whole video when that is 0 or longer) and is dragged along the strip.
 * When a drag ends, the range goes to the listener. setProgress draws the play position (0..1)
 * inside the window.
 */
public class VideoTrimmer extends View {
    /** The frames shown in the strip. */
    public interface FrameProvider {
        int getFrameCount();

        int getDuration();

        /** The frame at index, scaled to width x height; null when it can't be read. */
        Bitmap getFrame(int index, int width, int height);
    }

    /** Frames of one size, one each getFrameInterval() ms. */
    public interface FrameSource {
        int getFrameWidth();

        int getFrameHeight();

        long getFrameInterval();

        int getFrameCount();

        Bitmap getFrame(int index);
    }

    /** Told when a drag starts, and the frames (by index) the window holds when it ends. */
    public interface OnVideoRangeChangeListener {
        void onVideoRangeChanged(int startFrameIndex, int endFrameIndex);

        void onRangeChangeStart();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sampled frames, each height x height px, are stretched to equal slices of the width when
     * drawn.
     */
    private final List<Bitmap> thumbnails = new ArrayList<>();
    private FrameProvider provider;
    private FrameAdapter listener;
    private OnVideoRangeChangeListener rangeListener;
    /**
     * Milliseconds per frame, set only by the FrameSource overload. While it is 0 the frame-index
     * listener is not called.
     */
    private long frameInterval;
    private int standardDuration;
    /**
     * Left edge of the window in px, kept within 0..width - windowWidth() while dragging.
     */
    private float windowLeft;
    private float progress;
    private float lastX;

    public VideoTrimmer(Context context) {
        super(context);
        // Created in code, the view fills its parent's width and is 64 dp high.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (64 * context.getResources().getDisplayMetrics().density)));
    }

    public VideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Samples as many frames as there are square slots across the view. Before layout (height 0),
     * or with no frames, nothing is sampled and the strip stays empty until onSizeChanged calls
     * this again.
     */
    public void setFrameAdapter(FrameProvider provider) {
        this.provider = provider;
        thumbnails.clear();
        int height = getHeight();
        int count = provider.getFrameCount();
        if (height > 0 && count > 0) {
            // Example: 1080 x 144 px gives 7 slots, and with 30 frames the indices i * 30 / 7 are
            // 0, 4, 8, 12, 17, 21 and 25. A view narrower than it is tall still gets one slot.
            int slots = Math.max(1, getWidth() / height);
            for (int i = 0; i < slots; i++) {
                Bitmap frame = provider.getFrame(i * count / slots, height, height);
                if (frame != null) {
                    thumbnails.add(frame);
                }
            }
        }
        invalidate();
    }

    public void setFrameAdapter(final FrameSource source) {
        // Kept so that the ms range at the end of a drag can be turned into frame indices.
        frameInterval = source.getFrameInterval();
        setFrameAdapter(new FrameProvider() {
            @Override
            public int getFrameCount() {
                return source.getFrameCount();
            }

            @Override
            public int getDuration() {
                // Frame count times interval: 30 frames at 100 ms give 3000 ms.
                return (int) (source.getFrameCount() * frameInterval);
            }

            @Override
            public Bitmap getFrame(int index, int width, int height) {
                return Bitmap.createScaledBitmap(source.getFrame(index), width, height, true);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (provider != null) {
            setFrameAdapter(provider);
        }
    }

    public void setOnVideoRangeChangeListener(OnVideoRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    public void setOnVideoRangeChangeListener(FrameAdapter listener) {
        this.listener = listener;
    }

    public void setStandardDuration(int durationMs) {
        this.standardDuration = durationMs;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /**
     * The standard duration's share of the strip: 10000 ms of a 40000 ms video on 1000 px gives
     * 250 px. Without a provider, with either duration at 0 or below, or when the standard
     * duration is not shorter, the window covers the whole strip.
     */
    private float windowWidth() {
        int duration = provider == null ? 0 : provider.getDuration();
        if (standardDuration <= 0 || duration <= 0 || standardDuration >= duration) {
            return getWidth();
        }
        return getWidth() * (float) standardDuration / duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!thumbnails.isEmpty()) {
            float slot = (float) width / thumbnails.size();
            Rect dst = new Rect();
            for (int i = 0; i < thumbnails.size(); i++) {
                dst.set((int) (i * slot), 0, (int) ((i + 1) * slot), height);
                canvas.drawBitmap(thumbnails.get(i), null, dst, null);
            }
        }
        // Dims outside the window, then draws a 4 px white progress bar (0 at the window's left
        // edge, 1 at its right), then a 4 px border inset by half the stroke so it stays inside
        // the view.
        float right = windowLeft + windowWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, windowLeft, height, paint);
        canvas.drawRect(right, 0, width, height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(windowLeft + progress * (right - windowLeft) - 2, 0, windowLeft + progress * (right - windowLeft) + 2, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFC107);
        canvas.drawRect(windowLeft + 2, 2, right - 2, height - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (rangeListener != null) {
                    rangeListener.onRangeChangeStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped so the window never leaves the strip. When the window covers the whole
                // strip the bound is 0 and it cannot move.
                windowLeft = Math.max(0, Math.min(getWidth() - windowWidth(), windowLeft + event.getX() - lastX));
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ((listener != null || rangeListener != null) && provider != null && getWidth() > 0) {
                    int duration = provider.getDuration();
                    // Pixels become ms against the whole duration: a window at 300 px of 1000 px
                    // with 40000 ms gives start 12000 and end 12000 + 10000 = 22000.
                    int start = (int) (duration * windowLeft / getWidth());
                    int end = start + (int) (duration * windowWidth() / getWidth());
                    if (listener != null) {
                        listener.onVideoRangeChanged(start, end);
                    }
                    // Frame indices are ms divided by the interval: with 100 ms, 12000..22000
                    // becomes frames 120..220.
                    if (rangeListener != null && frameInterval > 0) {
                        rangeListener.onVideoRangeChanged((int) (start / frameInterval), (int) (end / frameInterval));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
