package com.velbeno.gifshow.events;

import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

/**
 * A text bubble of the advanced editor was chosen; a null config with index 3 means the list was
 * switched to the selectable bubbles.
 */
public class AdvEditEvent {
    public final TextBubbleConfig config;

    public final int index;

    public AdvEditEvent(TextBubbleConfig config, int index) {
        this.config = config;
        this.index = index;
    }
}
