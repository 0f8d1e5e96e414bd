/*
 * Event carrying the magic face that was just selected; MagicFaceActionBarPresenter puts it into
 * its TagDetail and retitles the bar.
 */
package com.velbeno.plugin.tag.magicface.event;

import com.velbeno.gifshow.camera.model.MagicEmoji;

public final class MagicFaceSelectedEvent {
    public final MagicEmoji.MagicFace magicEmoji;

    public MagicFaceSelectedEvent(MagicEmoji.MagicFace magicEmojiItem) {
        this.magicEmoji = magicEmojiItem;
    }
}
