/*
 * An Action for a timeline cut that also carries the EditorSdk2 TimeRange it removes. copy
 * rebuilds the action from the same fields, carries over ownerId and enabled, and shares the same
 * TimeRange object.
 */
package com.velbeno.gifshow.widget.adv;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * A cut of the editor timeline: the time range that the project's deletedRanges drops.
 */
public class SkipRangeAction extends Action {
    public final EditorSdk2.TimeRange timeRange;

    public SkipRangeAction(long actionId, Type type, long layer, double start, double duration,
            EditorSdk2.TimeRange timeRange) {
        // actionId fills two constructor slots, and layer is cast from long to int.
        super(actionId, type, actionId, (int) layer, null, null, start, duration);
        this.timeRange = timeRange;
    }

    @Override
    public Action copy() {
        SkipRangeAction copy = new SkipRangeAction(actionId, type, layer, getStart(), getDuration(), timeRange);
        copy.ownerId = ownerId;
        copy.enabled = enabled;
        return copy;
    }
}
