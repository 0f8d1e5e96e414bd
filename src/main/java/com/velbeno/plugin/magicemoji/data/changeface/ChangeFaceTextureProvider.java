package com.velbeno.plugin.magicemoji.data.changeface;

import com.velbeno.plugin.magicemoji.data.DataComponent;

/**
 * Which change-face picture is shown (0 for none).
 */
public interface ChangeFaceTextureProvider extends DataComponent {
    int currentIndex();
}
