package com.velbeno.gifshow.widget.adv;

import java.util.List;

/**
 * The editors' time track with ranges on it (TimelineView is the view): what a range is, how the
 * track turns time into pixels, where it reads the player, and what it tells its listener when the
 * user seeks, drags a range's handle, moves a range or taps one.
 */
public interface ITimelineView {

    /** Time in seconds to track pixels and back, at a number of pixels a second. */
    interface TimeConverter {
        default int toPixels(double time, int pixelsPerSecond) {
            return (int) Math.round(time * pixelsPerSecond);
        }

        default double toTime(float pixels, int pixelsPerSecond) {
            return pixelsPerSecond > 0 ? pixels / pixelsPerSecond : 0;
        }
    }

    interface PlayerStateProvider {
        double getCurrentTime();

        boolean isPlaying();
    }

    /** Each call returns whether it handled the gesture. */
    interface TimelineListener {
        boolean onSeek(double time);

        default boolean onRangeHandlerMoved(IRangeView.RangeHandler handler, IRangeView.RangeItem item, double offset) {
            return false;
        }

        default boolean onRangeMoveEnd(IRangeView.RangeItem item, double seekTo) {
            return false;
        }

        default boolean onRangeClicked(IRangeView.RangeItem item) {
            return false;
        }
    }

    interface IRangeView {
        enum RangeHandler {
            LEFT,
            RIGHT
        }

        /** A span of the track (seconds) standing for data, drawn in its style. */
        abstract class RangeItem<T> {
            /** Colours of a range: fill, handles, a disabled range, the selected fill, and an icon. */
            public static class ColorStyle {
                public final int fillColor;
                public final int handleColor;
                public final int disabledColor;
                public final int selectedColor;
                public final int iconRes;

                public ColorStyle(int fillColor, int handleColor, int disabledColor, int selectedColor, int iconRes) {
                    this.fillColor = fillColor;
                    this.handleColor = handleColor;
                    this.disabledColor = disabledColor;
                    this.selectedColor = selectedColor;
                    this.iconRes = iconRes;
                }
            }

            /** Where the range was last laid out on the track, in pixels. */
            public static class RangeBounds {
                public int left;
                public int right;

                public RangeBounds copy() {
                    RangeBounds copy = new RangeBounds();
                    copy.left = left;
                    copy.right = right;
                    return copy;
                }
            }

            public T data;
            public long key;
            public String label;
            public Object tag;
            public boolean selected;
            public boolean focused;
            public boolean enabled = true;
            /** A tap seeks the player to the range's start. */
            public boolean seekOnTap = true;
            public boolean draggable = true;
            public int trackIndex;
            public double startLimit;
            public double endLimit = Double.MAX_VALUE;
            public RangeBounds bounds = new RangeBounds();
            public List<MultiPartColorView.ColorPart> colorParts;

            protected RangeItem(T data) {
                this.data = data;
            }

            public abstract double getStart();

            public abstract double getEnd();

            public abstract void setStart(double start);

            public abstract void setEnd(double end);

            public abstract ColorStyle getStyle();

            public int getTrackIndex() {
                return trackIndex;
            }

            public double getStartTime() {
                return getStart();
            }

            public double getEndTime() {
                return getEnd();
            }

            public double getDuration() {
                return getEnd() - getStart();
            }

            /** Moves the range, keeping its duration. */
            public void setStartTime(double start) {
                double duration = getDuration();
                setStart(start);
                setEnd(start + duration);
            }

            public void setDuration(double duration) {
                setEnd(getStart() + duration);
            }

            public RangeBounds getBounds() {
                return bounds;
            }

            public double getStartLimit() {
                return startLimit;
            }

            public double getEndLimit() {
                return endLimit;
            }
        }

        /** A range whose data is the timeline object it stands for. */
        abstract class TimelineRange<T> extends RangeItem<T> {
            protected TimelineRange(T data) {
                super(data);
            }
        }
    }
}
