package com.velbeno.plugin.magicemoji.holder;

import com.velbeno.gifshow.camera.model.MagicEmoji;

/**
 * Same shape as EmojiHolder, but a separate type that also holds one item.
 */
public final class EmojiRefHolder {
  public MagicEmoji.MagicEmojiItem emoji;
  public EmojiRefHolder(MagicEmoji.MagicEmojiItem emoji) {
    this.emoji = emoji;
  }
}
