/*
 * Data component that hands out the Timeline where TimeListener observers are kept.
 */
package com.velbeno.plugin.magicemoji.data.timeline;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface TimelineProvider extends DataComponent {
    Timeline getTimeline();
}
