package com.velbeno.gifshow.magicemoji.filter;

/**
 * A magic face the user plays with: a tap reaches it, and it may show a hint.
 */
public interface InteractiveFilter {
    void onClick();

    /** The hint to show over the preview, or null. */
    String getHintText();
}
