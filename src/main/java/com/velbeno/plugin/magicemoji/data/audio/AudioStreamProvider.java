/*
 * Gives the chain's components access to the shared AudioBuffer.
 */
package com.velbeno.plugin.magicemoji.data.audio;

import com.velbeno.plugin.magicemoji.data.DataComponent;

public interface AudioStreamProvider extends DataComponent {
    AudioBuffer getAudioStream();
}
