package com.velbeno.plugin.tag.magicface.event;

import com.velbeno.gifshow.camera.model.MagicEmoji;

/**
 * EventBus event carrying a magic face that MagicFaceActionBarPresenter writes into the tag
 * detail.
 */
public final class MagicFaceSelectedEvent {
    public final MagicEmoji.MagicEmojiItem magicEmoji;

    public MagicFaceSelectedEvent(MagicEmoji.MagicEmojiItem magicEmojiItem) {
        this.magicEmoji = magicEmojiItem;
    }
}
