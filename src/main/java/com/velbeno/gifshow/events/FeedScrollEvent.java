package com.velbeno.gifshow.events;

/**
 * Posted on the EventBus as a home feed list scrolls: the vertical distance of this scroll step.
 */
public class FeedScrollEvent {
    public final int dy;

    public FeedScrollEvent(int dy) {
        this.dy = dy;
    }
}
