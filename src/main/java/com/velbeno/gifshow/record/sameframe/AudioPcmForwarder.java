/*
 * Relays each PCM audio buffer from the player to the owning SameFramePlayer's pcmListener,
 * passing every argument through unchanged. The listener field is read on each call, so a null
 * listener simply drops the buffer.
 */
package com.velbeno.gifshow.record.sameframe;

import java.nio.ByteBuffer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class AudioPcmForwarder
    implements IjkMediaPlayer.OnAudioProcessPCMListener
{

    private final SameFramePlayer owner;

    @Override
    public final void onAudioProcessPCMAvailable(IMediaPlayer mp, ByteBuffer buffer, long timestamp, int channels, int sampleRate, 
            int byteDepth)
    {
        if (owner.pcmListener != null)
        {
            owner.pcmListener.onAudioProcessPCMAvailable(mp, buffer, timestamp, channels, sampleRate, byteDepth);
        }
    }

    AudioPcmForwarder(SameFramePlayer player)
    {
        owner = player;
    }
}
