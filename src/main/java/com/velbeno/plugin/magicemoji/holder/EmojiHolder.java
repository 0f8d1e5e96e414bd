/*
 * Wraps one MagicFace in a public field that callers may replace.
 */
package com.velbeno.plugin.magicemoji.holder;

import com.velbeno.gifshow.camera.model.MagicEmoji;

public final class EmojiHolder {

  public MagicEmoji.MagicFace emoji;

  public EmojiHolder(MagicEmoji.MagicFace emoji) {
    this.emoji = emoji;
  }
}
