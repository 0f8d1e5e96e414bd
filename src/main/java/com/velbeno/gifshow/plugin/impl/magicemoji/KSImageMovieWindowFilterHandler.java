/*
 * Declares playback control for a video filter window: looking up its path, pause, resume and
 * reset, plus a setter for its filter source.
 */
package com.velbeno.gifshow.plugin.impl.magicemoji;

import com.velbeno.gifshow.plugin.impl.PluginAvailability;

public interface KSImageMovieWindowFilterHandler extends PluginAvailability {
    String getVideoPath();

    void pause();

    void resetVideo();

    void resume();

    void setFiltersHelper(MagicEmojiFilterSource magicEmojiFilterSource);
}
