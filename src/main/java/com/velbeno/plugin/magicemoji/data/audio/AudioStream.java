/*
 * Holds audio chunks plus a creation time and lets AudioObservers register through ObserverList.
 * enqueueChunk copies the bytes, computes a level and queues the chunk.
 */
package com.velbeno.plugin.magicemoji.data.audio;

import com.velbeno.plugin.magicemoji.data.ObserverList;
import com.velbeno.plugin.magicemoji.util.AudioLevelUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class AudioStream extends ObserverList<AudioObserver> {
    public long duration;
    /**
     * Capacity is 100; once the queue is full, offer returns false and the new chunk is dropped.
     */
    public Queue<AudioChunk> chunks = new LinkedBlockingQueue<AudioChunk>(100);
    public long startTime = System.currentTimeMillis();

    /**
     * source must hold at least length bytes or arraycopy throws; the chunk owns its copy, so the
     * caller can reuse source.
     */
    public final void enqueueChunk(byte[] source, int length, int flags, long timestamp) {
        AudioChunk audioChunk = new AudioChunk();
        byte[] data = new byte[length];
        audioChunk.data = data;
        System.arraycopy(source, 0, data, 0, length);
        audioChunk.flags = flags;
        audioChunk.level = AudioLevelUtils.computeLevel(source, length);
        audioChunk.timestamp = timestamp;
        this.chunks.offer(audioChunk);
    }

    public static final class AudioChunk {
        public byte[] data;
        public int flags;
        public double level;
        public long timestamp;
    }
}
