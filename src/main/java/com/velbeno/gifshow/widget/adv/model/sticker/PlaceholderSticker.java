/*
 * Base for stickers without a name, so the inherited path contains "null" in place of the name;
 * loadEmpty adds no stickers.
 */
package com.velbeno.gifshow.widget.adv.model.sticker;

import com.velbeno.gifshow.util.AppContextHolder;

import java.util.Collections;
import java.util.List;

public abstract class PlaceholderSticker extends Sticker {
    public static List<PlaceholderSticker> loadEmpty() {
        return Collections.emptyList();
    }

    protected PlaceholderSticker() {
        super(null);
    }

    protected static final int DEFAULT_SIZE = AppContextHolder.dpToPx(195.0F);
}
