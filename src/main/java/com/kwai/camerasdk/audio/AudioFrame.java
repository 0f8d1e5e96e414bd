package com.kwai.camerasdk.audio;

/**
 * One chunk of captured PCM audio as the engine hands it to an audio processor.
 */
public class AudioFrame {
    public final byte[] data;
    public final int channels;
    public final int sampleRate;
    public final long pts;

    public AudioFrame(byte[] data, int channels, int sampleRate, long pts) {
        this.data = data;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.pts = pts;
    }
}
