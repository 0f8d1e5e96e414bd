/*
 * Callback type for audio chunks; the registry subscribes implementers to an AudioStream.
 */
package com.velbeno.plugin.magicemoji.data.audio;

public interface AudioObserver {
    void onAudioChunk(AudioStream.AudioChunk audioChunk);
}
