package com.velbeno.gifshow.events;

/**
 * A skip range of the advanced editor was added or rolled back.
 */
public class AdvancedSkipRangeEvent {
    public enum EventType {
        ADD,
        ROLLBACK
    }

    public final EventType type;

    public AdvancedSkipRangeEvent(EventType type) {
        this.type = type;
    }
}
