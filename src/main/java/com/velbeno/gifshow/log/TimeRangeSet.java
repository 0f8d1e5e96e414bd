/*
 * Collects time ranges measured with elapsedRealtime. open starts a range, close ends it and
 * appends it to the list, and totalDuration sums the lengths. merge folds another set's ranges
 * into this one in start order and returns this set. Ranges are joined only on the branch where
 * the two sets overlap.
 */
package com.velbeno.gifshow.log;

import android.os.SystemClock;

import java.util.LinkedList;

public final class TimeRangeSet {
    /**
     * The range in progress, or null when none is open; open while one is open, or close while
     * none is, does nothing.
     */
    TimeRange current;
    final LinkedList<TimeRange> ranges = new LinkedList<>();

    final void open() {
        if (this.current == null) {
            this.current = new TimeRange();
            this.current.start = SystemClock.elapsedRealtime();
        }
    }

    final void close() {
        if (this.current != null) {
            this.current.end = SystemClock.elapsedRealtime();
            this.ranges.addLast(this.current);
            this.current = null;
        }
    }

    /**
     * Counts only closed ranges, e.g. [0,10] and [20,35] give 25; a range still open adds nothing.
     */
    final long totalDuration() {
        long total = 0;
        for (TimeRange range : this.ranges) {
            total = (range.end - range.start) + total;
        }
        return total;
    }

    public final TimeRangeSet merge(TimeRangeSet other) {
        TimeRange ownRange;
        LinkedList otherRanges = new LinkedList(other.ranges);
        // An empty other set changes nothing. If this set is empty the other's ranges are taken;
        // if all of them end before this set starts they are prepended; if all start after it ends
        // they are appended; otherwise both lists are merged.
        if (!otherRanges.isEmpty()) {
            if (this.ranges.isEmpty()) {
                this.ranges.addAll(otherRanges);
            } else if (this.ranges.getFirst().start > ((TimeRange) otherRanges.getLast()).end) {
                this.ranges.addAll(0, otherRanges);
            } else if (this.ranges.getLast().end < ((TimeRange) otherRanges.getFirst()).start) {
                this.ranges.addAll(otherRanges);
            } else {
                // overlapping: rebuild the list from both sides
                LinkedList ownRanges = new LinkedList(this.ranges);
                this.ranges.clear();
                // Takes the range with the earlier start from either side per pass, merging it into
                // the last. Example: own [0,10],[20,30] and other [5,25] give [0,10], then [0,25],
                // then [0,30].
                do {
                    TimeRange otherRange = (TimeRange) otherRanges.peekFirst();
                    ownRange = (TimeRange) ownRanges.peekFirst();
                    if (ownRange == null || (otherRange != null && otherRange.start < ownRange.start)) {
                        addRange((TimeRange) otherRanges.pollFirst());
                    } else {
                        addRange((TimeRange) ownRanges.pollFirst());
                    }
                } while (!otherRanges.isEmpty() || !ownRanges.isEmpty());
            }
        }
        return this;
    }

    /**
     * Joins the range with the last one kept. It extends the last range's end or start, replaces
     * it when the new range covers it, or drops the new range when it lies inside. Otherwise the
     * range is appended if it starts after the last range, or inserted before it if it ends
     * earlier. Example: last [0,10] plus [5,20] gives [0,20]; adding [30,40] then appends it.
     */
    private void addRange(TimeRange timeRange) {
        if (timeRange != null) {
            if (this.ranges.isEmpty()) {
                // Copies so that later end extensions do not alter the caller's range object.
                this.ranges.add(timeRange.copy());
            } else {
                TimeRange last = this.ranges.getLast();
                boolean merged = timeRange.start >= last.start && timeRange.start <= last.end && timeRange.end > last.end;
                if (merged) {
                    last.end = timeRange.end;
                } else {
                    boolean extendsStart = timeRange.start < last.start && timeRange.end >= last.start && timeRange.end <= last.end;
                    if (extendsStart) {
                        last.start = timeRange.start;
                        merged = true;
                    } else if (timeRange.contains(last)) {
                        last.start = timeRange.start;
                        last.end = timeRange.end;
                        merged = true;
                    } else {
                        merged = last.contains(timeRange);
                    }
                }
                if (!merged) {
                    if (timeRange.start > last.end) {
                        this.ranges.add(timeRange.copy());
                    } else if (timeRange.end < last.start) {
                        this.ranges.add(this.ranges.indexOf(last), timeRange.copy());
                    }
                }
            }
        }
    }
}
