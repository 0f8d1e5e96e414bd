package com.velbeno.plugin.magicemoji.util;

/**
 * Loudness of recorded sound.
 */
public final class AudioLevelUtils {
    private AudioLevelUtils() {
    }

    /**
     * The root mean square of the first length bytes read as 16-bit little-endian PCM samples,
     * from 0 (silence) to 1 (full scale).
     */
    public static double computeLevel(byte[] pcm, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / samples) / 32768.0;
    }
}
