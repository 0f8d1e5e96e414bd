package com.velbeno.plugin.magicemoji.filter.trigger.manager;

import com.velbeno.plugin.magicemoji.filter.trigger.state.TriggerState;

/**
 * Watches for one trigger type. A trigger fired (by a gesture of that index, or by trigger())
 * is reported by the next detect(), once.
 */
public class TriggerDetector {
    private final int triggerType;
    private boolean pending;
    private boolean fired;

    TriggerDetector(int triggerType) {
        this.triggerType = triggerType;
    }

    public static TriggerDetector create(int triggerType, long startTime, Object triggerContext) {
        return new TriggerDetector(triggerType);
    }

    public int getTriggerType() {
        return triggerType;
    }

    void trigger() {
        pending = true;
    }

    public void onGesture(int gestureIndex) {
        if (gestureIndex == triggerType) {
            pending = true;
        }
    }

    public boolean detect() {
        fired = pending;
        pending = false;
        return fired;
    }

    public boolean hasNewTrigger() {
        return fired;
    }

    public void writeState(TriggerState state) {
        state.put("detector_" + triggerType, fired);
    }

    public void release() {
        pending = false;
        fired = false;
    }
}
