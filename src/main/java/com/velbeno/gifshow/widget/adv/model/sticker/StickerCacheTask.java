/*
 * Runnable that caches a single sticker's file by calling its ensureCached when run.
 */
package com.velbeno.gifshow.widget.adv.model.sticker;

public final class StickerCacheTask implements Runnable {
    final Sticker sticker;

    public StickerCacheTask(Sticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public final void run() {
        this.sticker.ensureCached();
    }
}
