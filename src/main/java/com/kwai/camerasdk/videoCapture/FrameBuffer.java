/*
 * Wraps one frame's bytes in a ByteBuffer that can live in an ObjectPool; reset rewinds the
 * position to 0 so the next put writes from the start.
 */
package com.kwai.camerasdk.videoCapture;

import android.support.annotation.Keep;

import com.kwai.camerasdk.utils.ObjectPool;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class FrameBuffer extends ObjectPool.PoolObject {
    public ByteBuffer byteBuffer;

    FrameBuffer(int capacity) {
        byteBuffer = ByteBuffer.allocateDirect(capacity);
        if (byteBuffer == null) {
            byteBuffer = ByteBuffer.allocate(capacity);
        }
    }

    public FrameBuffer(ByteBuffer buffer) {
        byteBuffer = buffer;
    }

    public FrameBuffer put(byte[] data) {
        byteBuffer.put(data);
        return this;
    }

    public boolean isDirect() {
        return byteBuffer.isDirect();
    }

    /**
     * A heap buffer returns its backing array itself, shared and at full capacity. A direct buffer
     * is copied from 0 to its limit into a new array and then rewound to 0.
     */
    public byte[] getByteArray() {
        byte[] backupBuffer;
        if (!byteBuffer.isDirect())
            backupBuffer = byteBuffer.array();
        else {
            ((Buffer) byteBuffer).position(0);
            backupBuffer = new byte[byteBuffer.remaining()];
            byteBuffer.get(backupBuffer);
            ((Buffer) byteBuffer).position(0);
        }
        return backupBuffer;
    }

    @Override
    protected void reset() {
        ((Buffer) byteBuffer).position(0);
    }
}
