/*
 * Queues a chunk of bytes into the owning filter's audio buffer when run, stamping it with the
 * wall-clock time at that moment instead of a time supplied by the caller.
 */
package com.velbeno.plugin.magicemoji.filter;

public final class ExtraFrameTask implements Runnable {
    final MagicEmojiFilter2 filter;
    final byte[] data;
    final int offset;
    final int width;
    final int height;
    final int length;

    public ExtraFrameTask(MagicEmojiFilter2 filter, byte[] data, int offset, int width, int height, int length) {
        this.filter = filter;
        this.data = data;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.length = length;
    }

    @Override
    public final void run() {
        // Unlike the audio chunk task, this ignores the enabled and recording flags and needs only
        // the buffer to exist.
        if (filter.eventBuffer != null) {
            filter.eventBuffer.enqueueChunk(data, offset, length, System.currentTimeMillis());
        }

    }
}
