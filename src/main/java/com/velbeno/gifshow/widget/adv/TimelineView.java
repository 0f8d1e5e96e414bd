/*
 * Maps time to x by putting currentTime at the centre, with TimeConverter scaling offsets by
 * getPixelsForSecond. onDraw paints each range in its row, writes its pixel edges into
 * range.bounds, adds handles outside the edges of selected ranges, and finishes with the centre
 * line. On touch-down the hit test checks ranges from the end of the list. Once a move passes the
 * slop, the gesture becomes a range drag or a track scroll for the rest of that gesture. Lifting
 * the finger either ends the drag, ends the scroll, or reports a click. setCurrentTime is ignored
 * while the user holds the track.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.v3.editor.EditorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The time track of the v3 editors. The time under the centre line is the current time; dragging
 * the track seeks, a tap on a range hands it to the listener, and the selected range can be moved
 * or stretched by its handles. Ranges lie on rows by their track index, at
 * getPixelsForSecond() pixels a second.
 */
public class TimelineView extends View implements ITimelineView {
    /**
     * Both sizes are in dp and are multiplied by density where they are used.
     */
    private static final float TOUCH_SLOP_DP = 6f;
    private static final float HANDLE_DP = 12f;

    public boolean dragging;
    public boolean userScrolling;
    /** Scrolls the track to the player's time; run it when a drag has ended. */
    public final Runnable pendingScroll = new Runnable() {
        @Override
        public void run() {
            // Skipped without a timeline or player-state provider. notify is false, so the
            // listener is not asked to seek to the time it just reported.
            if (timeline != null && timeline.playerStateProvider != null) {
                setCurrentTime(timeline.playerStateProvider.getCurrentTime(), false);
            }
        }
    };
    /** Redraws the track; posted by hosts from any thread. */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // update() only invalidates, and invalidate() needs the UI thread, so callers off that
            // thread have to post this runnable instead of running it directly.
            update();
        }
    };

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * List order matters: later ranges are drawn over earlier ones and are hit first on
     * touch-down.
     */
    private final List<IRangeView.RangeItem> ranges = new ArrayList<>();
    private EditorModel.Timeline timeline;
    private TimelineListener listener;
    /**
     * The time under the centre line, always passed through clampTime before it is stored.
     */
    private double currentTime;
    /**
     * Only while userScrolling is also true does this block setCurrentTime.
     */
    private boolean userPersistScroll;
    private IRangeView.RangeItem touchedRange;
    private IRangeView.RangeHandler touchedHandler;
    private float downX;
    private float lastX;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setTimeline(EditorModel.Timeline timeline) {
        this.timeline = timeline;
        update();
    }

    public void setTimelineListener(TimelineListener listener) {
        this.listener = listener;
    }

    /** Pixels a second: one frame width for the timeline's seconds per frame (its zoom). */
    public int getPixelsForSecond() {
        if (timeline != null && timeline.frameWidth > 0) {
            double secondsPerFrame = timeline.secondsPerFrame > 0 ? timeline.secondsPerFrame : 1.0;
            // For example, frameWidth 60, secondsPerFrame 0.5 and scale 1 give 120 px a second,
            // while scale 2 gives 60. The result is at least 1, and without a frame width it falls
            // back to 50dp.
            return (int) Math.max(1, Math.round(timeline.frameWidth / (secondsPerFrame * timeline.scale)));
        }
        return (int) (50 * density);
    }

    public TimelineView setRanges(List<? extends IRangeView.RangeItem> items) {
        // Replaces the contents but keeps the same item objects, whose selected flags and bounds
        // this view writes to. Returns this for chaining.
        ranges.clear();
        ranges.addAll(items);
        return this;
    }

    public void update() {
        invalidate();
    }

    public void updateRange(IRangeView.RangeItem item) {
        // The item argument does not narrow the redraw; the whole track is invalidated and every
        // range's bounds are recomputed in onDraw.
        invalidate();
    }

    public void finishRangeChange(IRangeView.RangeItem item) {
        // Forgets the range and handle remembered since touch-down; the dragging flag is left as
        // it is.
        touchedRange = null;
        touchedHandler = null;
        invalidate();
    }

    /** Selects the range alone and brings its start under the centre line. */
    public void selectRange(IRangeView.RangeItem item) {
        // Neither step notifies the listener. The jump to the range's start is also skipped while
        // the user is dragging or holding the track.
        setRangeSelected(item, false);
        if (item != null) {
            setCurrentTime(item.getStartTime(), false);
        }
    }

    /** Marks item as the only selected range (null clears); notify tells the listener of a seek. */
    public void setRangeSelected(IRangeView.RangeItem item, boolean notify) {
        for (IRangeView.RangeItem range : ranges) {
            // Compared by identity. An item that is not in the list is still marked selected
            // below, while every listed range is cleared.
            range.selected = range == item;
        }
        if (item != null) {
            item.selected = true;
            if (notify && listener != null) {
                listener.onSeek(item.getStartTime());
            }
        }
        invalidate();
    }

    public double getCurrentTime() {
        return currentTime;
    }

    /** Moves the track to time unless the user holds it; notify also tells the listener to seek. */
    public void setCurrentTime(double time, boolean notify) {
        // A programmatic move would fight the finger, so it is dropped while a range is being
        // dragged or while a held scroll is in progress.
        if (dragging || (userScrolling && userPersistScroll)) {
            return;
        }
        currentTime = clampTime(time);
        if (notify && listener != null) {
            listener.onSeek(currentTime);
        }
        invalidate();
    }

    public void setIsUserPersistScroll(boolean persist) {
        userPersistScroll = persist;
    }

    private double duration() {
        // The longer of duration and maxDuration; 0 without a timeline, which turns off the upper
        // clamp.
        return timeline == null ? 0 : Math.max(timeline.duration, timeline.maxDuration);
    }

    private double clampTime(double time) {
        // With a duration of 10, 12 becomes 10 and −3 becomes 0. With a duration of 0, only the
        // lower bound of 0 applies.
        return Math.max(0, duration() > 0 ? Math.min(time, duration()) : time);
    }

    private TimeConverter converter() {
        // The fallback is a new anonymous TimeConverter with no overrides, built on every call, so
        // the type's own toPixels and toTime are used.
        return timeline != null && timeline.timeConverter != null ? timeline.timeConverter : new TimeConverter() {
        };
    }

    private float xOf(double time) {
        return getWidth() / 2f + converter().toPixels(time - currentTime, getPixelsForSecond());
    }

    private double timeAt(float x) {
        return currentTime + converter().toTime(x - getWidth() / 2f, getPixelsForSecond());
    }

    private float rowHeight() {
        // The row count is the highest track index plus one, and at least 1. Indices 0 and 2 give
        // three rows, each a third of the height, with row 1 left empty.
        int rows = 1;
        for (IRangeView.RangeItem range : ranges) {
            rows = Math.max(rows, range.getTrackIndex() + 1);
        }
        return getHeight() / (float) rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float handle = HANDLE_DP * density;
        for (IRangeView.RangeItem range : ranges) {
            IRangeView.RangeItem.ColorStyle style = range.getStyle();
            float left = xOf(range.getStart());
            float right = xOf(range.getEnd());
            // Only left and right are written, truncated to int; top and bottom keep whatever they
            // held.
            range.bounds.left = (int) left;
            range.bounds.right = (int) right;
            float top = range.getTrackIndex() * row;
            int fill = style == null ? Color.GRAY
                    : !range.enabled ? style.disabledColor : range.selected ? style.selectedColor : style.fillColor;
            paint.setColor(fill);
            canvas.drawRect(left, top, right, top + row, paint);
            if (range.colorParts != null) {
                for (Object o : range.colorParts) {
                    MultiPartColorView.ColorPart part = (MultiPartColorView.ColorPart) o;
                    paint.setColor(part.color);
                    // Part edges are added to the x of time zero, so they are pixel offsets from
                    // the track start and do not change with the zoom.
                    canvas.drawRect(xOf(0) + part.start, top, xOf(0) + part.end, top + row, paint);
                }
            }
            if (range.selected && style != null) {
                paint.setColor(style.handleColor);
                // Each handle sits outside the range's edge and is HANDLE_DP wide, matching the
                // zones tested on touch-down.
                canvas.drawRect(left - handle, top, left, top + row, paint);
                canvas.drawRect(right, top, right + handle, top + row, paint);
            }
        }
        paint.setColor(Color.WHITE);
        // The centre line is 2·density wide, centred on the x where currentTime is drawn.
        canvas.drawRect(getWidth() / 2f - density, 0, getWidth() / 2f + density, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float handle = HANDLE_DP * density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                touchedRange = null;
                touchedHandler = null;
                float row = rowHeight();
                // Walks the list backwards so that the range drawn last, which is on top, wins;
                // the loop stops at the first hit.
                for (int i = ranges.size() - 1; i >= 0 && touchedRange == null; i--) {
                    IRangeView.RangeItem range = ranges.get(i);
                    float top = range.getTrackIndex() * row;
                    // Both row edges count as inside, so a y exactly on a boundary is tested
                    // against both rows.
                    if (event.getY() < top || event.getY() > top + row) {
                        continue;
                    }
                    float left = xOf(range.getStart());
                    float right = xOf(range.getEnd());
                    // Handle zones lie only outside the edges: [left−handle, left) and (right,
                    // right+handle]. Only a selected, draggable range has them.
                    if (range.selected && range.draggable && x >= left - handle && x < left) {
                        touchedHandler = IRangeView.RangeHandler.LEFT;
                    } else if (range.selected && range.draggable && x > right && x <= right + handle) {
                        touchedHandler = IRangeView.RangeHandler.RIGHT;
                    }
                    // A range is hit through a handle zone or anywhere in [left, right], edges
                    // included.
                    if (touchedHandler != null || (x >= left && x <= right)) {
                        touchedRange = range;
                    }
                }
                // Stops the parent from taking over the gesture, and returning true keeps the
                // following move and up events coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The choice is made once per gesture, when the finger first passes 6dp (18 px at
                // density 3). A touched range that is selected and draggable starts a drag;
                // anything else starts a scroll.
                if (!dragging && !userScrolling && Math.abs(x - downX) > TOUCH_SLOP_DP * density) {
                    if (touchedRange != null && touchedRange.selected && touchedRange.draggable) {
                        dragging = true;
                    } else {
                        userScrolling = true;
                    }
                }
                // delta comes from the previous event, not the down position, so each move applies
                // only the step since the last one.
                double delta = converter().toTime(x - lastX, getPixelsForSecond());
                if (dragging && listener != null) {
                    if (touchedHandler != null) {
                        listener.onRangeHandlerMoved(touchedHandler, touchedRange, delta);
                    } else {
                        // Keeps the whole range inside its limits. With limits 0..10, duration 3
                        // and start 6 plus delta 2, the new start is 7. If endLimit − duration is
                        // below startLimit, startLimit wins because max is applied last.
                        double start = Math.max(touchedRange.getStartLimit(), Math.min(
                                touchedRange.getStartTime() + delta, touchedRange.getEndLimit() - touchedRange.getDuration()));
                        touchedRange.setStartTime(start);
                    }
                } else if (userScrolling) {
                    // Subtracted so the content follows the finger: dragging right brings earlier
                    // time under the centre line.
                    currentTime = clampTime(currentTime - delta);
                    if (listener != null) {
                        listener.onSeek(currentTime);
                    }
                }
                lastX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        // Reports the end time after a right-handle drag, and the start time after
                        // a left-handle drag or a whole-range move.
                        listener.onRangeMoveEnd(touchedRange, touchedHandler == IRangeView.RangeHandler.RIGHT
                                ? touchedRange.getEndTime() : touchedRange.getStartTime());
                    }
                } else if (userScrolling) {
                    userScrolling = false;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && touchedRange != null && listener != null) {
                    listener.onRangeClicked(touchedRange);
                }
                touchedRange = null;
                touchedHandler = null;
                invalidate();
                return true;
            default:
                // Any other action, such as a second pointer, goes to the default View handling.
                return super.onTouchEvent(event);
        }
    }
}
