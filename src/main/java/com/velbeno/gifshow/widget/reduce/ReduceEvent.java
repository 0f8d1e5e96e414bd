package com.velbeno.gifshow.widget.reduce;

/**
 * Posted on EventBus after feedback succeeds. Carries the photo's title and live-stream flag.
 */
public class ReduceEvent {
    public String title;
    public boolean isLiveStream;
    public ReduceEvent(boolean isLiveStream, String title) {
        this.title = title;
        this.isLiveStream = isLiveStream;
    }
}
