/*
 * Packages one chunk of bytes with the timestamp it was captured at, so that it can be handed to
 * another thread and queued later into the owning filter's audio buffer.
 */
package com.velbeno.plugin.magicemoji.filter;

public final class AudioChunkTask implements Runnable {
    final MagicEmojiFilter2 filter;
    final byte[] data;
    final int offset;
    final int width;
    final int height;
    final int length;
    final long timestamp;

    public AudioChunkTask(MagicEmojiFilter2 filter, byte[] data, int offset, int width, int height, int length, long timestamp) {
        this.filter = filter;
        this.data = data;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.length = length;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // All three conditions are read when the task runs, not when it is built, so a chunk
        // posted before recording stops is dropped.
        if (filter.enabled && filter.eventBuffer != null && filter.recording) {
            filter.eventBuffer.enqueueChunk(data, offset, length, timestamp);
        }

    }
}
