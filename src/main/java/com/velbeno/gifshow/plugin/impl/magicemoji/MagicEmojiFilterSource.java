/*
 * Gives access to the current effect and morph filters; it is handed to the paint and movie-window
 * handlers through setFiltersHelper.
 */
package com.velbeno.gifshow.plugin.impl.magicemoji;

import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;

public interface MagicEmojiFilterSource {
    EffectFilter getEffectFilter();

    MorphFilter getMorphFilter();
}
