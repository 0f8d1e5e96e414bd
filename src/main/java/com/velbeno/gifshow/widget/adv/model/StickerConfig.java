package com.velbeno.gifshow.widget.adv.model;

/** One sticker of the adv editors' sticker panel: its drawable's name and id. */
public final class StickerConfig {
    public final String name;
    public final int resId;

    public StickerConfig(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
