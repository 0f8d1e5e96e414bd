/*
 * Exposes the AudioStream that the registry subscribes audio observers to.
 */
package com.velbeno.plugin.magicemoji.data.audio;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface AudioProvider extends DataComponent {
    AudioStream getAudioStream();
}
