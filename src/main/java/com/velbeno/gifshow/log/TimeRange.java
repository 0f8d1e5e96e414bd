/*
 * Holds start and end times. contains checks that another range lies wholly inside this one, ends
 * included, and copy duplicates the range.
 */
package com.velbeno.gifshow.log;

public final class TimeRange {
    public long end;
    public long start;

    final boolean contains(TimeRange other) {
        return other.start >= this.start && other.start <= this.end && other.end >= this.start && other.end <= this.end;
    }

    public final TimeRange copy() {
        TimeRange copy = new TimeRange();
        copy.start = this.start;
        copy.end = this.end;
        return copy;
    }
}
