/*
 * Data component that reports a start time and an end time as longs.
 */
package com.velbeno.plugin.magicemoji.data.timerange;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface TimeRange extends DataComponent {
    long getStartTime();

    long getEndTime();
}
