package com.velbeno.gifshow.magicemoji;

/**
 * Told when the effect chain has drawn the frames posted to it (MagicEmojiFilter2.flush).
 */
public interface MagicListener {
    void flush();
}
