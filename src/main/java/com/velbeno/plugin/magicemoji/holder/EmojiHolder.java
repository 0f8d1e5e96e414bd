package com.velbeno.plugin.magicemoji.holder;

import com.velbeno.gifshow.camera.model.MagicEmoji;

/**
 * Wraps one emoji item. The public field can be replaced later.
 */
public final class EmojiHolder {

  public MagicEmoji.MagicEmojiItem emoji;

  public EmojiHolder(MagicEmoji.MagicEmojiItem emoji) {
    this.emoji = emoji;
  }
}
