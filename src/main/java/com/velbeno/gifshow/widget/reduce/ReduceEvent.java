package com.velbeno.gifshow.widget.reduce;

/**
 * Posted on EventBus after feedback succeeds. Carries the photo's title and live-stream flag.
 * visible: the feed keeps the photo and shows the "fewer like this" notice on it (the long-press
 * panel); otherwise the feeds drop it (the drag gesture).
 */
public class ReduceEvent {
    public String title;
    public boolean isLiveStream;
    public boolean visible;
    public ReduceEvent(boolean isLiveStream, String title) {
        this.title = title;
        this.isLiveStream = isLiveStream;
    }

    public ReduceEvent(String title, boolean visible) {
        this.title = title;
        this.visible = visible;
    }
}
