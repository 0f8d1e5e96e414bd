package com.velbeno.gifshow.magicemoji.filter.feature;

import com.velbeno.plugin.magicemoji.util.FrameSource;

/**
 * The filter group that draws a magic face's stickers, fed by a frame source (a video or a
 * picture sequence) that its owner releases.
 */
public interface MagicEmojiHolder {
    FrameSource getFrameSource();

    void setFrameSource(FrameSource frameSource);
}
