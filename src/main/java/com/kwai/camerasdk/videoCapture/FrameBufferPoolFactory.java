package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.utils.ObjectPool;

/**
 * Makes the frame buffers of one capture size.
 */
public class FrameBufferPoolFactory implements ObjectPool.ObjectFactory<FrameBuffer> {
  private final int capacity;

  public FrameBufferPoolFactory(int capacity) {
    this.capacity = capacity;
  }

  @Override
  public FrameBuffer create() {
    return new FrameBuffer(capacity);
  }
}
