/*
 * Holds one MagicFace reference in a public, reassignable field set at construction.
 */
package com.velbeno.plugin.magicemoji.holder;

import com.velbeno.gifshow.camera.model.MagicEmoji;

public final class EmojiRefHolder {
  public MagicEmoji.MagicFace emoji;
  public EmojiRefHolder(MagicEmoji.MagicFace emoji) {
    this.emoji = emoji;
  }
}
