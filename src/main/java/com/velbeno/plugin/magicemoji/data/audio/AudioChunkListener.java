package com.velbeno.plugin.magicemoji.data.audio;

/**
 * An effect that hears the recorded audio.
 */
public interface AudioChunkListener {
    void onAudioChunk(AudioBuffer.AudioChunk chunk);
}
