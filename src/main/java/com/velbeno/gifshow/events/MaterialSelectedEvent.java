package com.velbeno.gifshow.events;

import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;

/**
 * A sticker of the editor's sticker list was chosen; index is its place in the list.
 */
public class MaterialSelectedEvent {
    public final Sticker sticker;

    public final int index;

    public MaterialSelectedEvent(Sticker sticker, int index) {
        this.sticker = sticker;
        this.index = index;
    }
}
