package com.velbeno.gifshow.fragment.callback;

/**
 * A page that can hand the magic-emoji panel's callback on; marks the editor pages.
 */
public interface MagicEmojiCallbackHost {
}
