/*
 * Forwards each block of PCM audio the player hands out, with its timestamp, channel count, sample
 * rate and byte depth, unchanged to the presenter's writeAudioFrame. It keeps no state of its own.
 */
package com.velbeno.gifshow.record.presenter;

import java.nio.ByteBuffer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class AudioProcessListener implements IjkMediaPlayer.OnAudioProcessPCMListener {
    private final CameraSameFramePresenter presenter;

    AudioProcessListener(CameraSameFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAudioProcessPCMAvailable(IMediaPlayer mp,
                                                 ByteBuffer buffer, long timestamp, int channels, int sampleRate, int byteDepth) {
        this.presenter.writeAudioFrame(buffer, timestamp, channels, sampleRate, byteDepth);
    }
}
