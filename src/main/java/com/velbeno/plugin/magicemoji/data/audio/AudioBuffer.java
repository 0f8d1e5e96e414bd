package com.velbeno.plugin.magicemoji.data.audio;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Recorded audio waiting to reach the effect: chunks are queued as they are recorded and handed
 * to the listeners at the pace they were recorded at (MagicEmojiFilter2.onDraw).
 */
public final class AudioBuffer {
    /** One piece of recorded audio and its time in milliseconds. */
    public static final class AudioChunk {
        public final byte[] data;
        public final long timestamp;

        AudioChunk(byte[] data, long timestamp) {
            this.data = data;
            this.timestamp = timestamp;
        }
    }

    public final Queue<AudioChunk> chunks = new LinkedList<>();
    public final List<AudioChunkListener> listeners = new ArrayList<>();
    public long startTime;
    public long lastChunkTimestamp;

    public void enqueueChunk(byte[] data, int offset, int length, long timestamp) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        synchronized (listeners) {
            if (chunks.isEmpty()) {
                startTime = System.currentTimeMillis();
                lastChunkTimestamp = timestamp;
            }
            chunks.add(new AudioChunk(copy, timestamp));
        }
    }
}
